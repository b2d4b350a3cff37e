package com.nordelia.tony;

import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Iterator;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.BooleanControl;
import javax.sound.sampled.CompoundControl;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.Port;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;

import com.nordelia.pitch.ProcessQueue;

/**
 * The class that controls the process of recording or playing audio bytes.
 * Also provides useful audio utilities.
 */
public final class AudioEngine {



	//**********************************************************************
	// Instance members
	//**********************************************************************


	// # seconds contained in a single buffer
	static double updateInterval = 0.03333;

	// when playing, source audio document is stored here. null when stopped.
	static AudioDocument source = null;
	
	// input and output lines are opened in this format
	private static AudioFormat format = null;
	
	// format reported to clients
	private static AudioFormat currentFormat = null;
	
	// size of a single frame
	private static int frameSize = 0;
	
	// size of input buffers
	static int chunkSize = 5880;
	
	// input and output lines
	static SourceDataLine outputLine = null;
	static TargetDataLine inputLine = null;
	
	// output data is written here
	static byte[] outputBuffer = null;
	
	// byte position of the next output write
	static long writePosition = 0;

	// start of loop, in bytes and in frames
	static long loopStartBytes = -1;
	private static long loopStartFrame = -1;

	// end of loop, in bytes and in frames
	static long loopEndBytes = -1;
	private static long loopEndFrame = -1;

	// frame where playback was last stopped, or -1
	static long lastPosition = -1;

	// base playback position
	private static volatile long basePosition = 0;
	
	// set to stop the output and input threads
	static volatile boolean outputStopRequested = false;
	static volatile boolean inputStopRequested = false;
	static volatile boolean inputDrain = false;

	// if true, automatically loop when end of track is reached
	static boolean looping = false;
	
	// set to true when playback reaches the end of track, reset when read by consumeFinished
	static boolean finished = false;

	// object used for sending playback read requests
	static ReadRequest outputBlock = new ReadRequest();
	static BlockGate outputGate = new BlockGate();
	static String outputStatus = "not started";

	// object used for receiving input data requests
	static BlockGate inputGate = new BlockGate();
	static String inputStatus = "not started";
	static int queuedInputBuffers = 0;
	static int writtenInputBuffers = 0;
	private static ArrayList inputBuffers = new ArrayList();


	
	//**********************************************************************
	// Public interface
	//**********************************************************************
	

	public static boolean isOutdated64BitJvm()
	{
		// Returns true only on Windows, with "64" in the VM name and a 1.6 version.
		if (!ErrorReporter.isWindows())
			return false;
		String vmname =  System.getProperty("java.vm.name");
		if (!vmname.contains("64"))
			return false;
		String version = System.getProperty("java.version");
		if (version == null)
			version = System.getProperty("java.runtime.version");
		if (version == null)
			return false;
		if (!version.startsWith("1.6"))
			return false;
		// Defaults to 30 so that a version whose update number cannot be parsed is treated as
		// unsupported.
		int ux = 30;
		// Reads the two characters after "1.6.0_". For example, "1.6.0_29" gives 29, which is
		// below 30, so the method returns true.
		try { ux = Integer.parseInt(version.substring(6,8)); } catch (Exception x) {} 
		if (ux < 30)
			return true;
		return false;
	}

	/**
	 * Registers the hook that stops playback when an error is reported
	 */
	public static void addErrorHook()
	{
		ErrorReporter.addHook(new StartupTask());
	}
	
	/**
	 * Sets the audio source. When this happens the playback sample rate and 
	 * stereo format change to match source. 
	 * @param asource
	 */
	public static void setSource(AudioDocument asource)
	{
		source = asource;
		// Lines are dropped so they are recreated in the new source's format on the next open.
		outputLine = null;
		inputLine = null;
		
		if (source != null)
		{
			format = source.getFormat();
			frameSize = format.getFrameSize();
			// Rounds to whole frames before converting to bytes so a chunk always holds complete
			// frames. For example, 44100 Hz * 0.03333 s = 1469.85, which rounds to 1470 frames; at
			// 4 bytes per frame that is 5880 bytes.
			chunkSize = (int) Math.round(format.getFrameRate() * updateInterval) * frameSize;
		}
		
		// Forces ensureInputOpen to probe the input again for the new source.
		inputOpened = false;                  
	}
	
	/**
	 * Retrieves the current audio format.
	 */
	public static AudioFormat getCurrentFormat()
	{
		return currentFormat;
	}
	 
