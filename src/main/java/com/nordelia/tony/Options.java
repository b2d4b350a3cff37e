/*
 * Static hub for program settings: it holds shared values read through getters, builds per-edition
 * option groups and presets, and batches refresh requests. Each group method starts an empty
 * OptionStore and adds fresh option objects according to the edition character, and allOptions
 * joins the six groups in a fixed order. Option setters check deferring and raise a pending flag
 * instead of refreshing, so changes made between beginDeferredUpdates and endDeferredUpdates
 * trigger each kind of refresh at most once.
 */
package com.nordelia.tony;

import java.util.ArrayList;

import com.nordelia.core.TuningEngine;

public final class Options {

	/**
	 * Null until setEngine is called; MinorFlagOption reads and writes through it, so setEngine
	 * must run before that option is used.
	 */
	public static TuningEngine engine = null;
	public static void setEngine(TuningEngine engine) {Options.engine = engine;}

	//--------------------------------------------------------------
	//
	//  Tuning
	//
	//--------------------------------------------------------------

	public static ChoiceParameter keyOption() {
		// Returns a new instance on each call, like every factory here, so stores and presets
		// never share option objects.
		return new KeyOption();
	}

	public static BooleanParameter minorOption() {return new MinorFlagOption("Minor");}

	private static UnitValue lowestNoteOption() {return new RangeOption("Lowest Note");}
	
	private static UnitValue highestNoteOption() {return new HighNoteOption("Highest Note");}

	/**
	 * Toggled by TuningOption, which also switches GraphPanel.valueScale.
	 */
	static boolean tuningEnabled = false;
	public static BooleanParameter tuningOption() {return new TuningOption("Tuning");}

	/**
	 * Editions U, D, F and P get the key, minor, temperament, completeness, reference frequency
	 * and note range options; only D, F and P also get the scale extension; any other character
	 * gives an empty store.
	 */
	public static OptionStore tuningOptions(char edition) {
		OptionStore options = new OptionStore();
		if (edition=='U' || edition=='D' || edition=='F' || edition=='P') {
			options.add(new KeyOption());
			options.add(minorOption());
			// Only edition U passes true to getTemperaments.
			options.add(new EngineSetting("Temperament", TuningEngine.getTemperaments(edition == 'U')));
			options.add(new EngineModeSetting("Completeness", TuningEngine.getCompletenessChoices()));
			options.add(new ReferenceFrequencyOption("A Frequency"));
			options.add(lowestNoteOption());
			options.add(highestNoteOption());
		}
		if (edition=='D'|| edition=='F'|| edition=='P') {
			options.add(new NoteMarginOption("Scale extension"));
		}
		return options;
	}

	/**
	 * Written by VolumeThresholdOption without any range check.
	 */
	static double volumeThreshold = 0.2;
	public static double getVolumeThreshold() {return volumeThreshold;}

	/**
	 * Kept within 0..2 by KeyboardSpacingOption, which rejects other values.
	 */
	static int keyboardSpacing = 1;
	public static int getKeyboardSpacing() {return keyboardSpacing;}

	static double zoomIncrement = 1.414213562;
	public static double getZoomIncrement() {return zoomIncrement;}

	/**
	 * The default name is one of algorithmChoices, the list that LookupSetting offers.
	 */
	static String defaultAlgorithm = "Strings";
	static String[] algorithmChoices = {"None", "Strings", "Voice", "Exhaustive"};
	static String[] peakModeChoices = {"None", "Inclusive", "Peak", "Exhaustive"};

	private static UnitValue maxFileLengthOption() {return new ValueOption("Max audio file length (minutes)");}

	static boolean oneTouch = true;
	public static boolean getOneTouch() {return oneTouch;}

	static boolean allowOverwrite = false;
	public static boolean getAllowOverwrite() {return allowOverwrite;}

	static boolean pasteAndOverwrite = false;
	public static boolean getPasteAndOverwrite() {return pasteAndOverwrite;}

	static boolean checkModifiedFiles = true;
	public static boolean getCheckModifiedFiles() {return checkModifiedFiles;}

	/**
	 * Every listed edition gets the view chooser and the basic display options; D, F and P add the
	 * detailed graph settings; only D adds look and feel and field height.
	 */
	public static OptionStore displayOptions(char edition) {
		OptionStore options = new OptionStore();
		if (edition=='U' || edition=='D' || edition=='F' || edition=='P') {
			options.add(MainFrame.createViewChooser(edition));
			options.add(new SampleRateOption("Trace Height"));
			options.add(new AutoSmoothOption("Automatic Gain Control"));
			options.add(tuningOption());
			options.add(new NoteNamesOption("Show note names on grid"));
			options.add(new LabelPianoKeysOption("Label Piano Keys", GraphPanel.getLabelModes()));
		}
		if (edition=='D'|| edition=='F'|| edition=='P') {
			options.add(new PreferredDisplayLengthOption("Preferred display length"));
			options.add(new TraceWidthOption("Trace width when paused"));
			options.add(new QualityThresholdOption("Quality threshold"));
			options.add(new VolumeThresholdOption("Volume threshold"));
			options.add(new KeyboardSpacingOption("Keyboard spacing"));
			options.add(new ScaleProperty("Zoom increment"));
			options.add(new ScrollChunkOption("Scroll chunk"));
			options.add(new RepaintWidthOption("Repaint Width"));
		}
		if (edition=='D') {
			options.add(new LookAndFeelOption("Look and Feel", ErrorReporter.getLookAndFeelNames()));
			options.add(new FieldHeightOption("Field Height"));
		}
		return options;
	}

