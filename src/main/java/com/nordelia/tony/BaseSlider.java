package com.nordelia.tony;

import java.awt.Dimension;

import javax.swing.JSlider;

/*******************************************************************************
	This class is a vertical slider with a fixed size.
*******************************************************************************/
class BaseSlider extends JSlider {
	// constructor
	public BaseSlider(
		MainFrame inFrame, // enclosing frame
		Dimension dimension) {
		// A vertical JSlider with the default range 0 to 100.
		super(JSlider.VERTICAL);
		setPreferredSize(dimension);
		// The minimum size equals the preferred size, so layouts cannot shrink the slider below
		// it.
		setMinimumSize(dimension);
	} // constructor
} /* class BaseSlider */