	static {
		// The default is 44.1 kHz, 16-bit, stereo, signed, little-endian, which is 4 bytes per
		// frame.
		format = currentFormat = new AudioFormat(44100f, 16, 2, true, false);
	}
	
	private static boolean applyFormat(AudioFormat f)
	{
		// Immediate escape if already ok
		if (f.matches(currentFormat))
			return true;
		
		// lines are already opened in this format
		if (format != null && f.matches(format))
		{
			currentFormat = f;
			return true;
		}
		
		if (!AudioSystem.isLineSupported(new DataLine.Info(TargetDataLine.class, f)))
			return false;
		
		// The format is not changed while input is actively recording into an unpaused source.
		if (inputLine != null && inputLine.isActive() && !source.isPaused())
			return false;
		
		if (!ErrorReporter.isMac())
		{
			// input is being used and will need to be restarted
			boolean inuse = inputLine != null && inputLine.isActive() && source.isPaused();
			
			// Paused input is stopped so its line can be reopened in the new format.
			if (inuse)
				stopInput(true);
			
			inputLine = null;
			// Opening the line in f is a probe. On failure, recording resumes in the old format
			// and nothing changes.
			if (!openInput(f))
			{
				if (inuse)
					startInput();
				return false;	
			}
			
			// The probe line is closed and discarded. The real input line is reopened in the
			// chosen format on the next start.
			inputLine.close();
			inputLine = null;
			currentFormat = f;
			if (source != null && source.isEmpty())
			{
				GUIFrame.reset(); 
			}
			else if (inuse)
				startInput();
		}
		else
			currentFormat = f;
		
		return true;
	}

	// getters and setters
	
	public static double getSampleRate()
	{
		return currentFormat.getSampleRate();
	} 

	public static boolean setSampleRate(double sample_rate)
	{
		AudioFormat f = new AudioFormat((float) sample_rate,
				 currentFormat.getSampleSizeInBits(), 
				 currentFormat.getChannels(), 
				 true, 
				 false);

		return applyFormat(f);
	}

	public static boolean isStereo()
	{
		return currentFormat.getChannels() == 2;
	}

	public static boolean setStereo(boolean stereo_flag)
	{
		AudioFormat f = new AudioFormat(currentFormat.getSampleRate(),
				 currentFormat.getSampleSizeInBits(), 
				 stereo_flag ? 2 : 1, 
				 true, 
				 false);

		return applyFormat(f);
	}
	
	public static double getUpdateInterval()
	{
		return updateInterval;
	}
	
	/**
	 * Starts playback at the specified frame
	 * @param startpos sample to start playback at
	 */
	public static boolean startPlayback(long startpos, long loopStart, long loopEnd)
	{		
		if (source == null)
			return false;
		
		if (!openOutput())
			return false;

		// Frames are converted to byte offsets. frameSize is set by setSource, which the null
		// check above guarantees happened.
		writePosition = startpos * frameSize;
		loopStartFrame = loopStart;
		loopEndFrame = loopEnd;
		loopStartBytes = loopStartFrame * frameSize;
		loopEndBytes = loopEndFrame * frameSize;
		basePosition = startpos;
		
		outputStopRequested = false;
		finished = false;
		// The line is started before the threads so the first write has somewhere to go.
		outputLine.start();
		
		Thread output_thread = new Thread(new RefreshTask(), "Output");
		output_thread.setPriority(Thread.MAX_PRIORITY);
		output_thread.start();

		Thread needle_thread = new Thread(new NeedleRunner(), "Needle");
		needle_thread.setPriority(Thread.NORM_PRIORITY);
		needle_thread.start();		

		return true;
	}

	/**
	 * Checks that the output line can be opened; closes it again if it 
	 * was opened here
	 */
	public static boolean closeOutput()
	{
		boolean ok = true;
		
		// Returns true without change if the line is already open. Otherwise it opens and closes
		// it again as a check.
		if (outputLine == null || !outputLine.isOpen())
		{	
			if ((ok = openOutput()))
				outputLine.close();
		}

		return ok;
	}	

