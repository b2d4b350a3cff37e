/*
 * Numeric setting for the audio engine's sample rate; acceptance is whatever setSampleRate
 * returns.
 */
package com.nordelia.tony;

final class SetupSetting extends UnitValue {
	SetupSetting(String name) { super(name); }

	public final double notifyChange() {
        return AudioEngine.getSampleRate();
	}
	public final boolean isAccepted(double val) {
		return AudioEngine.setSampleRate(val);
	}
}
