/*
 * Numeric option that hands reading and validation to GraphPanel's smoothing factor accessors.
 */
package com.nordelia.tony;

final class ScrollChunkOption extends UnitValue {
	ScrollChunkOption(String name) {
		super(name);
	}

	@Override
	public double notifyChange() {return GraphPanel.getSmoothingFactor();}

	@Override
	public boolean isAccepted(double value) {return GraphPanel.setSmoothingFactor(value);}
}