	/***
	 * Attempts to open output line
	 */
	private static boolean openOutput()
	{
		// create the output line
		if (outputLine == null)
		{
			outputLine = createOutputLine();
			if (outputLine == null)
				return false;

			// create an output buffer that is half as large as the 
			// output line's buffer
			int framesize = format.getFrameSize();
			// Divides down to frames before halving so the buffer stays a whole number of frames.
			// For example, an 88200-byte line buffer at 4 bytes per frame gives 11025 frames, or
			// 44100 bytes.
			int buffersize = outputLine.getBufferSize() / framesize / 2;
			outputBuffer = new byte[buffersize * framesize];
		}
		
		// open the output line
        if (!outputLine.isOpen())
        {
        	try { 
        		outputLine.open(format); 
        	}
        	catch (LineUnavailableException e) { 
        		return false; 
        	}
        }
        
        outputStatus = "line opened";
        return true;
	}

	//**********************************************************************
	// Output Methods
	//**********************************************************************
	
	/**
	 * Returns a new output line
	 */
	private static SourceDataLine createOutputLine()
	{
		// Check if output is supported
        if (!AudioSystem.isLineSupported(new DataLine.Info(SourceDataLine.class, format)))
			return null;

        // attempt to create the output line
        try {
            return AudioSystem.getSourceDataLine(format);
        } 
        catch (LineUnavailableException e) {
        	ErrorReporter.reportDetailed(e, "Can't open audio output");
			return null;
		}
	}

	/**
	 * Returns true if the specified audio format is supported by output line
	 */
	public static boolean isOutputFormatSupported(AudioFormat format)
	{
        return AudioSystem.isLineSupported(new DataLine.Info(SourceDataLine.class, format));
	}

	/**
	 * Returns true if the specified audio format is supported by input line
	 */
	public static boolean isInputFormatSupported(AudioFormat format)
	{
        return AudioSystem.isLineSupported(new DataLine.Info(TargetDataLine.class, format));
	}


	/***
	 * Returns the current playback position, in frames
	 */
	static long getPlaybackPosition()
	{
		// The line's frame count starts at zero on each start, so it is offset by the frame
		// playback began at.
		long pos = outputLine.getLongFramePosition() + basePosition;

		// loop if past end of track
		if (pos > loopEndFrame)
			pos = (pos - loopStartFrame) % (loopEndFrame - loopStartFrame) + loopStartFrame;

		return pos;
	}


	
	//**********************************************************************
	// input methods
	//**********************************************************************
	
	/**
	 * Starts/resumes recording from the current seek position
	 */
	public static boolean startInput()
	{
		if (source == null)
			return false;
		
		// open the lines
		if (!openInput(format))
			return false;

		inputStopRequested = false;
		inputDrain = false;
		inputLine.start();
		
		// start record thread
		Thread input_thread = new Thread(new InputRunner(), "Input");
		input_thread.setPriority(Thread.MAX_PRIORITY);
		input_thread.start();
		
		return true;
	}

	private static boolean openInput(AudioFormat f)
	{
		if (inputLine == null)
		{
	        // Check if input is supported
	        DataLine.Info info = new DataLine.Info(TargetDataLine.class, f);
	        if (!AudioSystem.isLineSupported(info))
	            return false;
	        
	        // open the input line
	        try { 
	        	inputLine = AudioSystem.getTargetDataLine(f);
	        }
	        catch (Exception e) { 
	        	return false; 
	        }
		}
		
        if (!inputLine.isOpen())
        {
	        // open the input
	        try {
	            inputLine.open(f);
	        } 
	        catch (Exception e) {
	        	inputLine = null;
	            return false;
	        } 
        }
        
        inputStatus = "line opened";
        return true;
	}
	
	/**
	 * fetches a buffer suitable for input of specified length
	 */
	private static WriteRequest getInputBuffer(int preferred_length)
	{
		WriteRequest b = null;
		for (Iterator i = inputBuffers.iterator(); i.hasNext();)
		{
			WriteRequest b2 = (WriteRequest) i.next();
			// A buffer with isDone false is free for reuse. Any free buffer matches a preferred
			// length of 0.
			if (!b2.isDone() && b2.getLength() >= preferred_length)
			{
				b = b2;
				break;
			}
		}
		
		if (b == null)
		{
			// New buffers are always chunkSize long, whatever length was asked for.
			b = new WriteRequest(chunkSize);
			inputBuffers.add(b);
		}
		// Marks the buffer as taken until it is handed back with setDone(false).
		b.setDone(true);
		return b;
	}
	
