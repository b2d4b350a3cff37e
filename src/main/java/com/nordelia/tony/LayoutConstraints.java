/*
 * GridBagConstraints with constructors for cell position and span. Its setters return the same
 * object, so weights and insets can be chained in one expression.
 */
package com.nordelia.tony;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public final class LayoutConstraints extends GridBagConstraints {

	public LayoutConstraints(int x, int y) {
		gridx = x;
		gridy = y;
	}

	public LayoutConstraints(int x, int y, int width, int height) {
		gridx = x;
		gridy = y;
		gridwidth = width;
		gridheight = height;
	}

	public final LayoutConstraints setWeight(double x, double y) {
		weightx = x;
		weighty = y;
		return this;
	}

	/**
	 * Applies the same inset to all four sides.
	 */
	public final LayoutConstraints setPadding(int padding) {
		insets = new Insets(padding, padding, padding, padding);
		return this;
	}

	public final LayoutConstraints setInsets(int top, int left, int bottom, int right) {
		insets = new Insets(top, left, bottom, right);
		return this;
	}
}
