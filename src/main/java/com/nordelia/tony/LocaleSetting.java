/*
 * Choice setting for AudioSampleSource's pan name; a name setPan refuses returns false, and an
 * accepted one refreshes the display only if the name changed.
 */
package com.nordelia.tony;

final class LocaleSetting extends ChoiceParameter {
	LocaleSetting(String name, Object[] vals) { super(name, vals); }

	public final boolean matches(String s) {
		String oldName = AudioSampleSource.getPanName();
		if (!AudioSampleSource.setPan(s)) return false;
		// Names that differ only in letter case count as unchanged and send no notice.
		if (!oldName.equalsIgnoreCase(AudioSampleSource.getPanName())) Options.notifyDisplayChanged();
		return true;
	}
	public final Object getValue() {
		return AudioSampleSource.getPanName();
	}
}
