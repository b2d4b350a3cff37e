package com.nordelia.tony;

/**
 * Viewport defines the visible region of a clip, plus associated zoom and scroll factors
 * used for drawing the clip.
 */

public final class Viewport
{
    com.nordelia.pitch.Range model = null ;      // source data for viewport

    private boolean looping = false ;  // whether looped playback
    private boolean locked = false ;   // whether playing mode is locked
    private boolean modified = false ; // whether modified

    /**
     * zoom and pendingScroll belong to this viewport alone. Everything in state is shared with
     * copies.
     */
    private double zoom = 1.0 ;
    private double pendingScroll = 0.0 ;

    private ViewState state = null ;        // view state, shared with copies of this viewport

    /**
     * Default constructor
     *
     * @param copyFrom If not null, shares the view state of this object
     * @param newLength Initial size of the view state when copyFrom is null
     * @param looping True if the playback mode is looping
     * @param locking True if the UI is locked as playing
     */
    public Viewport(com.nordelia.pitch.Range dataModel, Viewport copyFrom, double newLength, boolean looping, boolean locking)
    {
        this.model = dataModel ;

        // When copying, newLength is ignored, and start, end, scale and selection are shared, so
        // changes show in every viewport sharing the state.
        if (copyFrom != null)
        {
            // reuses the existing window state, such as zoom, scroll position
            this.state = copyFrom.state ;
        }
        else
        {
            this.state = new ViewState(this);
            this.state.size = newLength ;   // initial viewport length
        }

        this.looping = looping;
        this.locked = locking;
    }

    /**
     * Like the default constructor, with looping and locking off
     *
     * @param copyFrom If not null, shares the view state of this object
     * @param newLength Initial size of the view state when copyFrom is null
     */
    public Viewport(com.nordelia.pitch.Range dataModel, Viewport copyFrom, double newLength)
    {
        this(dataModel, copyFrom, newLength, false, false) ;
    }

    /**
     * Creates a viewport over the whole length of the model, with looping and locking off
     */
    public Viewport(com.nordelia.pitch.Range dataModel)
    {
        // dataModel must not be null here.
        this(dataModel, null, dataModel.getEnd() - dataModel.getStart(), false, false) ;
    }


    /**
     * Changes the viewport data model
     *
     * @param dataModel New viewport data model
     */
    public final void setModel(com.nordelia.pitch.Range dataModel)
    {
        // A null model keeps the current state. A model whose length differs from state.size gets
        // a fresh ViewState.
        this.model = dataModel ;

        // view state is reset when length of the model changes
        if (this.model != null && this.state.size != this.model.getEnd() - this.model.getStart())
            this.state = new ViewState(this) ;
    }

    /**
     * Returns the model associated with the viewport.  To change the model, use
     * {@link #setModel(com.nordelia.pitch.Range)}
     *
     * @return Clip associated with the viewport
     */
    public final com.nordelia.pitch.Range getModel()
    {
        return model ;
    }

    /**
     * Returns the position of the start of the viewport.
     *
     * @return The start position
     */
    public final double getStart()
    {
        return state.start ;
    }

    /**
     * Returns the position of the end of the viewport.
     *
     * @return The end position
     */
    public final double getEnd()
    {
        return state.end ;
    }

    /**
     * This method sets the start of the viewport directly.
     *
     * @param pos Start position
     */
    public final void setStart(double pos)
    {
        // Also raises max and leftBound to at least pos.
        state.start = pos ;

        state.max = Math.max(state.max, pos) ;
        state.leftBound = Math.max(state.leftBound, pos) ;
    }

    /**
     * This method sets the end of the viewport directly.
     *
     * @param pos End position
     */
    public final void setEnd(double pos)
    {
        state.end = pos ;

        state.max = Math.min(state.max, pos) ;
        state.rightBound = Math.min(state.rightBound, pos) ;
    }

    /**
     * Returns the duration of the part of the clip in the viewport
     *
     * @return The duration
     */
    public final double getSpan()
    {
        return state.end - state.start ;
    }

    /**
     * Returns the zoom scale factor
     *
     * @return The scale factor
     */
    public final double getScale()
    {
        return state.scale ;
    }


    /**
     * Sets the zoom scale factor
     *
     * @param value The scale factor
     */
    public final void setScale(double value)
    {
        state.scale = value ;
    }

    /**
     * Returns the scroll offset
     *
     * @return The offset
     */
    public final double getOffset()
    {
        return state.offset ;
    }

    /**
     * Sets the scroll offset
     *
     * @param value The offset
     */
    public final void setOffset(double value)
    {
        state.offset = value ;
    }

    public final double getZoom() { return zoom ; }
    public final void setZoom(double val) { zoom = val ; }