	/**
	 * Stops audio playback. When draining, blocks until the output and 
	 * input threads have exited
	 */
	private static void stopPlayback(boolean drain)
	{
		// flag all threads to stop
		outputStopRequested = true;
		if (outputLine != null && outputLine.isOpen())
		{
			// The position is read before stop and flush so it reflects where playback actually
			// was.
			lastPosition = getPlaybackPosition();
			outputLine.stop();
			outputLine.flush();
		}

		// wait for the ouput thread to exit
		if (drain)
			outputGate.awaitUnblocked();
		
		stopInput(drain);
	}

	/**
	 * Stops input & closes the input line
	 */
	private static void stopInput(boolean drain)
	{
		inputDrain = drain;
		inputStopRequested = true;
		// Closing the line first lets a read blocked in the input thread return. Otherwise waiting
		// below could hang. On Mac the line is left open.
		if (inputLine != null && inputLine.isOpen() && !ErrorReporter.isMac())
		{
			inputLine.close();
		}
		
		// wait for the input thread to exit
		if (drain)
			inputGate.awaitUnblocked();	
	}
	
	public static void stopPlaybackAndFinish()
	{
		stopPlayback(true);
	}
	
	public static void stopPlaybackQuick()
	{
		stopPlayback(false);
	}

	public static void setLooping(boolean loop)
	{
		looping = loop;
	}
		
	/**
	 * Returns true if the end of the song was reached since the last check
	 */
	public static boolean consumeFinished()
	{
		// Read-and-clear, so each end of track is reported once.
		boolean finish = finished;
		if (finish)
			finished = false;
		return finish;
	}
	
	//**********************************************************************
	// Miscellaneous stuff
	//**********************************************************************
	

	/**
	 * Returns a diagnostic report as a string
	 */
	public static String getDiagnostics()
	{
		StringBuilder sb = new StringBuilder();
		
		// supported file types
		AudioFileFormat.Type[] types = AudioSystem.getAudioFileTypes();
		if (types.length != 0)
		{
			sb.append(  "Supported file types:\n");
			for (AudioFileFormat.Type type: types)
			{
				sb.append("  ");
				sb.append(type.toString());
				sb.append("\n");
			}
		}
		else
		{
			sb.append("No file types supported\n");
		}

		// input line
		sb.append("Input line\n");
		if (inputLine == null)
		{
			sb.append("  null\n");
		}
		else
		{
			sb.append(describeLine(inputLine, null, null));
		}

		// output line
		sb.append("Output line\n");
		if (outputLine == null)
		{
			sb.append("  null\n");
		}
		else
		{
			sb.append(describeLine(outputLine, null, null));
		}

		// input lines
		sb.append("Input ports\n");
		Line.Info[] infos = AudioSystem.getSourceLineInfo(new Line.Info(Port.class));
		for (Line.Info info : infos) 
		{
			sb.append(describeLine(null, info, null));
		}

		// output lines
		sb.append("Output ports\n");
		infos = AudioSystem.getTargetLineInfo(new Line.Info(Port.class));
		for (Line.Info info : infos) 
		{
			sb.append(describeLine(null, info, null));
		}
		
		// Default target data line 
		sb.append("Default target data line\n");
		DataLine.Info info = new DataLine.Info(TargetDataLine.class, format);
        try {
			sb.append(describeLine((TargetDataLine) AudioSystem.getLine(info), null, null));
		} catch (Exception e) {
			sb.append("exception thrown: " + e.getMessage() + "\n");
		} 

        // Default source data line 
		sb.append("Default source data line\n");
		DataLine.Info info2 = new DataLine.Info(SourceDataLine.class, format);
		try {
			sb.append(describeLine((SourceDataLine) AudioSystem.getLine(info2), null, null));
		} catch (Exception e) {
			sb.append("exception thrown " + e.getMessage() + "\n");
		} 

		// Mixers and their lines
		Mixer.Info[] mixers = AudioSystem.getMixerInfo();
		if (mixers.length == 0)
		{
			sb.append("No mixers available\n");
		}
		else
		{
			for (Mixer.Info mixerinfo : mixers) 
			{
				sb.append("Mixer\n");
				sb.append("  Name: ");
				sb.append(mixerinfo.getName());
				sb.append("\n  Vendor: ");
				sb.append(mixerinfo.getVendor());
				sb.append("\n  Description: ");
				sb.append(mixerinfo.getDescription());
				sb.append("\n  Version: ");
				sb.append(mixerinfo.getVersion());
				
				Mixer mixer = AudioSystem.getMixer(mixerinfo);
				
				sb.append("\n  Source lines:\n");
				infos = mixer.getSourceLineInfo();
				for (Line.Info lineinfo : infos) 
				{
					sb.append(describeLine(null, lineinfo, mixer));
				}
				
				sb.append("  Target lines:\n");
				infos = mixer.getTargetLineInfo();
				for (Line.Info lineinfo : infos) 
				{
					sb.append(describeLine(null, lineinfo, mixer));	
				}
			}
		}
		return sb.toString();
	}
	