	/**
	 * All color settings share NamedColor.getPalette(); editions other than D, F and P get none.
	 */
	public static OptionStore colorOptions(char edition) {
		OptionStore options = new OptionStore();
		if (edition=='D'|| edition=='F'|| edition=='P') {
			options.add(new BlackColorSetting("Background", NamedColor.getPalette()));
			options.add(new WhiteColorSetting("Foreground", NamedColor.getPalette()));
			options.add(new RedColorSetting("High Pitch Color", NamedColor.getPalette()));
			options.add(new BlueColorSetting("Low Pitch Color", NamedColor.getPalette()));
			options.add(new RedAltColorSetting("Needle Color", NamedColor.getPalette()));
			options.add(new DarkGrayColorSetting("Grid Color", NamedColor.getPalette()));
			options.add(new LightGrayColorSetting("Major grid", NamedColor.getPalette()));
			options.add(new DarkGrayAltColorSetting("Minor grid", NamedColor.getPalette()));
			options.add(new YellowColorSetting("Letter Color", NamedColor.getPalette()));
		}
		return options;
	}

	/**
	 * Response is added for any edition character, even an unknown one, unlike every other group;
	 * D, F and P add the algorithm and peak settings, and D alone adds slowdown and the noise
	 * limit.
	 */
	public static OptionStore analysisOptions(char edition) {
		OptionStore options = new OptionStore();
		options.add(new BaseScaleSetting("Response"));
		if (edition=='D'|| edition=='F'|| edition=='P') {
			options.add(new LookupSetting("Algorithm", algorithmChoices));
			options.add(new ScaleOffsetSetting("Frame overlap"));
			options.add(new DefaultCountSetting("Number of inclusive peaks"));
			options.add(new StrengthRatioSetting("Inclusive Goodness Threshold"));
			options.add(new BinWidthSetting("Scale step"));
			options.add(new ThresholdRatioSetting("Minimum Peak Threshold"));
			options.add(new BandwidthFactorSetting("Peak Threshold Increment"));
		}
		if (edition=='D') {
			options.add(new OuterRepeatsSetting("Slowdown"));
			options.add(new InnerRepeatsSetting("FFT Slowdown"));
			options.add(new SearchRepeatsSetting("Pitch Slowdown"));
			options.add(new FloorDbSetting("dB noise limit"));
		}
		return options;
	}

	public static OptionStore recordingOptions(char edition) {
		OptionStore options = new OptionStore();
		// && binds tighter than ||, so for U and D the mixers are loaded and the option appears
		// only if that succeeds, while P and F skip loadMixers and always get it.
		if ((edition=='U' || edition=='D') && AudioEngine.loadMixers() || edition=='P' || edition=='F') {
			options.add(new PanOption("Input source", AudioEngine.getMixerNames()));
		}
		// Same pattern: U and D need ensureInputOpen to succeed before the stereo and sample rate
		// options are added.
		if ((edition=='U' || edition=='D') && AudioEngine.ensureInputOpen() || edition=='P' || edition=='F') {
			options.add(new FlagOption("Record in stereo"));
			options.add(new SetupSetting("Sample rate for recording"));
		}
		if (edition=='U'|| edition=='D'|| edition=='F'|| edition=='P') {
			options.add(new LocaleSetting("Analyze Stereo Channel", AudioSampleSource.getPanLabels()));
			options.add(new AutoGainOption("One touch play/record"));
			options.add(new AutoRecordOption("Allow overwrite"));
			options.add(new HideLabelsOption("Paste and overwrite"));
			options.add(maxFileLengthOption());
		}
		return options;
	}

	/**
	 * F gets only the modified-files option; U, D and P also get the startup update choice.
	 */
	public static OptionStore updateOptions(char edition) {
		OptionStore options = new OptionStore();
		if (edition=='U' || edition=='D' || edition=='F' || edition=='P') {
			options.add(new SmoothScrollOption("Check for Modified Files"));
		}
		if (edition=='U' || edition=='D' || edition=='P') {
			options.add(new ChoiceOption("Check for Updates on Startup", UpdateManager.getChoices()));
		}
		return options;
	}

	//------------------------------------------------------------------------------------------------------------------------------------------------
	//
	// Presets
	//
	//------------------------------------------------------------------------------------------------------------------------------------------------

	private static OptionStore allOptions(char edition) {
		OptionStore options = new OptionStore();
		options.addAll(tuningOptions(edition));
		options.addAll(displayOptions(edition));
		options.addAll(colorOptions(edition));
		options.addAll(analysisOptions(edition));
		options.addAll(recordingOptions(edition));
		options.addAll(updateOptions(edition));
		return options;
	}