    public final double getPendingScroll() { return pendingScroll ; }
    public final void setPendingScroll(double val) { pendingScroll = val ; }


    public final double getSize() { return state.size ; }

    /**
     * Returns the ratio of the view state size to the scale factor
     *
     * @return The ratio
     */
    public final double getRatio() { return state.size/state.scale ; }

    public final boolean isDirty() { return state.dirty ; }
    /**
     * Sets the shared state's dirty flag, which every viewport sharing it reports.
     */
    public final void markDirty(boolean value) { state.dirty = value ; }

    public final double getMax() { return state.max ; }

    /**
     * Assumes the model is a com.nordelia.pitch.Series; any other Range throws ClassCastException.
     */
    public final long getMaxFrame() { return ((com.nordelia.pitch.Series)model).ceilIndex(state.max) ; }

    /**
     * Sets the maximum viewport boundary.
     *
     * @param pos The boundary
     * @param clamp True to clamp the boundary to the model's start and end
     */
    public final void setMax(double pos, boolean clamp)
    {
        // Keeps the boundary within the model, e.g. with model 0..10 a pos of 12 becomes 10.
        if (clamp)
            pos = Math.max(Math.min(pos, model.getEnd()), model.getStart()) ;

        state.max = pos ;
    }

    /**
     * Answers whether the maximum boundary has reached the start
     *
     * @return True if the maximum boundary is at or before the model start
     */
    public final boolean isAtStart() { return this.getMax() <= model.getStart() ; }

    /**
     * Answers whether the maximum boundary has reached the end
     *
     * @return True if the maximum boundary is at or after the model end
     */
    public final boolean isAtEnd() { return this.getMax() >= model.getEnd() ; }

    /**
     * Returns the left bound of the viewport`s selection.
     *
     * @return The bound
     */
    public final double getLeftBound() {
        double pos = state.leftBound ;
        // The stored bound is clamped to the model start when there is a model.
        if (model != null)
            pos = Math.max(pos, model.getStart()) ;
        return pos;
    }

    public final long getLeftFrame() { return ((com.nordelia.pitch.Series)model).ceilIndex(getLeftBound()) ; }

    /**
     * Returns the right bound of the viewport`s selection.
     *
     * @return The bound
     */
    public final double getRightBound() {
        double pos = state.rightBound ;
        if (model != null)
            pos = Math.min(pos, model.getEnd()) ;
        return pos;
    }

    /**
     * One past the last frame, so the range is end-exclusive: a floorIndex of 9 gives 10. The
     * model must be a Series.
     */
    public final long getRightFrame() { return ((com.nordelia.pitch.Series)model).floorIndex(getRightBound())+1 ; }

    /**
     * Selects the range between the maximum boundary and a position.
     *
     * @param pos Position, clamped between start and end of the model
     */
    public final void setSelection(double pos)
    {
        // The selection always runs from max to pos, whichever side pos is on. With max 2.0, pos
        // 5.0 selects 2..5, and pos 1.0 selects 1..2.
        pos = Math.max(Math.min(pos, model.getEnd()), model.getStart());

        if (pos > state.max)
        {
            state.leftBound = state.max ;
            state.rightBound = pos;
        }
        else
        {
            state.leftBound = pos;
            state.rightBound = state.max ;
        }
    }

    /**
     * Clears the viewport selection
     */
    public final void clearSelection()
    {
        // Both bounds become 0, so hasSelection is false afterwards.
        this.state.rightBound = this.state.leftBound = 0;
    }

    /**
     * Answers whether there is a zone selected in the viewport.
     *
     * @return True if there is
     */
    public final boolean hasSelection() {
        // A zero-width range, including one left by clearSelection, counts as no selection.
        return getRightBound() > getLeftBound();
    }

    /**
     * These model accessors require a non-null model.
     */
    public final double getModelScale() { return model.getMax() ; }

    public final double getModelLength() { return model.getMin() ; }

    public final double getModelStart() { return model.getStart() ; }

    public final double getModelEnd() { return model.getEnd() ; }


    /**
     * Returns whether audio processing is meant to be in looping mode.
     *
     * @return The indicator
     */
    public final boolean isLooping() {
        return looping ;
    }


    /**
     * Returns whether audio processing is meant to be in locked mode.
     *
     * @return The indicator
     */
    public final boolean isLocked() {
        return locked ;
    }

    /**
     * Answers whether the viewport is marked as modified.
     *
     * @return True this is modified
     */
    public final boolean isModified() { return modified ; }

    /**
     * Marks the viewport as modified or not
     *
     * @param state True if modified
     */
    public final void setModified(boolean state) { this.modified = state ; }
}
