/*
 * Marker interface with no methods, implemented by tick-indexed series such as TickSeries.
 */
package com.nordelia.pitch;

public interface IndexedSeries {
}
