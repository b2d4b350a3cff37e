/*
 * Numeric option for the PitchSettings note margin: notifyChange returns the current margin and
 * isAccepted tries to store a new one.
 */
package com.nordelia.tony;

import com.nordelia.pitch.PitchSettings;

final class NoteMarginOption extends UnitValue {

    NoteMarginOption (String propertyName) {
        super (propertyName);
    }

    @Override
    public final double notifyChange () {
        return PitchSettings.getNoteMargin();
    }

    @Override
    public final boolean isAccepted (double value) {
        if (! PitchSettings.setNoteMargin(value))
            return false;
        // Note listeners hear only of values PitchSettings accepted.
        Options.notifyNoteChanges();
        return true;
    }
}
