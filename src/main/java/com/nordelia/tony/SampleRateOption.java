/*
 * Numeric option for GraphPanel.lineWidthScale: notifyChange returns the current scale and
 * isAccepted stores any positive value.
 */
package com.nordelia.tony;

final class SampleRateOption extends UnitValue {

    SampleRateOption (String propertyName) {
        super (propertyName);
    }

    @Override
    public final double notifyChange () {
        return GraphPanel.lineWidthScale;
    }

    @Override
    public final boolean isAccepted (double value) {
        // Zero and negative scales are rejected, leaving the field unchanged.
        if (value <= 0)
            return false;
        GraphPanel.lineWidthScale = value;
        Options.notifyStateChanges();
        return true;
    }
}