	/***
	 * Returns a description of the Line.
	 * @param ln Line to describe. May be null
	 * @param inf LineInfo to describe. May be null
	 * @param mi Mixer that line comes from. May be null
	 */
	private static String describeLine(Line ln, Line.Info inf, Mixer mi)
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append("    ");
		try {
			
			if (ln == null)
			{
				if (mi != null)
					ln = mi.getLine(inf);
				else
					ln = AudioSystem.getLine(inf);
			}
			
			if (inf == null)
				inf = ln.getLineInfo(); 
			
			sb.append(inf.getClass().toString());
			sb.append("\n");

			if (mi != null)
			{
				sb.append("      max lines: "); 
				int i = mi.getMaxLines(inf);
				if (i == AudioSystem.NOT_SPECIFIED)
					sb.append("not specified");
				else
					sb.append(String.valueOf(i));
				sb.append("\n");
			}
			
			sb.append("      currently ");
			boolean open = ln.isOpen();
				
			if (open)
			{
				sb.append("open\n");
			}
			else
			{
				sb.append("closed\n");
				// Closed lines are opened just long enough to list their controls and are closed
				// again below. Any failure is reported as "line unavailable".
				ln.open();
			}
		
			sb.append("      controls:");
			Control[] controls = ln.getControls();
			if (controls.length != 0)
			{
				sb.append("\n");
				for (Control control : controls)
				{
					sb.append("        ");
					sb.append(control.toString());
					sb.append("\n");
				}
			}
			else
			{
				sb.append(" none\n");
			}
			
			if (!open)
				ln.close();
		}
		catch (Exception e)
		{
			sb.append("      line unavailable\n");
		}
		
