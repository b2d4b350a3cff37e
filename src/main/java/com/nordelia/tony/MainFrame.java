package com.nordelia.tony;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import com.nordelia.core.TuningEngine;
import com.nordelia.pitch.Pitch;
import com.nordelia.pitch.PitchSearch;
import com.nordelia.pitch.ProcessQueue;

// The main application window: the graph, the volume controls,
// the transport toolbar and the menus.
public final class MainFrame extends GUIFrame
{
	// The open audio file, or null if there is none.
	AudioDocument musicFile = null;
	
	// Maps positions of the music file to sample numbers.
	AudioSampleSource timeMapper = null;
	
	// The selection and play position within the music file.
	Viewport selection = null;
	
	// Information about the measured pitches
	TuningEngine tuning = new TuningEngine();

	// Main graph window
	GraphPanel graphPanel = new GraphPanel(this, tuning);
	
	// Some other stuff in the top bar
	private VolumeSlider inputVolumeSlider = null;
	private LevelMeter vuMeter = null;
	private SpeedSlider outputVolumeSlider = null;
	private LoopCheckBox muteBox = null;
	/**
	 * Field order matters: graphPanel must exist before the zoom bars, and each bar before its
	 * buttons are taken from it.
	 */
	private ZoomToolBar hZoom = new ZoomToolBar(graphPanel, false);
	private JButton hZoomInButton = hZoom.getZoomInButton();
	private JButton hZoomOutButton = hZoom.getZoomOutButton();
	private ZoomToolBar vZoom = new ZoomToolBar(graphPanel, true);
	private JButton vZoomInButton = vZoom.getZoomInButton();
	private JButton vZoomOutButton = vZoom.getZoomOutButton();
	
	// Tools for opening and saving audio files and option files
	RememberedFileDialog wavFileChooser = new RememberedFileDialog(AudioEngine.createFileFilter(), "wavDirectory", null);
	RememberedFileDialog optionsFileChooser = new RememberedFileDialog(new TabFileFilter(this), "optDirectory", null);
	RememberedFileDialog chooser = null;
	
	// Menus
	private NewAction newAction = new NewAction(this);
	private OpenAction openAction = new OpenAction(this);
	private MeasureAction measureAction = new MeasureAction(this);
	private SavePitchesAction savePitchesAction = new SavePitchesAction(this);
	private ShowDeviationsAction showDeviationsAction = new ShowDeviationsAction(this);
	private SaveAction saveAction = new SaveAction(this);
	private SaveAsAction saveAsAction = new SaveAsAction(this);
	private PropertiesAction propertiesAction = new PropertiesAction(this);
	private ReadOptionsAction readOptionsAction = new ReadOptionsAction(this);
	private ResetDefaultsAction defaultsAction = new ResetDefaultsAction(this);
	private WriteOptionsAction writeOptionsAction = new WriteOptionsAction(this);
	private CutAction cutAction = new CutAction(this);
	private CopyAction copyAction = new CopyAction(this);
	private PasteAction pasteAction = new PasteAction(this);
	private SelectAllAction selectAllAction = new SelectAllAction(this);
	ExitAction exitAction = new ExitAction(this);

	// a dialog to show the options
	OptionsDialog optionsDialog = null;
	
	private OptionsAction optionsAction = new OptionsAction(this);
	private RegisterAction registerAction = new RegisterAction(this);
	private UnregisterAction unregisterAction = new UnregisterAction(this);
	private UpdateAction updateAction = new UpdateAction(this);
	JMenuItem unregisterMenuItem = null;
	
	KeyDialog keyDialog = null;
	private KeyAction keyAction = new KeyAction(this);
	
	// Transport buttons on the toolbar
	private RewindAction toBeginningAction = new RewindAction(this);	
	ExtendToStartAction extendToStartAction = new ExtendToStartAction(this);
	private PlayAction playAction = new PlayAction(this);
	JToggleButton playButton = new JToggleButton(playAction);
	private PauseAction pauseAction = new PauseAction(this);
	JToggleButton pauseButton = new JToggleButton(pauseAction);
	private RecordAction recordAction = new RecordAction(this);
	JToggleButton recordButton = new JToggleButton(recordAction);
	private FastForwardAction toEndAction = new FastForwardAction(this);
	ExtendToEndAction extendEndAction = new ExtendToEndAction(this);
	
	// Other buttons on the toolbar
	private LoopAction loopAction = new LoopAction(this);
	JToggleButton loopButton = new JToggleButton(loopAction);
	
	// Debug menu
	private DeveloperModeAction debugModeAction = new DeveloperModeAction(this);
	JCheckBoxMenuItem developerModeItem = new JCheckBoxMenuItem("Developer Mode", ErrorReporter.isDebug());
	boolean developerMenuShown = false;
	
	// Play panel
	private JLabel infoLabel = new JLabel();
	private JLabel hintLabel = new JLabel();

	// Tuning checkboxes
	private BooleanParameter tuningOption = Options.tuningOption();
	/**
	 * Must follow tuningOption, which it is created from.
	 */
	private JCheckBox exaggerateCheckBox = tuningOption.createCheckBox(true, null);

	// Set when the requirements check has passed.
	private boolean ready = false;

	// the persistent option stores
	private OptionStore preferences = null;
	OptionStore optionsStore = null;
	
	// Menu bar with sub menus
	private JMenu fileMenu = null;
	private JMenu optionsMenu = null;
	private JMenu presetsMenu = null;
	private JMenu editMenu = null;
	private JMenu viewMenu = null;
	JMenu debugMenu = null;
	private JMenu helpMenu = null;
	
	// Set once the window is about to be shown
	private boolean shown = false;
	
	// Subcomponent sizes
	private Dimension inputSliderSize = new Dimension(24, 144);
	private Dimension vuMeterSize = new Dimension(12, 130);
	
	//////////////////////////////////////////////////////////////
	// View type
	
	static int viewIndex = 0;
	