	/**
	 * The practice and full sets differ only in the startup update choice, which P gets and F does
	 * not.
	 */
	public static OptionStore practiceOptions() {return allOptions('P');}
	public static OptionStore fullOptions() {return allOptions('F');}

	/**
	 * Each preset is a named FieldValidator that pairs fresh range or file-length options with
	 * string values; the raw list holds eight presets in a fixed order.
	 */
	public static ArrayList createPresets() {
		ArrayList v = new ArrayList();
		FieldValidator violin4 = new FieldValidator("Violin 4 octaves");
		violin4.addSetting(lowestNoteOption(), "55.0");
		violin4.addSetting(highestNoteOption(), "103.0");
		v.add(violin4);
		FieldValidator violin3 = new FieldValidator("Violin 3 octaves");
		violin3.addSetting(lowestNoteOption(), "55.0");
		violin3.addSetting(highestNoteOption(), "91.0");
		v.add(violin3);
		FieldValidator viola4 = new FieldValidator("Viola 4 octaves");
		viola4.addSetting(lowestNoteOption(), "48.0");
		viola4.addSetting(highestNoteOption(), "96.0");
		v.add(viola4);
		FieldValidator viola3 = new FieldValidator("Viola 3 octaves");
		viola3.addSetting(lowestNoteOption(), "48.0");
		viola3.addSetting(highestNoteOption(), "84.0");
		v.add(viola3);
		FieldValidator cello4 = new FieldValidator("Cello 4 octaves");
		cello4.addSetting(lowestNoteOption(), "36.0");
		cello4.addSetting(highestNoteOption(), "84.0");
		v.add(cello4);
		FieldValidator cello3 = new FieldValidator("Cello 3 octaves");
		cello3.addSetting(lowestNoteOption(), "36.0");
		cello3.addSetting(highestNoteOption(), "72.0");
		v.add(cello3);
		FieldValidator oneminute = new FieldValidator("1 Minute Loop");
		oneminute.addSetting(maxFileLengthOption(), "1.0");
		v.add(oneminute);
		FieldValidator longLoop = new FieldValidator("74 Minute Loop");
		longLoop.addSetting(maxFileLengthOption(), "74.0");
		v.add(longLoop);
		return v;
	}

	//--------------------------------------------------------------------
	//
	//  Deferred Option Updates
	//
	//--------------------------------------------------------------------

	static boolean deferring = false;

	/**
	 * Each flag stands for one postponed call: grid relayout, frame repaint, GUIFrame.repaintAll
	 * and GUIFrame.refresh, in that order.
	 */
	static boolean pendingGridRefresh = false;
	static boolean pendingDisplayRefresh = false;
	static boolean pendingAudioRefresh = false;
	static boolean pendingScreenRefresh = false;

	/**
	 * Starts a batch with no pending refreshes, so only changes made from now until
	 * endDeferredUpdates cause refreshes.
	 */
	public static void beginDeferredUpdates() {
		deferring = true;
		pendingGridRefresh = pendingDisplayRefresh = pendingAudioRefresh = pendingScreenRefresh = false;
	}

	/**
	 * deferring is cleared before the refreshes run, so a notify call made during them acts at
	 * once instead of setting a flag that the final reset would wipe.
	 */
	public static void endDeferredUpdates() {
		deferring = false;
		if (pendingGridRefresh) GUIFrame.relayoutAll();
		if (pendingDisplayRefresh) ErrorReporter.repaintFrame();
		if (pendingAudioRefresh) GUIFrame.repaintAll();
		if (pendingScreenRefresh) GUIFrame.refresh();
		pendingScreenRefresh = pendingAudioRefresh = pendingDisplayRefresh = pendingGridRefresh = false;
	}

	// Note range, tuning and analysis changes recompute the pitch track
	static void notifyGridChanged() {
		if (deferring) pendingGridRefresh = true;
		else GUIFrame.relayoutAll();
	}
	/**
	 * Both aliases go to notifyGridChanged, so note and display changes trigger a relayout rather
	 * than a plain repaint.
	 */
	static void notifyNoteChanges() {notifyGridChanged();}
	static void notifyDisplayChanged() {notifyGridChanged();}

	/**
	 * Audio changes call GUIFrame.repaintAll, or mark it pending during a batch.
	 */
	static void notifyAudioChanged() {
		if (deferring) pendingAudioRefresh = true;
		else GUIFrame.repaintAll();
	}

	/**
	 * Plain repaint path, the same one that setters such as NoteNamesOption write inline.
	 */
	static void notifyChanged() {
		if (deferring) pendingDisplayRefresh = true;
		else ErrorReporter.repaintFrame();
	}

	// Changes shown in the controls and the info panel as well as the graph
	static void notifyStateChanges() {
		// During a batch this raises both the screen and the display flags, so endDeferredUpdates
		// later runs refresh and repaintFrame once each.
		if (deferring) pendingScreenRefresh = true;
		else GUIFrame.refresh();
		notifyChanged();
	}
}
