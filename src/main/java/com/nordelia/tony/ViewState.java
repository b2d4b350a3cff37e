package com.nordelia.tony;

/**
 * The part of a Viewport shared with its copies: visible range, zoom scale, scroll offset, cursor
 * and selection.
 */
final class ViewState
{
    double start = 0.0, end = 0.0, size = 0.0 ;  // visible range and its initial length
    double scale = 1.0 ;                         // horizontal zoom; GraphPanel divides by it
    double offset = 0.0 ;                        // saved horizontal scroll position
    double max = 0.0 ;                           // cursor
    double leftBound = 0.0, rightBound = 0.0 ;   // selection, empty when equal
    boolean dirty = false ;                      // whether the cursor is shown

    ViewState(Viewport owner)
    {
        if (owner.model != null)
        {
            start = max = owner.model.getStart() ;
            end = owner.model.getEnd() ;
            size = end - start ;
        }
    }
}