	private static String[] viewTypes = {
		"Composite",
		"Amplitude",
		"RMS Amplitude",
		"Pitch",
		"Quality",
		"Spectrum"
	};
	static String[] allViewTypes = {
		"Composite",
		"Amplitude",
		"RMS Amplitude",
		"Pitch",
		"Quality",
		"Spectrum",
		"QSpeKtrum"
	};
	/**
	 * Indexed in parallel with allViewTypes and viewMenuItems. updateView and doRefresh pick views
	 * by these letters.
	 */
	private static char[] viewKeys = {
		'C', 'A', 'R', 'P', 'Q', 'S', 'K' };
	// View types whose horizontal scroll position is kept when switching views
	private static boolean[] viewEnabled = {
		true, true, true, true, true, false, false };
	// References to menu items. Used to enable and disable them depending
	// on the PitchSearch state.
	private static JMenuItem[] viewMenuItems = new JMenuItem[allViewTypes.length];
	JMenuItem devViewItem = null;
	
	//////////////////////////////////////////////////////////////
	// Construction

	// Create the main window. This sets up all the UI elements
	// but does not show it. To show the window, use the method
	// openFile.
	public MainFrame(boolean microphoneOK){
		// If the requirements fail, the frame gets no UI and ready stays false, so openFile does
		// nothing. The message is shown later from the event queue.
		if( !checkRequirements(microphoneOK) ){
			return ;
		}

		// as JFrame
		setPreferredSize(AppInfo.getDefaultSize());

		// Create the option objects
		Options.setEngine(tuning);
		preferences = Options.practiceOptions();
		optionsStore = Options.fullOptions();
		
		// Create the menu and the info dialog
		setJMenuBar(createMenuBar(ErrorReporter.isDebug()));
		optionsDialog = new OptionsDialog(this, ErrorReporter.isDebug());
		developerMenuShown = ErrorReporter.isDebug();

		// Arrange all components into the frame
		JPanel pane = new JPanel();
		pane.setLayout(new GridBagLayout());
		
		LayoutConstraints lc;
		JPanel a;

		// Add graph
		lc = new LayoutConstraints(0, 0, 4, 2).setPadding(5);
		lc.fill = GridBagConstraints.BOTH;
		pane.add(graphPanel, lc.setWeight(100.0, 100.0));
	
		// Add input and output volume sliders and VU meter
		MainFrame mainFrame;
		a = new JPanel(new GridBagLayout());
		// Each audio control is added only when its engine check succeeds. Fields for missing
		// controls stay null, and doRefresh checks for that.
		if (AudioEngine.ensureInputOpen()) {
			a.add(new JLabel(ErrorReporter.loadIcon("Mike", AppInfo.getIconsDir() ) ), lc=new LayoutConstraints(0,0).setWeight(0, 0));
		}
		if (AudioEngine.loadMixers()) {
			inputVolumeSlider = new VolumeSlider(this, inputSliderSize);
			a.add(inputVolumeSlider,
					  lc=new LayoutConstraints(0,1).setWeight(0, 100)
				  	);
			inputVolumeSlider.setToolTipText("Input Volume");
		}
		// The VU meter is always created, since doSetLevel uses it without a check.
		vuMeter = new LevelMeter(vuMeterSize);			
		a.add(vuMeter, 
				 lc=new LayoutConstraints(1,1).setWeight(0,0).setInsets(0, 8, 0, 8)
			);
		vuMeter.setToolTipText("VU Meter");
		if (AudioEngine.closeOutput()) {
			a.add(new JLabel(ErrorReporter.loadIcon("Volume", AppInfo.getIconsDir())),
				lc=new LayoutConstraints(2,0).setWeight(0, 0) 
			 );
		}
		if (AudioEngine.initVolumeControls()) {
			outputVolumeSlider = new SpeedSlider(this, inputSliderSize); 
			muteBox = new LoopCheckBox(this); 
			ErrorReporter.disableSpaceKey(muteBox);
			a.add(outputVolumeSlider, 
				 lc=new LayoutConstraints(2,1).setWeight(0, 100)
			);
			outputVolumeSlider.setToolTipText("Output Volume");
			JPanel b = new JPanel(new BorderLayout());
			b.add(new JLabel("Mute"), BorderLayout.NORTH);
			b.add(muteBox, BorderLayout.SOUTH );
			muteBox.setToolTipText("Mute output");
			a.add(b, lc=new LayoutConstraints(2,2).setWeight(0, 0));
		}
		pane.add(a, lc=new LayoutConstraints(4,0).setWeight(0, 100).setInsets(0, 0, 0, 8));

		// add vertical zoom
		pane.add(vZoom, lc=new LayoutConstraints(4,1).setPadding(5).setWeight(0, 100) );
		
		// add transport buttons
		a = new JPanel(new BorderLayout());
		mainFrame = this;
		JToolBar toolbar = new JToolBar("ToolBar", JToolBar.HORIZONTAL);
		toolbar.setFloatable(false);
		addToolButton(toolbar, new JButton(mainFrame.toBeginningAction), "to Beginning");
		addToolButton(toolbar, mainFrame.playButton, "Play");
		addToolButton(toolbar, mainFrame.pauseButton, "Pause");
		addToolButton(toolbar, mainFrame.recordButton, "Record");
		addToolButton(toolbar, new JButton(mainFrame.toEndAction), "to enD");
		addToolButton(toolbar, mainFrame.loopButton, "Loop");
		a.add(toolbar, BorderLayout.CENTER);
		
		// add hint below transports
		a.add(hintLabel, BorderLayout.SOUTH);
		pane.add(a, lc=new LayoutConstraints(0,2).setPadding(5).setWeight(100, 0));

		// add information panel and exaggerate check box
		a = new JPanel(new BorderLayout());
		a.add(infoLabel, BorderLayout.CENTER);
		JPanel b = new JPanel();
		b.add(new JLabel("<html><b>tUning</b></html>"));
		ErrorReporter.disableSpaceKey(exaggerateCheckBox);
		b.add(exaggerateCheckBox);
		exaggerateCheckBox.setToolTipText("Exaggerate pitch color sensitivity");
		a.add(b, BorderLayout.SOUTH);
		a.setPreferredSize(new Dimension(200, 75));
		a.setMinimumSize(new Dimension(200, 75));
		pane.add(a, lc=new LayoutConstraints(1,2).setPadding(5).setWeight(100, 0));
		
		// add options and key button panel
		a = new JPanel(new BorderLayout());
		ActionButton button;
		button=
		new ActionButton(optionsAction);
		button.setToolTipText("Options dialog");
		a.add(button, BorderLayout.WEST);
		
		ErrorReporter.disableSpaceKey(button);
		button = new ActionButton(keyAction);
		button.setToolTipText("Set key");
		a.add(button, BorderLayout.EAST);
		pane.add(a, lc=new LayoutConstraints(2,2).setPadding(5).setWeight(100, 0));
		ErrorReporter.disableSpaceKey(button);
		
		// Add the horizontal zoom
		pane.add(hZoom, lc=new LayoutConstraints(3,2).setPadding(5).setWeight(100, 0));
	
		// Make panel fit in window
		getContentPane().add(pane);
		mainFrame = this;
		
		// As final step, map keys to actions
		int cond = JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT;
		InputMap keyMap = pane.getInputMap(cond);
		keyMap.put(ErrorReporter.keyStrokeForChar('b'), "beginning");
		keyMap.put(ErrorReporter.keyStrokeForChar('B'), "extendBeginning");
		keyMap.put(ErrorReporter.keyStrokeForChar('p'), "play");		keyMap.put(ErrorReporter.keyStrokeForChar(' '), "pause");
		keyMap.put(ErrorReporter.keyStrokeForChar('r'), "record");	keyMap.put(ErrorReporter.keyStrokeForChar('l'), "loop");
		keyMap.put(ErrorReporter.keyStrokeForChar('d'), "end");
		keyMap.put(ErrorReporter.keyStrokeForChar('D'), "extendEnd");
		keyMap.put(ErrorReporter.keyStrokeForChar('u'), "tuning");
		keyMap.put(ErrorReporter.keyStrokeForChar('o'), "options");
		keyMap.put(ErrorReporter.keyStrokeForChar('k'), "key");
		
		// Shortcuts for the menus
		keyMap.put(ErrorReporter.keyStrokeForChar('t'), "optionsmenu");
		keyMap.put(ErrorReporter.keyStrokeForChar('f'), "file");
		keyMap.put(ErrorReporter.keyStrokeForChar('e'), "edit");
		keyMap.put(ErrorReporter.keyStrokeForChar('v'), "view");
		keyMap.put(ErrorReporter.keyStrokeForChar('h'), "helpMenu");
		keyMap.put(ErrorReporter.keyStrokeForChar('z'), "debugMenu");
		
		// Zoom keys: + and - zoom horizontally, page up and page down vertically.
		keyMap.put(ErrorReporter.keyStrokeForChar('+'), "hZoomIn");
		keyMap.put(ErrorReporter.keyStrokeForChar('-'), "hZoomOut");
		keyMap.put(ErrorReporter.keyStrokeForCode(KeyEvent.VK_PAGE_UP), "vZoomIn");
		keyMap.put(ErrorReporter.keyStrokeForCode(KeyEvent.VK_PAGE_DOWN), "vZoomOut");

		keyMap.put(ErrorReporter.parseKeyStroke("F1"), "F1help");
		keyMap.put(ErrorReporter.parseKeyStroke("control alt Z"), "debugMode");
		
		ActionMap actions = pane.getActionMap();
		
		// programmed actions for the transport buttons
		// These actions simulate a mouse press of the corresponding button.
		actions.put("beginning", mainFrame.toBeginningAction);
		actions.put("extendBeginning", mainFrame.extendToStartAction);
		actions.put("play", new ClickProxyAction(mainFrame, "play", mainFrame.playButton));
		actions.put("pause", new ClickProxyAction(mainFrame, "pause", mainFrame.pauseButton));
		actions.put("record", new ClickProxyAction(mainFrame, "record", mainFrame.recordButton));
		actions.put("loop", new ClickProxyAction(mainFrame, "loop", mainFrame.loopButton));
		actions.put("end", mainFrame.toEndAction);
		actions.put("extendEnd", mainFrame.extendEndAction);
		actions.put("tuning", new ClickProxyAction(mainFrame, "tuning", mainFrame.exaggerateCheckBox));
		actions.put("options", mainFrame.optionsAction);
		actions.put("key", mainFrame.keyAction);
		actions.put("optionsmenu", new ClickProxyAction(mainFrame, "optionsmenu", mainFrame.optionsMenu));
		actions.put("file", new ClickProxyAction(mainFrame, "file", mainFrame.fileMenu));
		actions.put("edit", new ClickProxyAction(mainFrame, "edit", mainFrame.editMenu));
		actions.put("view", new ClickProxyAction(mainFrame, "view", mainFrame.viewMenu));
		actions.put("helpMenu", new ClickProxyAction(mainFrame, "helpMenu", mainFrame.helpMenu));
		actions.put("debugMenu", new ClickProxyAction(mainFrame, "debugMenu", mainFrame.debugMenu));
		actions.put("hZoomIn", new ClickProxyAction(mainFrame, "hZoomIn", mainFrame.hZoomInButton));
		actions.put("hZoomOut", new ClickProxyAction(mainFrame, "hZoomOut", mainFrame.hZoomOutButton));
		actions.put("vZoomIn", new ClickProxyAction(mainFrame, "vZoomIn", mainFrame.vZoomInButton));
		actions.put("vZoomOut", new ClickProxyAction(mainFrame, "vZoomOut", mainFrame.vZoomOutButton));
		actions.put("F1help", new HelpAction("Help for Nordelia", "man.top", null));
		actions.put("debugMode", mainFrame.debugModeAction);
		
		// Make sure that the application closes only by the methods
		// that can control the saving mechanism. 
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowCloser(this));
	}

	/**
	 * checks the java version and the requirements 
	 * @return boolean is the check ok
	 */
	private boolean checkRequirements(boolean microphoneOK) {
		// Check if the JVM meets the minimum version requirement.
		if (ErrorReporter.getJavaVersion() < AppInfo.getRequiredJavaVersion()) {
			// The messages are posted with invokeLater, so they run after the constructor has
			// returned.
			SwingUtilities.invokeLater(new JavaVersionMessage(this));
			return false;
		} 

		// Check if the help tools are available
		try {
			// Loading this class by name only tests that the JavaHelp library is on the class
			// path.
			Class.forName("javax.help.HelpSet");
		} catch (ClassNotFoundException e) {
			SwingUtilities.invokeLater(new MissingFileMessage(this));
			return false;
		}

		if( !microphoneOK  && AudioEngine.isOutdated64BitJvm() ){
			SwingUtilities.invokeLater(new Outdated64BitMessage(this));
			return false;
		}
		ready = true;
		return true;
	}
		
	// Show the main window, opening the given file if there is one,
	// or a new file otherwise.
	public final void openFile(boolean skipInit, File file) {
		// Nothing is shown if checkRequirements failed in the constructor.
		if (!ready) return;
		ProcessQueue.init();
		AudioEngine.addErrorHook();
		if ( !skipInit) {
			preferences.loadPreferences();
		}
		
		keyDialog = new KeyDialog(this);
		
		// load the file specified or provide a new file
		if (file != null) {
			// A file that cannot be opened falls back to a new document, so a document always
			// exists before the window is shown.
			if (!openAudioFile(file)){
				openAudioFile(null);
			}
		} else openAudioFile(null);

	// Show the window
		doRefresh();
		pack();
		pauseButton.requestFocusInWindow();

		// Outside debug mode the main frame covers the whole desktop.
		if( !ErrorReporter.isDebug() )
			setExtendedState(MAXIMIZED_BOTH);

		setLocationRelativeTo(null);
		// doRefresh returns at once until shown is set, so only the refresh after this point
		// updates the controls.
		shown = true;
		doRefresh();
		setVisible(true);

		// Check the registration
		if (!LicenseManager.checkRegistration())
			System.exit(-1);
		
		// The start-up logo covers a new document; a file opened at start-up stays in view.
		graphPanel.setLocked(musicFile.getFile() == null);

		new QueueCutter();
		repaint();
		
		UpdateManager.onStartup();
	}

	//////////////////////////////////////////////////////////////
	// Menus
	
	// Main menu bar
	
	private JMenuBar createMenuBar(boolean isDebug) {
	    JMenuBar menuBar = new JMenuBar();

	// File menu
	    fileMenu = new JMenu("File");
	    fileMenu.setMnemonic('F');
	    JMenuItem item;
		item = fileMenu.add(newAction);
		item.setMnemonic('N');
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK));
		item = fileMenu.add(openAction);
		item.setMnemonic('O');
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK));
		item = fileMenu.add(saveAction);
		item.setMnemonic('S');
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
		fileMenu.add(saveAsAction).setMnemonic('A');
		fileMenu.add(propertiesAction).setMnemonic('P');
		fileMenu.addSeparator();
			fileMenu.add(registerAction).setMnemonic('L');
			unregisterMenuItem = fileMenu.add(unregisterAction);
			unregisterMenuItem.setMnemonic('U');
			// The update item and the last view type are hidden outside debug mode.
			// setDeveloperMode reveals them later.
			unregisterMenuItem.setVisible(isDebug);
		fileMenu.add(updateAction).setMnemonic('C');
		fileMenu.addSeparator();
		fileMenu.add(exitAction).setMnemonic('X');
		menuBar.add(fileMenu);

    // Options menu
		optionsMenu = new JMenu("opTions");
		optionsMenu.setMnemonic('T');
		optionsMenu.add(optionsAction).setMnemonic('O');
		optionsMenu.addSeparator();

		// Create the presets menu
		presetsMenu = new JMenu("Presets");
		ArrayList<FieldValidator> cb = Options.createPresets();
		for (FieldValidator c : cb) {
			presetsMenu.add(new CommandMenuItem(this, c));
		}
		optionsMenu.add(presetsMenu).setMnemonic('P');

		optionsMenu.add(defaultsAction).setMnemonic('D');
		optionsMenu.add(readOptionsAction).setMnemonic('R');
		optionsMenu.add(writeOptionsAction).setMnemonic('W');
		menuBar.add(optionsMenu);
			
	// Edit menu 
	    editMenu = new JMenu("Edit");
	    editMenu.setMnemonic('E');
		item = editMenu.add(cutAction);
		item.setMnemonic('X');
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_DOWN_MASK));
		item = editMenu.add(copyAction);
		item.setMnemonic('C');
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK));
		item = editMenu.add(pasteAction);
		item.setMnemonic('V');
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK));
		item = editMenu.add(selectAllAction);
		item.setMnemonic('A');
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK));
		menuBar.add(editMenu);
	
	// View menu
	    viewMenu = new JMenu("View");
	    viewMenu.setMnemonic('V');
		ButtonGroup group = new ButtonGroup();
		// Entries are radio items in one group, so exactly one view is selected. Item i belongs to
		// allViewTypes[i] and viewKeys[i].
		for (int i = 0; i < allViewTypes.length; i++) {
			String viewType = allViewTypes[i];
			JMenuItem rmi = new JRadioButtonMenuItem(new DisplayTypeAction(this, viewType));
			viewMenuItems[i] = rmi;
			group.add(rmi);
			viewMenu.add(rmi).setMnemonic(viewKeys[i]);
			// The last view type is only shown in developer mode
			if (i == allViewTypes.length-1) {
				if( !isDebug )
					rmi.setVisible(false);
				devViewItem = rmi;
			}
		}
		viewMenuItems[viewIndex].setSelected(true);
		viewMenu.addSeparator();
		viewMenu.add(showDeviationsAction).setMnemonic('D');
		menuBar.add(viewMenu);
		
	// Developer menu
		debugMenu = new JMenu("Developer");
		debugMenu.setMnemonic('D');
		debugMenu.add(developerModeItem);
		developerModeItem.setSelected(ErrorReporter.isDebug());
		developerModeItem.addActionListener(new ToggleAction(this, this, "Debug"));
		debugMenu.add(new SystemInfoAction(this, this, "System Info")).setMnemonic('S');
		debugMenu.add(new AudioInfoAction(this, this, "Audio Info")).setMnemonic('A');
		debugMenu.add(new StatusAction(this, this, "sTatus")).setMnemonic('T');
		debugMenu.add(measureAction).setMnemonic('M');
		debugMenu.add(savePitchesAction);
		debugMenu.add(new PrintAction(this, this, "Show segments")); 
		debugMenu.add(new ExportAction(this, this, "Show queue sizes")); 
		debugMenu.add(new CrashAction(this, this, "throw Exception")).setMnemonic('E');
		debugMenu.add(new RefreshAction(this, this, "Remove file preference")); 
		debugMenu.add(new RemovePreferencesAction(this, this, "Remove user preferences")); 
		debugMenu.add(new MainAction(this, this, "Test")).setMnemonic('T');
		debugMenu.add(new TraceAction(this, this, "Show qTrace"));
		debugMenu.add(new ReportAction(this, this, "Send qTrace"));
		menuBar.add(debugMenu);
		debugMenu.setVisible(isDebug);

	// Help menu
		helpMenu = new JMenu("Help");
		helpMenu.setMnemonic('H');
		String appName = AppInfo.getName();
		if (HelpAction.loadHelpSet(AppInfo.getHelpSetName())) {
			helpMenu.add(new HelpAction(
				"Getting Started Guide", "gs.top",
				"Brief introduction to " + appName
			    )).setMnemonic('G');
			helpMenu.add(new HelpAction(
				"Help for " + appName, "man.top",
				"Complete users guide"
			)).setMnemonic('H');
		}
		AboutAction aboutItem = new AboutAction(this, this, "About " + appName);
		aboutItem.putValue(Action.SHORT_DESCRIPTION, 
		"Information about the application"
		);
		helpMenu.add(aboutItem).setMnemonic('A');
		menuBar.add(helpMenu);
	    return menuBar;
	}
		
	private static void addToolButton(JToolBar toolbar, JComponent b, String tip) {
		b.setToolTipText(tip);
		ErrorReporter.disableSpaceKey(b);		
		toolbar.add(b);
	}

	@Override
	public final void doSetLevel(double level) {
		vuMeter.setLevel(level);
	}
	
	//////////////////////////////////////////////////////////////
	// View type
	
	private static boolean selectView(String name) {	
		int viewType = allViewTypes.length-1;
		// Search from the last entry down, ignoring case. An unknown name ends at -1 and returns
		// false.
		while ( viewType >= 0 && !allViewTypes[viewType].equalsIgnoreCase(name)) {
			viewType--;
		}
		if (viewType < 0) return false;
		MainFrame mainFrame = (MainFrame)MainFrame.getInstance();
		if (mainFrame != null) {
			// A disabled view cannot be chosen. It returns false and leaves viewIndex unchanged.
			if (!viewMenuItems[viewType].isEnabled())
				return false;
			if (mainFrame.musicFile != null) {
				// The horizontal position is saved into the selection only when the view being
				// left keeps its scroll position. The vertical position is always carried over
				// through the model's pending scroll.
				if (viewEnabled[viewIndex]) {
					mainFrame.selection.setOffset(mainFrame.graphPanel.getScrollX());
				}
				mainFrame.graphPanel.getModel().setPendingScroll(mainFrame.graphPanel.getScrollY());
			}
			viewIndex = viewType;
			viewMenuItems[viewIndex].setSelected(true);
			mainFrame.updateView();
			if (mainFrame.musicFile != null) {
				// Restore the scroll only after updateView has installed the new model.
				mainFrame.graphPanel.setScrollPosition(mainFrame.selection.getOffset(), 
				mainFrame.graphPanel.getModel().getPendingScroll());
			}
		} else viewIndex = viewType;
		return true;
	}
	
	/**
	 * creates the view chooser
	 */
	public static ChoiceParameter createViewChooser(char edition) {
		// Only 'D' offers the extra last view type.
		String[] add = edition == 'D'? allViewTypes: viewTypes;
		return new OptionFilter("View type", add);
	}	
	
	private void updateView() {
		if (musicFile == null) {
			graphPanel.setModel(null);
		}
		else {
			Viewport viewer = null;
			char key = viewKeys[viewIndex];
			// A and R show the same timeline and differ only in its modified flag.
			if ( key == 'C') {
				viewer = musicFile.getSelectionView();
			}
			else if ( key == 'A') {
				viewer = musicFile.getTimeline();
				viewer.setModified(false);
			}
			else if ( key == 'R') {
				viewer = musicFile.getTimeline();
				viewer.setModified(true);
			}
			else if ( key == 'P') {
				viewer = musicFile.getPitchView();
			}
			else if ( key == 'S') {
				viewer = musicFile.getMeasureView();
			}			
			else if ( key == 'Q') {
				viewer = musicFile.getVolumeView();
			}
			else if ( key == 'K') {
				viewer = musicFile.getSpectrumView();
			}
			graphPanel.setModel(viewer);			
		}
		doRefresh();
	}

	//////////////////////////////////////////////////////////////
	// Opening a file
	
	// Close any currently open file and open the given one.
	// If the file parameter is null, a new file is created
	// that is not yet on the file system.
	private boolean openAudioFile(File file) {
		// Close originally selected file, if any
		if ( !closeFile(true)) return false;

		graphPanel.setModel(null);
		if (file != null) {
			try {
				musicFile = new AudioDocument(file, graphPanel);
			} catch (UnsupportedAudioFileException ex) {
				ErrorReporter.writeMessage("File " + file + " is not a supported audio file type");
				// A file that fails to open falls through to a new, empty document. Clearing file
				// makes the rest of the method treat it as new: no play selection, graph stays
				// locked.
				file = null;
			} catch (Exception ex) {
				ErrorReporter.writeMessage("Can't open audio file " + file);
				file = null;
			}
		}
		if (file == null) {
			try {
				musicFile = new AudioDocument(graphPanel);
			} catch (Exception ex) {
				ErrorReporter.reportError(ex, "Can't create audio file ");
			}
		}
		timeMapper = musicFile.getAudio();
		selection = musicFile.getTimeline();
		AudioEngine.setSource(musicFile);
		graphPanel.resetScroll();

		// Report error if this sound card does not support the
		// specific format.
		if( (AudioEngine.closeOutput() && !AudioEngine.isOutputFormatSupported(musicFile.getFormat()) )
			|| (AudioEngine.ensureInputOpen()  && !AudioEngine.isInputFormatSupported(musicFile.getFormat()) ))
		{
			playButton.setSelected(false);
			pauseButton.setSelected(false);
			recordButton.setSelected(false);
			ErrorReporter.writeMessage("This file is in an unsupported format.\nRecording and playback will be disabled");
		}
		else if (Options.getOneTouch()) {
			playButton.setSelected(file != null);
			pauseButton.setSelected(true);
			musicFile.setPaused(true);
			if( AudioEngine.ensureInputOpen() && file == null ){
				recordButton.setSelected(true);
				startRecording();
			}
			else recordButton.setSelected(false);
		}
		else {
			// Otherwise the current button states carry over to the new document.
			musicFile.setPaused(pauseButton.isSelected());
			if (recordButton.isSelected())
				startRecording();
		}
		relayout();
		musicFile.refresh(0, false, false, false, false);
		// openFile locks the graph at start-up for a new document. A file loaded from disk unlocks it.
		if (file != null) graphPanel.setLocked(false);
		updateView();
		return true;
	}

	@Override
	public final void doReset() {
		openAudioFile(null);
	}
	
	//////////////////////////////////////////////////////////////
	// Saving a file
	
	// Save the file. If no file is given, ask the user for one.
	// The boolean result indicates if the save was completed.
	private boolean saveAs(File file) {
		stopTransport();

		// Ask user to select filename
		while (file == null) {
			
    		file = wavFileChooser.saveFile(this);

			if (file == null) return false;

			// If user did not specify a .wav, add extension now.
			if (!file.getName().matches(".*\\.[Ww][Aa][Vv][Ee]?$")) {
				file = new File(file.getPath() + ".wav");
			}

			// On Linux, ask before overwriting an existing file
			if (ErrorReporter.isLinux() && file.exists()) {
				int yna = ErrorReporter.confirmYesNoCancel(
					"Overwrite existing " + file.getName() + "?",
					"File exists");
				if (yna == JOptionPane.CANCEL_OPTION) return false;
				else if (yna == JOptionPane.NO_OPTION) file = null;
			}
		}
		
		// File name known; save.
		if (!ProgressDialog.runTask(musicFile.createExportTask(file), true)) return false;

		musicFile.setFile(file);
			
		updateTitle();
		doRefresh();
		return true;
	}
	
	// Stop any playing or recording.
	private void stopTransport() {
		// Invoking the actions with a null event toggles the pressed buttons off. In one-touch
		// mode only pause is toggled, to pause.
		if (Options.getOneTouch()) {
			if (!pauseButton.isSelected())
				pauseAction.actionPerformed(null);
		}
		else {
			if (recordButton.isSelected())
				recordAction.actionPerformed(null);
			if (playButton.isSelected())
				playAction.actionPerformed(null);
		}
	}
	
	// Stop the transport, ask the user whether a modified file should be
	// saved, and close the music file.
	private boolean closeFile(boolean queryForSave) {
		// The transport is stopped first, so nothing plays or records while the user is asked to
		// save.
		stopTransport();
	
		if (musicFile != null) {
			// The save prompt appears only when all three conditions hold. Otherwise the file
			// closes without asking.
			if (Options.getCheckModifiedFiles()
				&& musicFile.isModified()
				&& !musicFile.isEmpty())
			{
				String fileName = "new file";
				File oldFile;
				if ((oldFile = musicFile.getFile()) !=null)
					fileName = oldFile.getName();

				String saveMsg = "Save modified " + fileName + "?";

				// With queryForSave, Cancel aborts the close and a failed save also aborts it.
				// Without it, there is no Cancel: the question repeats until a save succeeds or
				// the user answers No.
				if (queryForSave) {
					int yna = ErrorReporter.confirmYesNoCancel(saveMsg,
						"File modified");
					if (yna == JOptionPane.CANCEL_OPTION) return false;
					else if (yna == JOptionPane.YES_OPTION) {
						if ( !saveAs(musicFile.getFile())) return false; 
					}
				}
				else {
					while (ErrorReporter.confirmYesNo(saveMsg,
						"File modified")) {
						if (saveAs(musicFile.getFile()))
							break;
					}
				}
			}
			
			// Finish the queued tasks, then close the file as a queued task
			// and wait for it.
			AudioEngine.stopPlaybackAndFinish();
			ProcessQueue.drainGui();
			CloseTask closeFile = new CloseTask(this, musicFile);
			ProcessQueue.postProcess( closeFile );
			closeFile.waitUntilDone();
			musicFile = null;
		}
		// Also true when no file was open.
		return true;
	}
	
	private void updatePresetChecks() {
		for (int i = 0; i < presetsMenu.getItemCount(); i++) {
			Component c = presetsMenu.getMenuComponent(i);
			// Separators and other non-command components in the menu are skipped.
			if (c instanceof CommandMenuItem) {
				CommandMenuItem cmi = (CommandMenuItem) c;
				cmi.setSelected(cmi.getCommand().matchValues());
			}
		}
	}
	
	
	//////////////////////////////////////////////////////////////
	// Closing the window
	
	@Override
	public final void doRebuildOptionsDialog() {
		if( optionsDialog!=null ) {
			optionsDialog.unregister();
			optionsDialog.dispose();
		}
		optionsDialog = new OptionsDialog(this, true);		
	}
			
	@Override
	public final boolean doExit(boolean queryForSave) {
		// A cancelled save keeps the application running and returns false. Otherwise preferences
		// and directories are stored before the process ends.
		if ( !closeFile(queryForSave) ) return false;
		
		preferences.storePreferences();
		wavFileChooser.rememberDirectory();
		optionsFileChooser.rememberDirectory();
		
		System.exit(0);
		return false;
	}
	
	//////////////////////////////////////////////////////////////
	// Coordination between the main window and the graph
	
	// Clear any selection, move to the end of the file unless overwriting
	// is allowed, and set the record position accordingly.
	final void prepareSegment() {
		if (selection.hasSelection()) {
			selection.clearSelection();
			graphPanel.refresh();
		}
		// Unless overwriting is allowed, the position moves to the end, so a new recording
		// is appended there.
		if (!Options.getAllowOverwrite() && !selection.isAtEnd())
			selection.setMax(selection.getModelEnd(), true);
		musicFile.setRecordPosition(timeMapper.valueToIndex(selection.getMax()));
	}
	
	// Prepare the segment and start the audio input.
	final void startRecording() {
		prepareSegment();
		// If input cannot start, the engine is stopped and record released.
		if (!AudioEngine.startInput()) {
			AudioEngine.stopPlaybackQuick();
			recordButton.setSelected(false);
		}
	}

	@Override
	public final void doRefreshAtCursor() {
		musicFile.refresh(selection.getMax(), false, false, false, false);
		doRefresh();
	}
	
	@Override
	public final void relayout() {
		// Queued work is dropped before a full recompute is queued for the current file.
		ProcessQueue.drainGui();
		if (musicFile != null) ProcessQueue.postProcess(new RecomputeTask(musicFile));
		if (selection != null)
			musicFile.refresh(selection.getMax(), false, false, false, false);
		doRefresh();
	}
	
	@Override
	public final void doRepaint() {
		ProcessQueue.drainGui();
		graphPanel.refresh();
	}

	
	//////////////////////////////////////////////////////////////
	// Visual updates

	private void updateTitle() {
		StringBuilder newTitle = new StringBuilder(AppInfo.getName());
		if (musicFile != null) {
			newTitle.append(" - ");
			File file;
			if ((file = musicFile.getFile()) != null)
				newTitle.append(file.getName());
			else newTitle.append("New File");
			// isModified marks the title with "*", giving for example "Name - take1.wav*".
			if (musicFile.isModified())
				newTitle.append("*");
		}
		setTitle(newTitle.toString());
	}
	
	@Override
	public final void doRefresh() {
		// Controls are not touched before openFile has prepared the window.
		if (!shown) return;
		hZoom.updateState();
		vZoom.updateState();
		
		if (inputVolumeSlider != null) {
			// The updating flag is raised only around the programmatic setValue. The engine's 0.0
			// to 1.0 volume is rounded to a whole percent, so 0.734 gives 73 and 0.735 gives 74.
			inputVolumeSlider.updating = true;
			inputVolumeSlider.setValue((int) (AudioEngine.getMixerVolume() * 100 + 0.5));
			inputVolumeSlider.updating = false;
		}

		if (outputVolumeSlider != null) {
			outputVolumeSlider.updating = true;
			outputVolumeSlider.setValue((int) (AudioEngine.getVolume() * 100 + 0.5));
			outputVolumeSlider.updating = false;
		}
		
		if (muteBox != null) {
			muteBox.setSelected(AudioEngine.isMuted());
		}

		// When playback has run to its end, one-touch mode falls back to paused. Otherwise the
		// play button is released.
		if (AudioEngine.consumeFinished()){
			if( Options.getOneTouch() ){
				pauseButton.setSelected(true);
			}
			else {
				playButton.setSelected(false);
			}
		}

		// A pressed play or record button counts as running only while not paused. While running,
		// editing and file actions are disabled and the graph stops auto-scrolling.
		boolean playing = (playButton.isSelected()) && !(pauseButton .isSelected());
		boolean recording = (recordButton.isSelected()) && !(pauseButton .isSelected());
		boolean segmentPlaying = playing || recording; 
		
		newAction.setEnabled(!segmentPlaying);
		openAction.setEnabled(!segmentPlaying);
		measureAction.setEnabled(!segmentPlaying);
		saveAction.setEnabled(!segmentPlaying && musicFile!=null && musicFile.isModified());
		saveAsAction.setEnabled(!segmentPlaying && musicFile!=null);
		cutAction.setEnabled(!segmentPlaying && musicFile!=null && selection.hasSelection());
		copyAction.setEnabled(!segmentPlaying && musicFile!=null && selection.hasSelection());
		pasteAction.setEnabled(!segmentPlaying && musicFile!=null && musicFile.canPaste());
		selectAllAction.setEnabled(!segmentPlaying && musicFile!=null );
		propertiesAction.setEnabled(musicFile!=null);
		toBeginningAction.setEnabled(!segmentPlaying && musicFile!=null && !selection.isAtStart());
		extendToStartAction.setEnabled(!segmentPlaying && musicFile!=null && !selection.isAtStart());
		boolean closing = AudioEngine.closeOutput();
		// Play and record exclude each other: each is disabled while the other runs.
		playAction.setEnabled(closing && musicFile != null && !recording);
		recordAction.setEnabled(AudioEngine.ensureInputOpen() && musicFile != null && !playing);
		pauseAction.setEnabled( closing );
		toEndAction.setEnabled(!segmentPlaying && musicFile!=null && !selection.isAtEnd());
		extendEndAction.setEnabled(!segmentPlaying && musicFile!=null && !selection.isAtEnd());
		showDeviationsAction.setEnabled(!segmentPlaying && musicFile!=null && !musicFile.isEmpty());
		graphPanel.setAutoScroll( !segmentPlaying );
		
		// Enable the view types depending on the state of the pitch search
		boolean enabled = PitchSearch.isActive();
		boolean deviations = PitchSearch.isExhaustive();
		// The enable states must be set before the fallbacks below, because selectView refuses a
		// view whose menu item is disabled. Spectrum-by-K needs an exhaustive search, Amplitude is
		// always available, and every other view needs an active search.
		for (int i = allViewTypes.length-1; i >= 0; i--) {
			viewMenuItems[i].setEnabled(viewKeys[i]=='A'? true: (viewKeys[i]=='K'? deviations: enabled));
		}
		// The fallbacks run in order. If the K view loses its exhaustive search it drops to
		// Composite. If Composite is disabled too, selectView refuses it and the next check drops
		// to Amplitude. selectView calls updateView, which calls doRefresh again, but the
		// condition is false by then.
		if( !deviations && viewKeys[viewIndex]=='K' )
			selectView("Composite");
		if( !enabled && viewKeys[viewIndex]!='A' )
			selectView("Amplitude");

		// Update information panel
		infoLabel.setText("<html><b>" + padLeft(tuning.getDescription(), 32) + "<br>"
					+padLeft(String.format("A = %.1f", Pitch.getReference()), 32)+"</b></html>");
		
		// Update hint panel to tell the user what the space key does
		String hint = "";
		boolean play = playButton.isSelected();
		boolean record = recordButton.isSelected();
		boolean lock = pauseButton.isSelected();
		// The hint names what space will do: pause while running, otherwise resume play or record.
		// It is empty when neither button is pressed.
		if (play || record) {
			String keyFor;
			if (!lock)
				keyFor = "Touch space to pause";
			else if (play)
				keyFor = "Touch space to play";
			else
				keyFor = "Touch space to record";
			hint = "<html><b>" + padLeft(keyFor, 35) + "</b></html>";
		}
		hintLabel.setText(hint);

		// Update the Options menu
		updatePresetChecks();
		tuningOption.reset();
		
		// The pending update check runs only while no audio is playing or recording.
		if( !segmentPlaying )
			UpdateManager.runPendingCheck();
		
		// Show the file name and modified state in title
		updateTitle();
	}
	
	
	private static String padLeft(String s, int width) {
		// Prepend one non-breaking space per missing character. For example, "abc" at width 5
		// becomes "&nbsp;&nbsp;abc". Strings at or over the width are returned unchanged.
		for (int i = width - s.length(); i > 0; i--) s = ("&nbsp;") + s;
		return s;
	}

	/**
	 * presents the information about this state of the program
	 * @return the internal data of the program
	 */
	public final String getDebugInfo() {
		StringBuilder info = new StringBuilder();
		info.append( String.format(
			"Play button %s, Pause button %s, Record button %s\n",
			playButton.isSelected(), pauseButton.isSelected(), recordButton.isSelected() ) );

		info.append( AudioEngine.getStatusReport() );
		info.append( ProcessQueue.describe() );
			
		info.append( "Graphpanel: " + graphPanel.describeState() );
		if( musicFile==null )
			info.append( "No music file\n" );
		else 
			info.append( "MusicFile: " + musicFile.describe() );
		return info.toString();
	}

	//////////////////////////////////////////////////////////////
	// Access for the actions

	static boolean selectViewType(String name) {
		return selectView(name);
	}

	static boolean open(MainFrame frame, File file) {
		return frame.openAudioFile(file);
	}

	static boolean save(MainFrame frame, File file) {
		return frame.saveAs(file);
	}

	// Read the options from a file and update the options dialog if it is showing.
	static void readOptionsFile(MainFrame frame, File file, boolean showErrors) {
		boolean report = true;
		try {
			frame.optionsStore.load(file);
			// The dialog reloads the new values only while it is showing.
			if (!frame.optionsDialog.isShowing()) {
				return;
			}
			frame.optionsDialog.applyOptions();
			return;
		} catch (FileNotFoundException e) {
			if (report) {
				ErrorReporter.writeMessage("Can't read options file " + file);
				return;
			}
			return;
		} catch (Exception e) {
			if (report) {
				if (file == null) {
					ErrorReporter.writeMessage("Can't read options file");
					return;
				}
				ErrorReporter.reportDetailed(e, "Can't read options file " + file);
			}
			return;
		}
	}

	// Cut or copy the selected samples. After a cut the play position
	// is moved so that it stays on the same audio.
	static void cutOrCopySelection(MainFrame frame, boolean cut) {
		if (frame.musicFile != null && frame.selection.hasSelection()) {
			// Sample bounds are read before the cut, while the selection still describes them.
			long startSample = frame.selection.getLeftFrame();
			long endSample = frame.selection.getRightFrame();
			if (cut) {
				double start = frame.selection.getLeftBound();
				double end = frame.selection.getRightBound();
				double position = frame.selection.getMax();
				frame.musicFile.cut(startSample, endSample);
				// The play position keeps pointing at the same audio after the cut. With a
				// selection from 2.0 to 5.0, a position of 8.0 moves to 5.0 and a position of 3.0
				// moves to 2.0. A position at or before 2.0 stays where it is.
				if (position > end) {
					frame.selection.setMax(position - (end - start), true);
				} else if (position > start) {
					frame.selection.setMax(start, true);
				}
				frame.selection.clearSelection();
				frame.graphPanel.scrollToValue(frame.selection.getMax(), false);
			} else {
				frame.musicFile.copy(startSample, endSample);
			}
			frame.doRefresh();
		}
	}

	static void setDeveloperMode(MainFrame frame, boolean enabled) {
		ErrorReporter.setDebug(enabled);
		frame.developerModeItem.setSelected(enabled);
		// Developer items are revealed only once, on the first switch on. Turning the mode off
		// does not hide them again.
		if (enabled && !frame.developerMenuShown) {
			frame.debugMenu.setVisible(true);
			// Rebuilds the options dialog with its developer flag set.
			frame.doRebuildOptionsDialog();
			frame.devViewItem.setVisible(true);
			frame.unregisterMenuItem.setVisible(true);
			frame.developerMenuShown = true;
		}
	}

	// Start playing from the current position, within the selection if there is one.
	static void startPlaying(MainFrame frame) {
		// At or past the end of the selection, play restarts at the selection start. With no
		// selection, at or past the end of the extent, play restarts at the model start.
		if (frame.selection.hasSelection() && frame.selection.getMax() >= frame.selection.getRightBound()) {
			frame.selection.setMax(frame.selection.getLeftBound(), true);
		} else if (frame.selection.getMax() >= frame.selection.getModel().getEnd()) {
			frame.selection.setMax(frame.selection.getModelStart(), true);
		}
		long sample = frame.timeMapper.valueToIndex(frame.selection.getMax());
		// Clamp to the file's samples. With samples 0 to 44099, a position mapping to 50000 starts
		// at 44099.
		long start = Math.max(frame.timeMapper.getFirstIndex(), Math.min(frame.timeMapper.getEndIndex(), sample));
		long first = frame.timeMapper.getFirstIndex();
		long last = frame.timeMapper.getEndIndex();
		// With a selection, playback is bounded to it. Otherwise it covers the whole file.
		if (frame.selection.hasSelection()) {
			first = frame.selection.getLeftFrame();
			last = frame.selection.getRightFrame();
		}
		// If playback cannot start, the engine is stopped and the play button released, so the UI
		// never shows a dead play state.
		if (!AudioEngine.startPlayback(start, first, last)) {
			AudioEngine.stopPlaybackQuick();
			frame.playButton.setSelected(false);
		}
	}

	static void printLibraryPaths(MainFrame frame) {
		ErrorReporter.log(System.getProperty("java.library.path"));
		ErrorReporter.log(System.getProperty("java.class.path"));
	}

	static String currentViewType() {
		return allViewTypes[viewIndex];
	}
}
