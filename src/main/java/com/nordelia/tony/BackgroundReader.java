/*
 * A queued task that, on each step while its stream's audio input is open, copies one chunk into
 * the stream's cache; it reports no more work once the input is closed.
 */
package com.nordelia.tony;

import com.nordelia.pitch.QueuedTask;

final class BackgroundReader implements QueuedTask
{
private FileWavStream owner;

BackgroundReader(FileWavStream owner)
{
    this.owner = owner;
}

@Override
public final boolean step()
{
    if (owner.audioInput == null)
        return false;
    owner.fillFromSource();
    return true;
}

@Override
public final String toString() { return "Background Read"; }
}
