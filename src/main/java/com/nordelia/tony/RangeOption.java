/*
 * Numeric option for the low MIDI note in PitchSettings: notifyChange reads it and isAccepted
 * stores it when PitchSettings allows.
 */
package com.nordelia.tony;

import com.nordelia.pitch.PitchSettings;

final class RangeOption extends UnitValue {

    RangeOption (String propertyName) {
        super (propertyName);
    }

    @Override
    public final double notifyChange () {
        return PitchSettings.getLowMidiNote();
    }

    @Override
    public final boolean isAccepted (double value) {
        if (! PitchSettings.setLowMidiNote(value))
            return false;
        // Reached only after PitchSettings accepts the value.
        Options.notifyNoteChanges();
        return true;
    }
}
