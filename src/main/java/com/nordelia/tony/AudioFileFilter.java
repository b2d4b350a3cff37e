/*
 * Accepts a file name when, lowercased, it ends in .wav, .wave, .aiff or .mp3; the directory
 * argument is ignored.
 */
package com.nordelia.tony;

import java.io.File;
import java.io.FilenameFilter;

/* package-private */ final class AudioFileFilter implements FilenameFilter
{
    public final boolean accept(File dir, String name)
    {
        name = name.toLowerCase();

        if (name.endsWith(".wav") || name.endsWith(".wave") || name.endsWith(".aiff")|| name.endsWith(".mp3")) {
            return true;
        } else {
            return false;
        }
    }
}
