/*
 * Vertical bar meter: setLevel stores a fraction and repaints, and painting fills from the bottom
 * up, in red once the level reaches the 0.9 threshold and in yellow below it.
 */
package com.nordelia.tony;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

public final class LevelMeter extends JPanel {

	private Color background = Color.BLACK;
	private Color fillColor    = Color.YELLOW;
	private Color alarmColor   = Color.RED;
	private double level = 0;
	private int height = 130;
	private int width = 12;
	private double threshold = .9;

	public LevelMeter(Dimension dim) {
		super();
		setBackground(background);
		setPreferredSize(dim);
		setMinimumSize(dim);
		height = dim.height;
		width = dim.width;
	}

	@Override
	public final void paintComponent(Graphics g) {
		setBackground(background); //hack to support changing color
		super.paintComponent(g);
		g.setColor(level >= threshold ? alarmColor : fillColor);
		// Height 130, level 0.5: the fill starts at y 65; levels above 1 fill everything, and
		// levels below 0 show nothing.
		g.fillRect(0, (int) (height*(1.0-level)), width, height);
	}

	public final void setLevel(double level) {
		this.level = level;
		repaint();
	}
}
