/*
 * Integer setting for PitchTrack's outer repeats; acceptInt returns the setter's verdict unchanged
 * and sends no display notice.
 */
package com.nordelia.tony;

import com.nordelia.pitch.PitchTrack;

final class OuterRepeatsSetting extends IntOption {
	OuterRepeatsSetting(String name) { super(name); }

	public final int notifyChange() {
        return PitchTrack.getOuterRepeats();
	}
	public final boolean acceptInt(int val) {
		return PitchTrack.setOuterRepeats(val);
	}
}
