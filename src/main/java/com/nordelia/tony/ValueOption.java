/*
 * Numeric option for FileWavStream's duration in minutes; setDurationMinutes alone decides
 * acceptance, and no notification follows.
 */
package com.nordelia.tony;

final class ValueOption extends UnitValue {

    ValueOption (String propertyName) {
        super (propertyName);
    }

    @Override
    public final double notifyChange () {
        return FileWavStream.getDurationMinutes();
    }

    @Override
    public final boolean isAccepted (double value) {
        return FileWavStream.setDurationMinutes(value);
    }
}
