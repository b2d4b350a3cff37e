/*
 * Integer option that hands reading and validation to GraphPanel's repaint padding accessors.
 */
package com.nordelia.tony;

final class RepaintWidthOption extends IntOption {
	RepaintWidthOption(String name) {
		super(name);
	}

	@Override
	public int notifyChange() {return GraphPanel.getRepaintPadding();}

	@Override
	public boolean acceptInt(int value) {return GraphPanel.setRepaintPadding(value);}
}
