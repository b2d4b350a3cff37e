/*
 * Drives the running program's audio work through its menus and buttons from the test thread:
 * opening files of three formats, channel choice, an unreadable file, Save As, cut, copy and
 * paste, save prompts, play, record and level controls. All tests share one frame, started once,
 * so each test opens or creates its own document. Opening answers No to any save prompt, so a
 * document modified by an earlier test doesn't hold the next one up. Sample arrays written by the
 * Wav helper are compared with those the frame holds.
 */
package com.nordelia.tony;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Arrays;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.BooleanControl;
import javax.sound.sampled.CompoundControl;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Port;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AudioTest {
	static MainFrame frame;
	static File dir;

	@BeforeAll
	static void start() throws Exception {
		frame = Gui.start();
		dir = Gui.home.toFile();
		// Sends the program's played output to played.wav in the temporary home, the file the play
		// test deletes and then waits for.
		System.setProperty("standin.output", new File(dir, "played.wav").toString());
	}

	static void open(File file) throws Exception {
		Gui.menu(frame, "File", "Open");
		Gui.choose(file);
		dontSave();
	}

	/** Answers No when closing a modified recording asks to save it. */
	static void dontSave() throws Exception {
		// The wait is only 500 ms because the prompt appears only for a modified document. Null
		// means no prompt appeared.
		javax.swing.JDialog modified = Gui.dialog("File modified", 500);
		if (modified != null)
			Gui.click(modified, "No");
	}

	/** Selects frames from a to b of the recording, as a drag on the graph does. */
	static void select(long a, long b) throws Exception {
		Gui.on(() -> {
			// Places the cursor at time a/RATE, then stretches the selection to frame b-1. Tests
			// read the real bounds back with getLeftFrame and getRightFrame rather than trusting a
			// and b.
			frame.selection.setMax(a / Wav.RATE, true);
			frame.selection.setSelection((b - 1) / Wav.RATE);
			frame.doRefresh();
			return null;
		});
	}

	/** Copies the selection, clicks the graph at frame a and pastes there; returns the frame pasted at. */
	static int copyAndPasteAt(long a) throws Exception {
		Gui.menu(frame, "Edit", "Copy");
		Gui.idle();
		// Clears the selection first, so the paste goes at the cursor at frame a alone.
		Gui.on(() -> { frame.selection.clearSelection(); frame.selection.setMax(a / Wav.RATE, true); return null; });
		Gui.menu(frame, "Edit", "Paste");
		Gui.idle();
		// ceilIndex turns the cursor time into the first frame at or after it, and the tests take
		// that as where the clip lands.
		return (int) frame.musicFile.getAudio().ceilIndex(a / Wav.RATE);
	}

	@Test
	void opensWavAiffAndMp3() throws Exception {
		short[] tone = Wav.tone(440, 0.5);
		open(Wav.write(new File(dir, "tone.wav"), tone, AudioFileFormat.Type.WAVE));
		assertEquals("Nordelia - tone.wav", Gui.on(frame::getTitle));
		assertArrayEquals(tone, Wav.of(frame));

		open(Wav.write(new File(dir, "tone.aiff"), tone, AudioFileFormat.Type.AIFF));
		assertArrayEquals(tone, Wav.of(frame));

		// Encodes the WAV to MP3 with the jump3r encoder, with its console output silenced.
		new de.sciss.jump3r.Main().run(new String[] {"--silent", new File(dir, "tone.wav").toString(), new File(dir, "tone.mp3").toString()});
		open(new File(dir, "tone.mp3"));
		assertEquals("Nordelia - tone.mp3", Gui.on(frame::getTitle));
		int frames = frame.musicFile.getAudio().getCount();
		// Decoded MP3 can gain padding frames, so the count is only bounded: at least the original
		// length and fewer than 4000 more.
		assertTrue(frames >= tone.length && frames < tone.length + 4000, "mp3 frames " + frames);
	}

	@Test
	void aMonoFileReadsTheSameWhicheverChannelIsAnalysed() throws Exception {
		short[] ramp = Wav.ramp(20000);
		byte[] b = new byte[ramp.length * 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) (ramp[i / 2] >> (i % 2 * 8));
		File mono = new File(dir, "mono.wav");
		AudioSystem.write(new javax.sound.sampled.AudioInputStream(new java.io.ByteArrayInputStream(b),
			new javax.sound.sampled.AudioFormat(Wav.RATE, 16, 1, true, false), ramp.length), AudioFileFormat.Type.WAVE, mono);
		open(mono);
		// A mono file must give the same ramp whether Left or Right is analysed. The option is set
		// back to Both afterwards.
		for (String channel : new String[] {"Left", "Right"}) {
			Gui.set(frame, "Analyze Stereo Channel", channel);
			assertArrayEquals(ramp, Wav.of(frame), channel);
		}
		Gui.set(frame, "Analyze Stereo Channel", "Both");
	}

	@Test
	void anUnreadableFileGivesAnErrorAndANewDocument() throws Exception {
		File bad = new File(dir, "bad.wav");
		java.nio.file.Files.writeString(bad.toPath(), "not a sound");
		open(bad);
		javax.swing.JDialog error = Gui.dialog("Error");
		assertTrue(Gui.text(error).contains("is not a supported audio file type"));
		Gui.click(error, "OK");
		// After the error, the frame falls back to an empty document.
		assertEquals("Nordelia - New File", Gui.on(frame::getTitle));
	}

	@Test
	void saveAsWritesAWavAndPropertiesDescribeIt() throws Exception {
		short[] ramp = Wav.ramp(30000);
		open(Wav.write(new File(dir, "ramp.aiff"), ramp, AudioFileFormat.Type.AIFF));
		Gui.menu(frame, "File", "Save As");
		// The name is given without an extension, and the saved file must be copy.wav.
		Gui.choose(new File(dir, "copy"));
		Gui.idle();
		assertArrayEquals(ramp, Wav.read(new File(dir, "copy.wav")));
		assertEquals("Nordelia - copy.wav", Gui.on(frame::getTitle));

		Gui.menu(frame, "File", "Properties");
		javax.swing.JDialog properties = Gui.dialog("Audio properties");
		assertTrue(Gui.text(properties).contains("Frame Rate: 44100.0 per second"));
		Gui.click(properties, "OK");
	}

	@Test
	void cutCopyAndPasteEditTheSamples() throws Exception {
		short[] ramp = Wav.ramp(40000);
		open(Wav.write(new File(dir, "edit.wav"), ramp, AudioFileFormat.Type.WAVE));
		select(10000, 20000);
		long a = frame.selection.getLeftFrame(), b = frame.selection.getRightFrame();
		Gui.menu(frame, "Edit", "Cut");
		Gui.idle();
		short[] cut = Wav.of(frame);
		// A cut shortens the recording by b-a frames, and the frame that was at b moves to a. The
		// cursor stays at a and the title gains a modified mark.
		assertEquals(ramp.length - (b - a), cut.length);
		assertEquals(ramp[(int) b], cut[(int) a]);
		assertEquals(a / Wav.RATE, frame.selection.getMax(), 1e-4);
		assertTrue(Gui.on(frame::getTitle).endsWith("*"));

		Gui.menu(frame, "Edit", "Paste");
		Gui.idle();
		// Pasting at the cursor where the cut began restores the original ramp.
		assertArrayEquals(ramp, Wav.of(frame));

		select(0, 1000);
		// In overwrite mode a paste replaces frames instead of inserting them, so the length must
		// not change.
		Options.pasteAndOverwrite = true; // "Paste and overwrite"
		int at = copyAndPasteAt(30000);
		short[] pasted = Wav.of(frame);
		assertEquals(ramp.length, pasted.length);
		assertArrayEquals(Arrays.copyOfRange(ramp, 0, 1000), Arrays.copyOfRange(pasted, at, at + 1000));

		// Overwriting inside its own clip, the paste still puts the copied frames in place.
		select(10000, 20000);
		// The copied frames are captured before the paste, because overwriting at 15000 changes
		// frames inside the copied range 10000..20000.
		short[] copied = Arrays.copyOfRange(pasted, (int) frame.selection.getLeftFrame(), (int) frame.selection.getRightFrame());
		at = copyAndPasteAt(15000);
		pasted = Wav.of(frame);
		assertArrayEquals(copied, Arrays.copyOfRange(pasted, at, at + copied.length));

		// A copy dragged past the end of the recording pastes what it holds, and the paste ends.
		select(35000, 50000);
		// The selection runs to 50000, past the 40000 frames, so only the frames up to the end are
		// expected in the clip.
		copied = Arrays.copyOfRange(pasted, (int) frame.selection.getLeftFrame(), pasted.length);
		at = copyAndPasteAt(1000);
		pasted = Wav.of(frame); // fails after 30 s if the paste never ends
		// The option is reset before the asserts, so a failing assert does not leave overwrite on
		// for later tests.
		Options.pasteAndOverwrite = false;
		assertArrayEquals(copied, Arrays.copyOfRange(pasted, at, at + copied.length));
		assertEquals(ramp.length, pasted.length);

		// Inserted inside its own copy, the paste still puts the copied frames in place.
		select(0, 20000);
		// Back in insert mode, frames 0 up to the right bound are pasted at 1000, inside their own
		// source range.
		copied = Arrays.copyOfRange(pasted, 0, (int) frame.selection.getRightFrame());
		at = copyAndPasteAt(1000);
		short[] inserted = Wav.of(frame);
		assertArrayEquals(copied, Arrays.copyOfRange(inserted, at, at + copied.length));
		// Everything from the paste point onward must shift right by exactly the clip's length.
		assertArrayEquals(Arrays.copyOfRange(pasted, at, pasted.length), Arrays.copyOfRange(inserted, at + copied.length, inserted.length));
	}

	@Test
	void exitAndNewAskToSaveAModifiedDocument() throws Exception {
		open(Wav.write(new File(dir, "keep.wav"), Wav.ramp(20000), AudioFileFormat.Type.WAVE));
		select(1000, 2000);
		Gui.menu(frame, "Edit", "Cut");
		Gui.menu(frame, "File", "eXit");
		javax.swing.JDialog modified = Gui.dialog("File modified");
		assertTrue(Gui.text(modified).contains("Save modified keep.wav?"));
		Gui.click(modified, "Cancel");
		// Cancelling the exit prompt keeps the document open and still marked as modified.
		assertEquals("Nordelia - keep.wav*", Gui.on(frame::getTitle));
		Gui.menu(frame, "File", "New");
		Gui.click(Gui.dialog("File modified"), "No");
		assertEquals("Nordelia - New File", Gui.on(frame::getTitle));

		// Closing the question's window cancels, whatever the last question's answer was.
		open(new File(dir, "keep.wav"));
		select(1000, 2000);
		Gui.menu(frame, "Edit", "Cut");
		Gui.menu(frame, "File", "New");
		javax.swing.JDialog closed = Gui.dialog("File modified");
		// Sends the window-closing event on the event thread, as the window's close box would.
		javax.swing.SwingUtilities.invokeLater(() -> closed.dispatchEvent(new java.awt.event.WindowEvent(closed, java.awt.event.WindowEvent.WINDOW_CLOSING)));
		Gui.idle();
		assertEquals("Nordelia - keep.wav*", Gui.on(frame::getTitle));
		Gui.menu(frame, "File", "New");
		// Leaves an unmodified new document for the next test.
		dontSave();
	}

	@Test
	void playWritesTheSelectionToTheOutputDevice() throws Exception {
		short[] ramp = Wav.ramp(44100);
		open(Wav.write(new File(dir, "play.wav"), ramp, AudioFileFormat.Type.WAVE));
		File played = new File(dir, "played.wav");
		// The old file is deleted first, so the wait below sees only a freshly written one.
		played.delete();
		select(11025, 22050);
		long a = frame.selection.getLeftFrame(), b = frame.selection.getRightFrame();
		Gui.on(() -> { frame.pauseButton.doClick(); return null; }); // space: one touch play
		// Polls every 100 ms for up to 10 s until the played file appears.
		for (int i = 0; i < 100 && !played.exists(); i++)
			Thread.sleep(100);
		// Only the selected frames, a up to b, may reach the output.
		assertArrayEquals(Arrays.copyOfRange(ramp, (int) a, (int) b), Wav.read(played));
		Gui.idle();
		assertTrue(Gui.on(frame.pauseButton::isSelected));
	}

	@Test
	void recordPutsTheInputIntoTheDocument() throws Exception {
		short[] ramp = Wav.ramp(200000);
		// The recording source is a 200000-frame ramp, more than a one-second recording can use
		// up.
		System.setProperty("standin.input", Wav.write(new File(dir, "input.wav"), ramp, AudioFileFormat.Type.WAVE).toString());
		Gui.menu(frame, "File", "New");
		dontSave();
		Gui.on(() -> { frame.pauseButton.doClick(); return null; }); // space: record
		Thread.sleep(1000);
		Gui.on(() -> { frame.pauseButton.doClick(); return null; }); // space: pause
		Gui.idle();
		short[] recorded = Wav.of(frame);
		assertTrue(recorded.length > 20000, "recorded " + recorded.length);
		// Every sample must equal recorded[0] + i wrapped at 30000. That holds only if the
		// recorded run of the ramp has no dropped or repeated frames.
		for (int i = 1; i < recorded.length; i++)
			assertEquals((recorded[0] + i) % 30000, recorded[i]);
		System.clearProperty("standin.input");
	}

	@Test
	void levelControlsSetTheDevice() throws Exception {
		Port speaker = (Port) AudioSystem.getLine(Port.Info.SPEAKER);
		Port microphone = (Port) AudioSystem.getLine(Port.Info.MICROPHONE);
		// The microphone's volume is the first member control of its first compound control.
		FloatControl microphoneVolume = (FloatControl) ((CompoundControl) microphone.getControls()[0]).getMemberControls()[0];
		SpeedSlider output = Gui.find(frame.getContentPane(), SpeedSlider.class);
		Gui.on(() -> { output.setValue(40); return null; });
		// SpeedSlider at 40 sets the speaker volume to 0.4, VolumeSlider at 70 sets the microphone
		// to 0.7, and LoopCheckBox switches speaker mute.
		assertEquals(0.4, ((FloatControl) speaker.getControl(FloatControl.Type.VOLUME)).getValue(), 0.01);
		VolumeSlider input = Gui.find(frame.getContentPane(), VolumeSlider.class);
		Gui.on(() -> { input.setValue(70); return null; });
		assertEquals(0.7, microphoneVolume.getValue(), 0.01);
		LoopCheckBox mute = Gui.find(frame.getContentPane(), LoopCheckBox.class);
		Gui.on(() -> { mute.doClick(); return null; });
		assertTrue(((BooleanControl) speaker.getControl(BooleanControl.Type.MUTE)).getValue());
		// Restores mute off and both sliders to 100 for the tests that follow.
		Gui.on(() -> { mute.doClick(); output.setValue(100); input.setValue(100); return null; });
	}
}
