/*
 * Integer setting for PitchTrack's inner repeats; acceptInt returns the setter's verdict unchanged
 * and sends no display notice.
 */
package com.nordelia.tony;

import com.nordelia.pitch.PitchTrack;

final class InnerRepeatsSetting extends IntOption {
	InnerRepeatsSetting(String name) { super(name); }

	public final int notifyChange() {
        return PitchTrack.getInnerRepeats();
	}
	public final boolean acceptInt(int val) {
		return PitchTrack.setInnerRepeats(val);
	}
}
