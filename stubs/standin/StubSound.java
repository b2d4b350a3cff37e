/*
 * Offers Java Sound one mixer, Device, which hands out the shared speaker and microphone ports and
 * a new Output or Input line per request. Stream times lines by System.nanoTime between start and
 * stop, so writes and reads block until the elapsed frames catch up. All lines share the static
 * volume, mute and select controls.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.BooleanControl;
import javax.sound.sampled.CompoundControl;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.Port;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Stand-in sound device, found by Java Sound through META-INF/services. It offers an output line
 * that plays in real time into the WAV file named by the property standin.output (default
 * played.wav), an input line that delivers in real time the WAV file named by standin.input
 * (silence after its end, or without it), a speaker port with volume and mute, and a microphone
 * port with a volume and a select control. Volumes and mute apply to the samples.
 */
public class StubSound extends MixerProvider {
	public static final FloatControl speakerVolume = volume();
	public static final BooleanControl speakerMute = new BooleanControl(BooleanControl.Type.MUTE, false) { };
	public static final FloatControl microphoneVolume = volume();
	static final BooleanControl select = new BooleanControl(new BooleanControl.Type("Select") { }, true) { };
	static final Device device = new Device();

	static FloatControl volume() {
		return new FloatControl(FloatControl.Type.VOLUME, 0, 1, 0.01f, -1, 1, "") { };
	}

