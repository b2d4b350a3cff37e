/*
 * Integer setting for PitchTrack's search repeats; acceptInt returns the setter's verdict
 * unchanged and sends no display notice.
 */
package com.nordelia.tony;

import com.nordelia.pitch.PitchTrack;

final class SearchRepeatsSetting extends IntOption {
	SearchRepeatsSetting(String name) { super(name); }

	public final int notifyChange() {
        return PitchTrack.getSearchRepeats();
	}
	public final boolean acceptInt(int val) {
		return PitchTrack.setSearchRepeats(val);
	}
}
