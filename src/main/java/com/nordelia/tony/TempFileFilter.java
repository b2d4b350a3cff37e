package com.nordelia.tony;

import java.io.File;
import java.io.FilenameFilter;

final class TempFileFilter implements FilenameFilter {

	TempFileFilter(FileWavStream filewavstream) {
	}

	@Override
	public final boolean accept(File file, String s) {
		// The pattern must match the whole name: it has to start with WavCache and end in .tmp.
		return s.matches("WavCache.*\\.tmp");
	}
}