		return sb.toString();
	}
	
	public static FilenameFilter createFileFilter()
	{
		return new AudioFileFilter();
	}
	
	
	
	// *******************************************************************
	// audio volume
	// *******************************************************************

	private static boolean volumeUnavailable = false;
	private static FloatControl masterVolume = null;
	private static BooleanControl masterMute = null;
	private static FloatControl waveVolume = null;
	private static BooleanControl waveMute = null;
	
	public static double getVolume()
	{
		if (!initVolumeControls())
			return -100;
		
		double val = masterVolume.getValue();
		if (waveVolume != null)
			val *= waveVolume.getValue();
			
		return val;
	}
	
	public static boolean setVolume(double val)
	{
		if (!initVolumeControls())
			return false;
		
		if (val < 0 || val > 1)
			return false;
		
		try {
			
			if (waveVolume != null)
			{
				double wval = waveVolume.getValue();
				if (wval < 1)
				{
					// The wave level is chosen so that master * wave equals the requested level.
					// For example, master 0.8 and a target of 0.4 give wave 0.5.
					val /= masterVolume.getValue();
					if (val <= 1)
					{
						waveVolume.setValue((float) val);
					}
					else
					{
						waveVolume.setValue(1f);
						masterVolume.setValue((float) (val * masterVolume.getValue()));
					}
				}
				else
				{
					masterVolume.setValue((float) val);
				}
			}
			else
			{
				masterVolume.setValue((float) val);	
			}
		}
		catch (IllegalArgumentException x)
		{
			return false;
		}
		
		return true;
	}
	
	public static boolean isMuted()
	{
		if (!initVolumeControls())
			return false;
		
		boolean mute = false;
		if (masterMute != null && masterMute.getValue())
			mute = true;
		if (waveMute != null && waveMute.getValue())
			mute = true;
		
		return mute;
	}
	
	public static boolean setMuted(boolean val)
	{
		if (!initVolumeControls() || masterMute == null)
			return false;
		
		masterMute.setValue(val);
		// isMuted reports muted if either control is set, so unmuting also clears the wave mute.
		if (waveMute != null && !val)
			waveMute.setValue(false);
		
		return true;
	}
	
	public static boolean initVolumeControls()
	{
		if (masterVolume != null)
			return true;
		else if (volumeUnavailable)
			return false;
		
		for (Line.Info inf : AudioSystem.getTargetLineInfo(new Line.Info(Port.class)))
		{
			Line line = null;
			boolean close = false;
			
			try {

				line = AudioSystem.getLine(inf);
				// Only lines opened here are closed afterwards, and only if none of their controls
				// were kept.
				close = !line.isOpen();
				line.open();

				// first, test if control is directly supported
		 		if (masterVolume == null && line.isControlSupported(FloatControl.Type.VOLUME))
				{
					masterVolume = (FloatControl) line.getControl(FloatControl.Type.VOLUME);
					
					if (line.isControlSupported(BooleanControl.Type.MUTE))
						masterMute = (BooleanControl) line.getControl(BooleanControl.Type.MUTE);
					
					// Lines whose controls are kept stay open, since the controls belong to the
					// open line.
					close = false;
				}
				
				// next, test if this is a compound control w/ wave & master
				for (Control c : line.getControls())
				{
					if (c instanceof CompoundControl)
					{
						String tp = c.getType().toString();
						if (tp.equalsIgnoreCase("Wave") || tp.equalsIgnoreCase("Master"))
						{
							for (Control ctrl : ((CompoundControl) c).getMemberControls())
							{
								if (ctrl.getType() == FloatControl.Type.VOLUME)
								{
									if (tp.equalsIgnoreCase("Wave"))
									{
										waveVolume = (FloatControl) ctrl;
										close = false;
									}
									if (tp.equalsIgnoreCase("Master"))
									{
										// A "Master" compound control replaces a directly
										// supported volume control found earlier.
										masterVolume = (FloatControl) ctrl;
										close = false;
									}
								}
								
								if (ctrl.getType() == BooleanControl.Type.MUTE)
								{
									if (tp.equalsIgnoreCase("Wave"))
									{
										waveMute = (BooleanControl) ctrl;
										close = false;
									}
									if (tp.equalsIgnoreCase("Master"))
									{
										masterMute = (BooleanControl) ctrl;
										close = false;
									}
								}
							}
						}
					}
				}
			} 
			catch (Exception x) 
			{
				
			}		
			
			if (line != null && close)
				line.close();
		}
		
		if (masterVolume == null) volumeUnavailable = true;
		
		return (masterVolume != null);
	}
	

	// *******************************************************************
	// microphone
	// *******************************************************************
	
	private static String[] mixerNames = null;
	private static Line[] mixerLines = null;
	private static FloatControl[] mixerVolumes = null;
	private static BooleanControl[] mixerSelects = null;
	private static int selectedMixer = -1;
	private static boolean inputOpened = false;

	
	public static String[] getMixerNames()
	{
		loadMixers();
		return mixerNames;
	}
	
	public static boolean ensureInputOpen()
	{
		if (inputOpened)
			return true;
		
		if (inputLine == null || !inputLine.isOpen()) 
		{
			if (openInput(format))
			{
				// The line is opened only to prove input works, and is closed again except on Mac.
				// The result is cached until setSource resets it.
				if (!ErrorReporter.isMac())
					inputLine.close();
				inputOpened = true;
				return true;
			}
			return false;
		}
		else
		{
			inputOpened = true;
			return true;
		}
	}
	
	/***
	 * Retrieves & caches the status of all mixers that we are able to find.
	 * @return true if successful
	 */
	public static boolean loadMixers()
	{
		if (mixerNames != null)
		{
			// Results are cached. An empty scan makes this return false from then on.
			if (mixerNames.length > 0)
				return true;
			else
				return false;
		}
		
		ArrayList names = new ArrayList();
		ArrayList lines = new ArrayList();
		ArrayList values = new ArrayList();
		ArrayList selectors = new ArrayList();
		
		try {
			for (Line.Info inf : AudioSystem.getSourceLineInfo(new Line.Info(Port.class)))
			{
				Line line;
				
				try {
					line = AudioSystem.getLine(inf);
					line.open();
					
					for (Control ctrl : line.getControls())
					{
						if (!(ctrl instanceof CompoundControl))
							continue;
						
						String name = ctrl.getType().toString();
						
						// A name match picks a default only if nothing is chosen yet. A "Select"
						// control that is already true overrides it below.
						if (selectedMixer < 0)
							if (name.equalsIgnoreCase("Microphone") ||
								name.equalsIgnoreCase("Master Volume") ||
								name.equalsIgnoreCase("Capture"))
								selectedMixer = names.size();
						
						FloatControl volume = null;
						BooleanControl selector = null;
						
						for (Control c : ((CompoundControl) ctrl).getMemberControls())
						{
							if (c.getType() == FloatControl.Type.VOLUME)
								volume = (FloatControl) c;
							else if (c.getType().toString().equalsIgnoreCase("Select"))
							{
								selector = (BooleanControl) c;
								
								if (selector.getValue())
									selectedMixer = names.size();
							}
						}
						
						if (names.contains(name))
						{
							// give duplicate names a numbered suffix
							int x = 2;
							String newname = null;
							while (true)
							{
								newname = name + "(" + x + ")";
								if (!names.contains(newname))
								{
									name = newname;
									break;
								}
								else
									x++;
							};
						}
						
						// add control to arraylists
						names.add(name);
						// The four lists are parallel by index. One port line can back several
						// entries.
						lines.add(line);
						values.add(volume);
						selectors.add(selector);
					}
				}
				catch (Exception x)
				{
					// fail silently
				}
			}
		}
		catch (Exception x)
		{
			// fail silently
		}
		
		// move arraylists to arrays
		mixerNames = (String[]) names.toArray(new String[names.size()]);
		mixerLines = (Line[]) lines.toArray(new Line[lines.size()]);
		mixerVolumes = (FloatControl[]) values.toArray(new FloatControl[values.size()]);
		mixerSelects = (BooleanControl[]) selectors.toArray(new BooleanControl[selectors.size()]);
		
		// if nothing is auto-selected, select the first one
		if (selectedMixer < 0 && mixerNames.length > 0)
			selectedMixer = 0;
		
		if (mixerNames.length > 0)
			return true;
		else
			return false;
	}
	
	/***
	 * Returns the currently selected mixer, or null if none available
	 */
	public static String getSelectedMixer()
	{
		if (selectedMixer < 0)
			return null;
		else
			return mixerNames[selectedMixer];
	}
	
	/***
	 * Selects the specified mixer to be used for recording.
	 * @param what name of mixer to select
	 * @return true if successful
	 */
	public static boolean selectMixer(String what)
	{
		for (int i = 0; i < mixerNames.length; i++)
		{
			if (what.equalsIgnoreCase(mixerNames[i]))
			{	
				return selectMixerIndex(i);
			}
		}
		
		// The name "null" is accepted as a successful selection that changes nothing.
		if (what.equalsIgnoreCase("null"))
			return true;
		else
			return false;
	}
	
	private static boolean selectMixerIndex(int targindex)
	{
		if (targindex < 0)
			return false;
		
		if (targindex == selectedMixer)
			return true;
		
		int oldindex = selectedMixer;
		
		// Open the line we want to select
		try {
			// The new line is opened before the old one is closed, so a failure leaves the
			// previous selection in place.
			mixerLines[targindex].open();
		} catch (LineUnavailableException e) {
			return false;
		}

		selectedMixer= targindex;
		if (mixerSelects[selectedMixer] != null)
			mixerSelects[selectedMixer].setValue(true);
		
		// Close the last line that was selected, unless it also backs the new selection
		if (oldindex >= 0 && mixerLines[oldindex] != null && mixerLines[oldindex] != mixerLines[targindex])
			mixerLines[oldindex].close();
		
		return true;
	}
	
	public static double getMixerVolume()
	{
		if (!loadMixers())
			return -100;
		
		if (mixerVolumes[selectedMixer] == null)
			return -100;
		else
			return mixerVolumes[selectedMixer].getValue();
	}
	
	public static boolean setMixerVolume(double val)
	{
		if (!loadMixers())
			return false;
		
		if (mixerVolumes[selectedMixer] == null)
			return false;
		else if (val < 0 || val > 1)
			return false;
		
		try {
			mixerVolumes[selectedMixer].setValue((float) val);
		} catch (IllegalArgumentException x) {
			return false;
		}
		
		return true;
	}
	
	public static String getStatusReport()
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append(String.format("Output line is %s\n",
				outputLine == null ? "null" :
				outputLine.isActive() ? "active" :
				outputLine.isOpen() ? "open" :  "not null"));
		
		if (outputLine != null)
			sb.append(String.format("Output status is %s\n", outputStatus));
		
		sb.append(String.format("Input line is %s\n",
				inputLine == null ? "null" :
				inputLine.isActive() ? "active" :
				inputLine.isOpen() ? "open" :  "not null"));
		
		if (inputLine != null)
			sb.append(String.format("Input status is %s\n", inputStatus));
		
		sb.append(String.format("%d input buffers queued, %d input buffers written\n", queuedInputBuffers, writtenInputBuffers));
		
		return sb.toString();
	}
	
	
	//**********************************************************************
	// Thread bodies
	//**********************************************************************
	
	/**
	 * Body of the output thread: requests audio data and writes it to the 
	 * output line until stopped or the end of the loop is reached
	 */
	static void runOutput()
	{
		outputGate.block();
		outputStatus = "started";
		while (!outputStopRequested && writePosition < loopEndBytes)
		{
			// The request length is clipped so a read never passes the loop end. For example,
			// writePosition 9000, loopEndBytes 10000 and a 44100-byte buffer give a 1000-byte
			// request.
			outputBlock.set(writePosition, Math.min(outputBuffer.length, (int) (loopEndBytes - writePosition)));
			ProcessQueue.postPriority(outputBlock);
			outputStatus = "waiting for data";
			outputBlock.await();
			if (outputStopRequested || outputBlock.getResult() <= 0)
				break;
			
			outputStatus = "waiting for output write";
			int written = outputLine.write(outputBuffer, 0, outputBlock.getResult());
			// A short write ends playback the same way as reaching the end.
			if (written != outputBlock.getResult())
				break;
			
			writePosition += written;
			// With looping on, the loop condition above never becomes false at the end. Playback
			// wraps to the loop start instead.
			if (looping && writePosition >= loopEndBytes)
				writePosition = loopStartBytes;
		}
		
		outputStatus = "stopping";
		// The end of track is flagged only when the loop ended on its own, not after a stop
		// request. This must be read before outputStopRequested is set true below.
		finished = !outputStopRequested;
		if (!outputStopRequested)
		{
			// Only on a natural end is the line drained, so the tail is heard and lastPosition is
			// the real end. A requested stop has already flushed and recorded the position in
			// stopPlayback.
			outputLine.drain();
			lastPosition = getPlaybackPosition();
		}
		outputStopRequested = true;
		source.refreshAt(lastPosition, true, true, false, false);
		outputLine.close();
		// Unblock before calling stopPlayback so that a thread waiting in awaitUnblocked can
		// return. The call below passes false, so this thread never waits on itself.
		outputGate.unblock();
		// The output line is already closed here, so this skips the position read and only stops
		// recording without waiting.
		stopPlayback(false);
		GUIFrame.playbackStopped();
		outputStatus = "stopped";
	}
	
	/**
	 * Body of the needle thread: reports the playback position once per 
	 * update interval while playing
	 */
	static void runNeedle()
	{
		while (!outputStopRequested)
		{
			source.refreshAt(getPlaybackPosition(), true, true, false, true);
			try {
				// Sleeps one update interval between reports, which is about 33 ms at 0.03333 s.
				Thread.sleep((long) (1000.0 * updateInterval));
			} catch (Exception e) {
				return;
			}
		}
	}
	
	/**
	 * Body of the input thread: reads from the input line and queues the 
	 * recorded buffers until stopped
	 */
	static void runInput()
	{
		inputStatus = "starting";
		inputGate.block();
		while (!inputStopRequested)
		{
			inputStatus = "finding write request";
			WriteRequest request = getInputBuffer(chunkSize);
			inputStatus = "inputting";
			int read = inputLine.read(request.buffer, 0, chunkSize);
			inputStatus = "got input";
			if (!inputDrain)
			{
				inputStatus = "checking";
				// drop the buffer while paused if writes are backing up
				if (source.isPaused() && ProcessQueue.processQueueSize() >= 2)
				{
					// The dropped buffer is returned to the pool so it can be reused.
					request.setDone(false);
					continue;
				}
				
				inputStatus = "queueing";
				request.setOffset(read);
				// The write position is reserved from the source only for buffers that are
				// actually queued.
				request.setPosition(source.advance(read));
				ProcessQueue.postProcess(request);
				queuedInputBuffers++;
				inputStatus = "queued";
			}
		}
		
		inputStatus = "stopping";
		if (!ErrorReporter.isMac())
			inputLine.close();
		inputGate.unblock();
		if (!inputDrain)
			ProcessQueue.postProcess(getInputBuffer(0));
		inputStatus = "stopped";
	}

}
