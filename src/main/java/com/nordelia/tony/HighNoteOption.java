/*
 * Numeric option for the high MIDI note in PitchSettings: notifyChange reads the current value and
 * isAccepted tries to store a new one.
 */
package com.nordelia.tony;

import com.nordelia.pitch.PitchSettings;

final class HighNoteOption extends UnitValue {

    HighNoteOption (String propertyName) {
        super (propertyName);
    }

    @Override
    public final double notifyChange () {
        return PitchSettings.getHighMidiNote();
    }

    @Override
    public final boolean isAccepted (double value) {
        if (! PitchSettings.setHighMidiNote(value))
            return false;
        // Reached only after PitchSettings accepts the value.
        Options.notifyNoteChanges();
        return true;
    }
}
