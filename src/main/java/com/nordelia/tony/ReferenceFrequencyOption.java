/*
 * Numeric option that reads Pitch.getReference; a value failing PitchSettings.validateFrequency is
 * rejected, while a passing one triggers a grid relayout, at once or deferred.
 */
package com.nordelia.tony;

import com.nordelia.pitch.Pitch;
import com.nordelia.pitch.PitchSettings;

final class ReferenceFrequencyOption extends UnitValue {
	ReferenceFrequencyOption(String name) {
		super(name);
	}

	@Override
	public double notifyChange() {return Pitch.getReference();}

	@Override
	public boolean isAccepted(double value) {
		if (!PitchSettings.validateFrequency(value)) return false;

		if (Options.deferring) Options.pendingGridRefresh = true;
			else GUIFrame.relayoutAll();
		return true;
	}
}
