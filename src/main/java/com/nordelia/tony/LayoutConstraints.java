package com.nordelia.tony;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * GridBagConstraints whose setters return this, so calls chain in one expression.
 */
public final class LayoutConstraints extends GridBagConstraints {

	public LayoutConstraints(int i, int j) {
		gridx = i;
		gridy = j;
	}

	public LayoutConstraints(int i, int j, int k, int l) {
		gridx = i;
		gridy = j;
		gridwidth = k;
		gridheight = l;
	}

	/**
	 * Returns this so it can be chained after a constructor.
	 */
	public final LayoutConstraints setWeight(double f, double f1) {
		weightx = f;
		weighty = f1;
		return this;
	}

	public final LayoutConstraints setPadding(int i) {
		insets = new Insets(i, i, i, i);
		return this;
	}

	public final LayoutConstraints setInsets(int i, int j, int k, int l) {
		insets = new Insets(i, j, k, l);
		return this;
	}
}