	@Override
	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] {device.getMixerInfo()};
	}

	@Override
	public Mixer getMixer(Mixer.Info info) {
		if (info != null && !info.equals(device.getMixerInfo()))
			throw new IllegalArgumentException("not this device: " + info);
		return device;
	}

	/** Scales 16-bit little-endian samples by a volume, or silences them when muted. */
	static void gain(byte[] b, int off, int len, double volume) {
		for (int i = off; i + 1 < off + len; i += 2) {
			int s = (short) ((b[i] & 0xff) | (b[i + 1] << 8));
			s = (int) Math.round(s * volume);
			b[i] = (byte) s;
			b[i + 1] = (byte) (s >> 8);
		}
	}

	/** What every line shares: open state and controls. */
	abstract static class Base implements Line {
		boolean open;
		Control[] controls = {};

		public void open() throws LineUnavailableException { open = true; }
		public void close() { open = false; }
		public boolean isOpen() { return open; }
		public Control[] getControls() { return controls.clone(); }
		public boolean isControlSupported(Control.Type type) {
			for (Control c : controls)
				if (c.getType() == type)
					return true;
			return false;
		}
		public Control getControl(Control.Type type) {
			for (Control c : controls)
				if (c.getType() == type)
					return c;
			throw new IllegalArgumentException("unsupported control " + type);
		}
		/**
		 * Listeners are ignored here, so no OPEN, CLOSE, START or STOP events are sent, unlike
		 * Java Sound lines, which notify registered listeners of these.
		 */
		public void addLineListener(LineListener listener) { }
		public void removeLineListener(LineListener listener) { }
	}

	static final class PortLine extends Base implements Port {
		final Port.Info info;

		PortLine(Port.Info info, Control... controls) {
			this.info = info;
			this.controls = controls;
		}

		public Line.Info getLineInfo() { return info; }
	}

	static final PortLine speaker = new PortLine(Port.Info.SPEAKER, speakerVolume, speakerMute);
	static final PortLine microphone = new PortLine(Port.Info.MICROPHONE,
		new CompoundControl(new CompoundControl.Type("Microphone") { }, new Control[] {microphoneVolume, select}) { });

	/** A line whose frames pass at the rate of its format, counted from start. */
	abstract static class Stream extends Base implements DataLine {
		final DataLine.Info info;
		AudioFormat format;
		int bufferSize = 88200; // half a second of 44.1 kHz stereo until opened
		long startedAt = -1, framesBefore, frames;

		Stream(DataLine.Info info) { this.info = info; }

		public Line.Info getLineInfo() { return info; }

		public void open(AudioFormat format, int bufferSize) throws LineUnavailableException {
			if (!supported(format))
				throw new LineUnavailableException("unsupported format " + format);
			this.format = format;
			this.bufferSize = bufferSize > 0 ? bufferSize : (int) format.getFrameRate() / 2 * format.getFrameSize();
			framesBefore = frames = 0;
			startedAt = -1;
			open = true;
		}

		public void open(AudioFormat format) throws LineUnavailableException { open(format, -1); }

		@Override
		public void open() throws LineUnavailableException { open(new AudioFormat(44100, 16, 2, true, false)); }

		@Override
		public void close() {
			stop();
			open = false;
		}

		// Frames whose time has come since the line was opened
		long elapsed() {
			return framesBefore + (startedAt < 0 ? 0 : (long) ((System.nanoTime() - startedAt) / 1e9 * format.getFrameRate()));
		}

		void waitFor(long frame) {
			while (open && isRunning() && elapsed() < frame)
				pause();
		}

		public synchronized void start() {
			if (startedAt < 0)
				startedAt = System.nanoTime();
		}

		public synchronized void stop() {
			if (startedAt >= 0)
				framesBefore = Math.min(elapsed(), frames);
			startedAt = -1;
		}

		public boolean isRunning() { return startedAt >= 0; }
		public boolean isActive() { return isRunning(); }
		public AudioFormat getFormat() { return format; }
		public int getBufferSize() { return bufferSize; }
		public int getFramePosition() { return (int) getLongFramePosition(); }
		public long getMicrosecondPosition() { return (long) (getLongFramePosition() * 1e6 / format.getFrameRate()); }
		public float getLevel() { return AudioSystem.NOT_SPECIFIED; }
	}

	static final class Output extends Stream implements SourceDataLine {
		ByteArrayOutputStream played = new ByteArrayOutputStream();

		Output() { super(new DataLine.Info(SourceDataLine.class, formats(), 0, AudioSystem.NOT_SPECIFIED)); }

		@Override
		public void open(AudioFormat format, int bufferSize) throws LineUnavailableException {
			super.open(format, bufferSize);
			played.reset();
		}

		public int write(byte[] b, int off, int len) {
			byte[] data = java.util.Arrays.copyOfRange(b, off, off + len);
			gain(data, 0, len, speakerMute.getValue() ? 0 : speakerVolume.getValue());
			played.write(data, 0, len);
			frames += len / format.getFrameSize();
			waitFor(frames - bufferSize / format.getFrameSize());
			return len;
		}

		public long getLongFramePosition() { return Math.min(elapsed(), frames); }
		public int available() { return bufferSize - (int) (frames - getLongFramePosition()) * format.getFrameSize(); }
		public void drain() { waitFor(frames); }

		public void flush() {
			frames = getLongFramePosition();
			int keep = (int) frames * format.getFrameSize();
			byte[] all = played.toByteArray();
			played.reset();
			played.write(all, 0, Math.min(keep, all.length));
		}

		@Override
		public void close() {
			boolean wasOpen = open;
			super.close();
			if (wasOpen && played.size() > 0) {
				byte[] all = played.toByteArray();
				try {
					AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(all), format, all.length / format.getFrameSize()),
						AudioFileFormat.Type.WAVE, new File(System.getProperty("standin.output", "played.wav")));
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	static final class Input extends Stream implements TargetDataLine {
		InputStream recording;

		Input() { super(new DataLine.Info(TargetDataLine.class, formats(), 0, AudioSystem.NOT_SPECIFIED)); }

		@Override
		public void open(AudioFormat format, int bufferSize) throws LineUnavailableException {
			super.open(format, bufferSize);
			String name = System.getProperty("standin.input");
			recording = null;
			if (name != null) {
				try {
					recording = AudioSystem.getAudioInputStream(format, AudioSystem.getAudioInputStream(new File(name)));
				} catch (Exception e) {
					throw (LineUnavailableException) new LineUnavailableException("can't read " + name).initCause(e);
				}
			}
		}

		public int read(byte[] b, int off, int len) {
			len -= len % format.getFrameSize();
			waitFor(frames + len / format.getFrameSize());
			if (!open)
				return 0;
			int n = 0;
			try {
				while (recording != null && n < len) {
					int r = recording.read(b, off + n, len - n);
					if (r < 0)
						break;
					n += r;
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			java.util.Arrays.fill(b, off + n, off + len, (byte) 0);
			gain(b, off, len, microphoneVolume.getValue());
			frames += len / format.getFrameSize();
			return len;
		}

		public long getLongFramePosition() { return frames; }
		public int available() { return (int) Math.max(0, elapsed() - frames) * format.getFrameSize(); }
		public void drain() { }
		/**
		 * flush does nothing here, so frames already due stay counted by available, whereas Java
		 * Sound's TargetDataLine.flush discards queued input data.
		 */
		public void flush() { }
	}

	static AudioFormat[] formats() {
		return new AudioFormat[] {
			new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, AudioSystem.NOT_SPECIFIED, 16, 1, 2, AudioSystem.NOT_SPECIFIED, false),
			new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, AudioSystem.NOT_SPECIFIED, 16, 2, 4, AudioSystem.NOT_SPECIFIED, false)};
	}

	static boolean supported(AudioFormat f) {
		for (AudioFormat g : formats())
			if (f.matches(g))
				return true;
		return false;
	}

	static void pause() {
		try {
			Thread.sleep(2);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	static final class Device extends Base implements Mixer {
		final Mixer.Info mixerInfo = new Mixer.Info("Stand-in", "standin", "Stand-in sound device", "1") { };
		final Line.Info[] sources = {new Output().getLineInfo(), Port.Info.MICROPHONE};
		final Line.Info[] targets = {new Input().getLineInfo(), Port.Info.SPEAKER};

		public Mixer.Info getMixerInfo() { return mixerInfo; }
		public Line.Info getLineInfo() { return new Line.Info(Mixer.class); }
		public Line.Info[] getSourceLineInfo() { return sources.clone(); }
		public Line.Info[] getTargetLineInfo() { return targets.clone(); }
		public Line.Info[] getSourceLineInfo(Line.Info info) { return matching(sources, info); }
		public Line.Info[] getTargetLineInfo(Line.Info info) { return matching(targets, info); }

		static Line.Info[] matching(Line.Info[] infos, Line.Info info) {
			return java.util.Arrays.stream(infos).filter(info::matches).toArray(Line.Info[]::new);
		}

		public boolean isLineSupported(Line.Info info) {
			if (info instanceof DataLine.Info)
				for (AudioFormat f : ((DataLine.Info) info).getFormats())
					if (!supported(f))
						return false;
			return matching(sources, info).length + matching(targets, info).length > 0;
		}

		public Line getLine(Line.Info info) throws LineUnavailableException {
			if (!isLineSupported(info))
				throw new IllegalArgumentException("unsupported line " + info);
			if (info.matches(Port.Info.SPEAKER))
				return speaker;
			if (info.matches(Port.Info.MICROPHONE))
				return microphone;
			return SourceDataLine.class.isAssignableFrom(info.getLineClass()) ? new Output() : new Input();
		}

		public int getMaxLines(Line.Info info) { return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0; }
		public Line[] getSourceLines() { return new Line[0]; }
		public Line[] getTargetLines() { return new Line[0]; }
		public void synchronize(Line[] lines, boolean maintainSync) { throw new IllegalArgumentException("no synchronization"); }
		public void unsynchronize(Line[] lines) { }
		public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) { return false; }
	}
}
