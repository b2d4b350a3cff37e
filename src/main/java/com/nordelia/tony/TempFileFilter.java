package com.nordelia.tony;

import java.io.File;
import java.io.FilenameFilter;

final class TempFileFilter implements FilenameFilter {

	TempFileFilter(FileWavStream stream) {
	}

	@Override
	public final boolean accept(File dir, String name) {
		// The pattern must match the whole name: it has to start with WavCache and end in .tmp.
		return name.matches("WavCache.*\\.tmp");
	}
}
