package com.nordelia.tony;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Random;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/** Sound files for the tests: 16-bit stereo at 44.1 kHz with the same samples in both channels. */
final class Wav {
	static final float RATE = 44100;

	/** A tone with five harmonics falling as 1/h and a little noise, as a played note has. */
	static short[] tone(double hz, double seconds) {
		Random noise = new Random(1);
		short[] s = new short[(int) (RATE * seconds)];
		for (int i = 0; i < s.length; i++) {
			double x = 1e-3 * noise.nextGaussian();
			for (int h = 1; h <= 5; h++)
				x += 0.3 / h * Math.sin(2 * Math.PI * hz * h * i / RATE);
			s[i] = (short) (x * 32767);
		}
		return s;
	}

	/** Samples that tell their own position: frame i holds i modulo 30000. */
	static short[] ramp(int frames) {
		short[] s = new short[frames];
		for (int i = 0; i < frames; i++)
			s[i] = (short) (i % 30000);
		return s;
	}

	static File write(File file, short[] s, AudioFileFormat.Type type) throws Exception {
		boolean bigEndian = type == AudioFileFormat.Type.AIFF;
		byte[] b = new byte[s.length * 4];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) (s[i / 4] >> ((i % 2 == 0) == bigEndian ? 8 : 0));
		AudioFormat format = new AudioFormat(RATE, 16, 2, true, bigEndian);
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(b), format, s.length), type, file);
		return file;
	}

	/** The left channel of a sound file, as 16-bit little-endian samples. */
	static short[] read(File file) throws Exception {
		AudioInputStream in = AudioSystem.getAudioInputStream(new AudioFormat(RATE, 16, 2, true, false),
			AudioSystem.getAudioInputStream(file));
		byte[] b = in.readAllBytes();
		short[] s = new short[b.length / 4];
		for (int i = 0; i < s.length; i++)
			s[i] = (short) ((b[4 * i] & 0xff) | (b[4 * i + 1] << 8));
		return s;
	}

	/** The document's samples, read on the program's process queue. */
	static short[] of(MainFrame frame) throws Exception {
		return Gui.process(() -> {
			AudioSampleSource audio = frame.musicFile.getAudio();
			short[] s = new short[audio.getCount()];
			for (int i = 0; i < s.length; i++)
				s[i] = (short) audio.getSample(audio.getFirstIndex() + i);
			return s;
		});
	}
}
