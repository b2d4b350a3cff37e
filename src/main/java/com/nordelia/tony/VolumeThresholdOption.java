/*
 * Numeric option stored directly in Options.volumeThreshold; any value is accepted, with no
 * repaint.
 */
package com.nordelia.tony;

final class VolumeThresholdOption extends UnitValue {
	VolumeThresholdOption(String name) {
		super(name);
	}

	@Override
	public double notifyChange() {return Options.volumeThreshold;}

	@Override
	public boolean isAccepted(double value) {
		Options.volumeThreshold = value;
		return true;
	}
}
