package com.nordelia.tony;

import java.awt.AWTKeyStroke;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.KeyboardFocusManager;
import java.awt.TextArea;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Globally available error reporting functions
 */
public class ErrorReporter extends com.nordelia.pitch.ErrorReporter {

	/**
	 * Shared by all instances and set by the constructor; until then repaintFrame and beep do
	 * nothing and dialogs have no owner.
	 */
	private static JFrame frame = null;
	/**
	 * Stays 0 until an ErrorReporter is constructed, so openBrowser goes straight to the
	 * manual-URL dialog before that.
	 */
	private static int javaSpecVersion = 0;
	private static String javaVersion = null;

	// Stores the main frame and records the running Java version.
	public ErrorReporter(JFrame frame) {
		ErrorReporter.frame = frame;
		// Closing the main frame ends the whole process.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        String ver = System.getProperty("java.specification.version");
        // Old-style versions carry the major number after "1.": "1.6" gives 6, "1.8" gives 8. Only
        // that one digit is read. Newer ones parse whole, so "17" gives 17.
        if (ver.startsWith("1."))
        	javaSpecVersion = ver.charAt(2)-'0';
        else
        	try {
        		javaSpecVersion = Integer.parseInt(ver);
        	}
        	catch (NumberFormatException e) {
        		// An unreadable version aborts construction, so no reporter exists.
        		throw new RuntimeException("Unable to determine java version");
        	}

        javaVersion = System.getProperty("java.version");
	}

	// Method every class can use for repaint.  It is likely
	// that the main frame is the only one that ever need actually repaint
	public static void repaintFrame() {
		if(frame != null)
			frame.repaint();
	}

	public static void beep()
	{
		if(frame != null)
			frame.getToolkit().beep();
	}

    /**
     * Properties.list shortens long values, so this is a readable summary rather than exact
     * values. Any failure gives the placeholder text instead of throwing.
     */
    public static String getSystemInfo() {

        String systemInfo;

        try {
            Properties p = System.getProperties();
            StringWriter s = new StringWriter();
            p.list(new PrintWriter(s));
            systemInfo = s.toString();
        }
        catch(Exception e) {
            systemInfo = "System info unavailable";
        }

        return systemInfo;
    }
    
    public static void disableD3d()
    {
    	// Only takes effect if set before Java2D starts its rendering pipeline.
    	System.setProperty("sun.java2d.d3d", "false");
    }
    
    public static int getJavaVersion()
    {
    	return javaSpecVersion;
    }
    
    public static String getJavaVersionString()
    {
    	return javaVersion;
    }

    /**
     * A missing property or a failure gives "unknown", which makes isMac, isWindows and isLinux
     * all return false.
     */
    private static String getOsName()
    {
    	try {
	    	return System.getProperties().getProperty("os.name", "unknown");
    	}
    	catch (Exception e) {
    		return "unknown";
    	}
    }
    public static boolean isMac()
    {
    	return getOsName().startsWith("Mac");
    }
    public static boolean isWindows()
    {
    	return getOsName().startsWith("Windows");
    }
    public static boolean isLinux()
    {
    	return getOsName().equalsIgnoreCase("Linux");    	
    }
    // Whether partial repaints need extra columns around them
    public static boolean needsRepaintPadding()
    {
    	return isMac();
    }
    
	// These class can set a debug flag that will set
	// lots of program tracing to the console and log file
	private static boolean debug = false;
	private static boolean echoErrors = false;
	private static boolean writeErrorLog = true;
	private static boolean errorDialogEnabled = true;
	private static boolean echoLog = true;
	private static boolean traceEnabled = false;
	private static boolean reportingEnabled = false;
	private static boolean fileLogging = false;
	private static boolean fileAppend = false;
	private static boolean bufferLog = true;
	
	
	public static boolean isDebug() {
		return debug;		
	}
	
	/**
	 * Debug mode swaps output targets together: output is echoed to the console, and the error log
	 * file and the report dialog are switched off. Turning debug off reverses all five.
	 */
	public static void setDebug(boolean b) {
		debug = b;
		echoLog = b;
		echoErrors = b;
		writeErrorLog = !b;
		errorDialogEnabled = !b;
	}

	/**
	 * The log writer itself is opened lazily, on the first writeLog call after this.
	 */
	public static void enableFileLog(boolean append) {
		fileLogging = true;
		fileAppend = append;
	}

	// Report an error
	@Override
	public final void report(final Throwable e, final String reason) {

		// Off the event thread the call is requeued through ErrorReportTask and returns at once.
		// On the event thread it never returns, because it ends in System.exit.
		if(!SwingUtilities.isEventDispatchThread())
			SwingUtilities.invokeLater(new ErrorReportTask(this, e, reason));

		else {
			// Assemble core information.
			String message = reason + "\n" + e.toString();

			// The buffered log goes before the stack trace, so the report shows recent activity
			// leading up to the error.
			String log = "";
			if (logBuffer.length()>0)
				log = getLog();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            e.printStackTrace(new PrintStream(out));
			String stackTrace = log + out.toString();

			try {
				if (echoErrors) {
					System.out.println(message);
					System.out.println(stackTrace);
				}
				if (errorDialogEnabled)
					new ErrorReportDialog(message, stackTrace).showDialog();

			} catch (final Exception re) {
				// The failure text is capped at 250 characters so the fallback dialog stays
				// readable.
				final String reportErr = re.toString().length() > 250 ? re.toString().substring(0,250) : re.toString();
				message = "Utils.reportError failed: " + reportErr + "\n" + message;
				showErrorDialog(message, "Error");
			}

			// Attempt to write the message and trace to the log file.
			try {

				if (writeErrorLog) {
					// Opening the file this way replaces whatever the trace file held before.
					PrintWriter writer = new PrintWriter(AppInfo.getErrorTraceFile());
					writer.append(message);
					writer.append(stackTrace);
					writer.close();
				}
			}
			catch(final Exception re) {
				// We can't do much more in the case.
			}

			// The process always exits after a report, even when both the dialog and the file are
			// switched off.
			System.exit(-1);
		}
	}

    // Show the message in an error dialog on the event dispatch thread.
	@Override
	public final void write(final String message) {
		// Dialogs must be built on the event thread, so other threads hand the message to
		// MessageTask.
		if(!SwingUtilities.isEventDispatchThread())
			SwingUtilities.invokeLater(new MessageTask(this, message));
		else
			showErrorDialog(message, "Error");
	}

    /**
     * Turns the checked MalformedURLException into an unchecked one, for URLs expected to be well
     * formed.
     */
    public static URL toUrl(String s) {
        try {
            return new URL(s);
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

    // Launch the default browser to display a web page.
	public static void openBrowser(String url) {
        
        // Attempt to use the new opening mechanism in Java 1.6.
        boolean ok = javaSpecVersion >= 6;
        // The Desktop browse API needs Java 6. A wait cursor shows during the call, and any
        // failure sets ok to false so the manual dialog appears.
        if(javaSpecVersion >= 6) {
        	GUIFrame.getInstance().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try {
                java.net.URI uri = new java.net.URI(url);
                java.awt.Desktop.getDesktop().browse(uri);
            } catch(Exception e) {
            	ok = false;
            }
            GUIFrame.getInstance().setCursor(Cursor.getDefaultCursor());
        }
        
        // If that fails, ask the user to open the URL manually.
        if(ok == false) {
        	showErrorDialog("You may be running an older version of Java, that cannot\n" +
        			"directly invoke your web browser.  Please start your\n" +
        			"browser (Safari or Internet Explorer) and type the\n" +
        			"following URL into the address bar:\n    " + url, "Can't link to browser");
        }
	}

	/**
	 * Opened once and kept open, and shared by every later writeLog call.
	 */
	private static PrintWriter logWriter = null;

	@Override
	public final void writeLog(final String message, boolean addNewline) {
		// Echo to the console, append to the log file and keep in the
		// in-memory buffer, as enabled.  Log file lines always end with a newline.
		boolean newline = true;

		if (echoLog)
			System.out.println(message);		
		
		if (fileLogging)
			try {
				if (logWriter == null)
					logWriter = new PrintWriter(new FileWriter(AppInfo.getErrorTraceFile(), fileAppend),true);

				if(newline)
					logWriter.println(message);
				else
					logWriter.print(message);
				logWriter.flush();
			}
			catch (Exception e) {};

		if (bufferLog)
			appendLog(message);
	}

	private static StringBuilder logBuffer = new StringBuilder();
	/**
	 * That is 4,194,304 characters.
	 */
	private static int maxLogLength = 1024 * 1024 * 4;

	public static void appendLog(String message)
	{
		// UTC time of day from epoch milliseconds. For example, 45,296,789 ms formats as
		// 12:34:56.789.
		int timeMillis = (int)(new Date().getTime() % 86400000);
		int millis = timeMillis % 1000;
		int seconds = (timeMillis / 1000) % 60;
		int minutes = (timeMillis / 1000 / 60) % 60;
		int hours = timeMillis / 1000 / 60 / 60;

		StringBuilder sb = new StringBuilder(String.format("%02d:%02d:%02d.%03d", hours, minutes, seconds, millis));
		sb.append(" ");
		sb.append(Thread.currentThread().getName());
		sb.append(" ");
		sb.append(message);
		sb.append("\n");
		// Appending and trimming share one lock, so lines from concurrent threads are not lost or
		// torn during a trim.
		synchronized (instance)
		{
			logBuffer.append(sb);
			// At the limit the older half is dropped. A length of 4,194,400 keeps the last
			// 2,097,248 characters, and the cut may fall mid-line.
			if (logBuffer.length() >= maxLogLength)
				logBuffer = new StringBuilder(logBuffer.toString().substring(maxLogLength/2, logBuffer.length()));
		}
	}

	public static String getLog()
	{
		// Read under the lock that appendLog holds while it appends or trims.
		synchronized (instance)
		{
			return logBuffer.toString();
		}
	}
	
	
	/**
	 * Run in the order added after every successful look-and-feel change. They are never removed.
	 */
	private static ArrayList lookAndFeelListeners = new ArrayList();

    public static void addLookAndFeelListener(Runnable r) {
        lookAndFeelListeners.add(r);
    }

	/**
	 * The active look is matched exactly; installed looks are matched ignoring case. The method
	 * returns true if the look was already active or was switched, and false if it was not found
	 * or failed. Details are reported only in debug mode.
	 */
	public static boolean setLookAndFeel(String lookAndFeelName) {

		// If we're already using that look and feel, do nothing.
		if(UIManager.getLookAndFeel().getName().equals(lookAndFeelName))
			return true;
		
		UIManager.LookAndFeelInfo[] lookAndFeels = UIManager.getInstalledLookAndFeels();
		for(int i = 0; i < lookAndFeels.length; i++) {
			if(lookAndFeels[i].getName().equalsIgnoreCase(lookAndFeelName)) {

				// Attempt to set the look and feel.
				String installClass = lookAndFeels[i].getClassName();
				try {
					UIManager.setLookAndFeel(installClass);
					if(frame != null)
						SwingUtilities.updateComponentTreeUI(frame);
					// Tracked dialogs are separate windows and are not reached by updating the
					// frame's tree.
					Iterator it = TrackedDialog.getOpenDialogs().iterator();
					while(it.hasNext()) {
						TrackedDialog dialog = (TrackedDialog)it.next();
						SwingUtilities.updateComponentTreeUI(dialog);
					}

					it = lookAndFeelListeners.iterator();
					while(it.hasNext()) {
						Runnable r = (Runnable)it.next();
						r.run();
					}
					
					return true;
				}
				catch(Exception ex) {
					if (debug)
						reportDetailed(ex, "Can't install " + lookAndFeelName + " look and feel");
					return false;
				}
			}
		}

		if (debug)
		{
			StringBuilder installedLooks = new StringBuilder();
			installedLooks.append("Can't find " + lookAndFeelName + " look and feel.\nInstalled options are:");
			for(int i = 0; i < lookAndFeels.length; i++)
				installedLooks.append("\n\t" + lookAndFeels[i].getName());
			writeMessage(installedLooks.toString());
		}

        return false;
    }

    public static String[] getLookAndFeelNames()
    {
		UIManager.LookAndFeelInfo[] lookAndFeels = UIManager.getInstalledLookAndFeels();
		String[] lookAndFeelNames = new String[lookAndFeels.length];
		for(int i = 0; i < lookAndFeels.length; i++)
			lookAndFeelNames[i] = lookAndFeels[i].getName();

        return lookAndFeelNames;
    }

    public static String getLookAndFeelName()
    {
    	String name = UIManager.getLookAndFeel().getName();
    	// The longer Aqua name is reported as the shorter "Mac OS X".
    	if (name.equalsIgnoreCase("Mac OS X Aqua"))
    		name = "Mac OS X";
    	return name;
    }

	// For ease of use, accept strings even though Java uses the KeyStroke
	// data type.  Rather similar to Swing's notation for keystrokes,
	// except that it reports errors instead of throwing exceptions.
	public static KeyStroke parseKeyStroke(String str) {

		KeyStroke k = null;

		if((k = KeyStroke.getKeyStroke(str)) == null)
			writeMessage(str + " keystroke not found");

		return k;
	}

	public static KeyStroke keyStrokeForChar(char ch) {

		KeyStroke k = null;

		if((k = KeyStroke.getKeyStroke(ch)) == null)
			writeMessage(ch + " keystroke not found");

		return k;
	}

	public static KeyStroke keyStrokeForCode(int keyCode) {

		KeyStroke k = null;

		// A key-code keystroke with no modifiers.
		if((k = KeyStroke.getKeyStroke(keyCode, 0)) == null)
			writeMessage(keyCode + " keystroke not found");

		return k;
	}
	
	public static void disableSpaceKey(JComponent button) {
		InputMap im = button.getInputMap(JComponent.WHEN_FOCUSED);
		// Binding to "none" leaves space without an action, so it no longer presses the focused
		// component.
		im.put(KeyStroke.getKeyStroke("pressed SPACE"), "none");
		im.put(KeyStroke.getKeyStroke("released SPACE"), "none");		
	}

	/**
	 * Looks for "/dir/name.gif" on the classpath first, then as a file relative to the working
	 * directory. It throws if neither exists.
	 */
	public static Icon loadIcon(String name, String dir) {

		Icon icon = null;
		String fname = dir + "/" + name + ".gif";
		URL iconLocation = ErrorReporter.class.getResource("/" + fname);		
		
		if(iconLocation != null)
			icon = new ImageIcon(iconLocation);
		else if(new File(fname).exists())
			icon = new ImageIcon(fname);

		if(icon == null) 
			throw new RuntimeException("Can't locate icon resource " + fname);
		
		return icon;
	}
	

    // Show a modal dialog with the given options.  Returns the index
    // of the selected option.
	private static int showOptionDialog(String message, String title, String[] options, String helpLink) {

		// Compute the approximate size of the dialog required.
		message = message.replace((char)0, '|');
		// A tab counts as one column when sizing.
		message = message.replace('\t', ' ');
		int lines = 1;
		int maxLineLen = 0;
		int lineLen = 0;
		boolean htmlMode = message.startsWith("<html>");

		// In HTML mode tags take no width, and <br> resets the line width but does not add to the
		// line count.
		for(int i = 0; i < message.length(); i++) {
			if(message.charAt(i) == '\n') {
				lines++;
				if(lineLen > maxLineLen)
					maxLineLen = lineLen;
				lineLen = 0;
			}
			else if(htmlMode && message.charAt(i) == '<') {
				int closeIndex = message.indexOf('>', i);
				if(closeIndex > 0) {
					String tag = message.substring(i + 1, closeIndex);
					if(tag.equalsIgnoreCase("br"))
						lineLen = 0;

					i = closeIndex;
				}
			}
			else
				lineLen++;
		}
		if(lineLen > maxLineLen)
			maxLineLen = lineLen;

		// Create the dialog panel, and determine whether we need to
		// create a scrolling text area.
		JDialog dialog = new JDialog(frame, title, true);
		JPanel panel = new JPanel(new BorderLayout(10, 10));
		// Long text gets a read-only text area clamped to 4–24 rows and 20–60 columns, with
		// scrollbars where the real size exceeds that. For example, 30 lines of 100 characters
		// give 24x60 with both scrollbars.
		if(lines > 8 || maxLineLen > 80) {
			int scrollPolicy = TextArea.SCROLLBARS_NONE;
			if(lines > 24 && maxLineLen > 60)
				scrollPolicy = TextArea.SCROLLBARS_BOTH;
			else if(lines > 24)
				scrollPolicy = TextArea.SCROLLBARS_VERTICAL_ONLY;
			else if(maxLineLen > 60)
				scrollPolicy = TextArea.SCROLLBARS_HORIZONTAL_ONLY;
			if(lines < 4)
				lines = 4;
			if(lines > 24)
				lines = 24;
			if(maxLineLen < 20)
				maxLineLen = 20;
			if(maxLineLen > 60)
				maxLineLen = 60;

			TextArea textArea = new TextArea(message, lines, maxLineLen, scrollPolicy);
			textArea.setEditable(false);
			panel.add(textArea, BorderLayout.CENTER);
		}
		else {
			if(htmlMode == false)
				message = "<html>" + message.replace("\n", "<br>") + "</html>";
			panel.add(new JLabel(message));
		}

		// Empty panels act as margins on three sides.
		panel.add(new JPanel(), BorderLayout.NORTH);
		panel.add(new JPanel(), BorderLayout.EAST);
		panel.add(new JPanel(), BorderLayout.WEST);

		// Create the option panel.
		JPanel buttonPanel = new JPanel();
		JButton defaultButton = null;
		for(int i = 0; i < options.length; i++) {
			JButton button = new ActionButton(options[i]);
			button.addActionListener(new CloseDialogListener(dialog, i));
			buttonPanel.add(button);
			if(i == 0)
				defaultButton = button;
		}
		if(helpLink != null) {
			JButton helpButton = new JButton("Help");
			helpButton.addActionListener(new HelpLinkListener(helpLink, dialog));
			buttonPanel .add(helpButton);
		}

		panel.add(buttonPanel, BorderLayout.SOUTH);

		// Display the dialog.
		dialog.getContentPane().add(panel);
		dialog.pack();
		// Arrow keys also move focus between the option buttons.
		addArrowFocusKeys(panel);
		defaultButton.requestFocusInWindow();
		dialog.setLocationRelativeTo(frame);
		// Closing the window picks the last option: OK, No or Cancel.
		selectedOption = options.length - 1;
		dialog.setVisible(true);
		// Reached once a button's listener has stored its index and hidden the dialog, or once the
		// window is closed.
		return selectedOption;
	}

	public static void addArrowFocusKeys(JPanel panel)
	{
		// By default, arrow keys are not associated with dialog traversal
		// keys, probably to avoid conflicts with listboxes.  Add them back.
		Set s = panel.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
		// The returned set cannot be modified, so it is copied before adding the arrow key.
		s = new HashSet(s);
		s.add(AWTKeyStroke.getAWTKeyStroke("RIGHT"));
		panel.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, s);

		Set s2 = panel.getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS);
		s2 = new HashSet(s2);
		s2.add(AWTKeyStroke.getAWTKeyStroke("LEFT"));
		panel.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, s2);
	}

    // Holds selected dialog option.
	static int selectedOption = 0;

	// Common dialog implementations.
	public static void showErrorDialog(String message, String title) {
        showOptionDialog(message, title, new String[] { "OK" }, null);
	}
	public static void showErrorDialogWithHelp(String message, String title, String link) {
        showOptionDialog(message, title, new String[] { "OK" }, link);
	}

	final private static String[] yesNoOptions = 
			new String[] {"Yes", "No"};

	public static boolean confirmYesNo(String message, String title) {
        // Index 0 is "Yes".
        if(showOptionDialog(message, title, yesNoOptions, null) == 0)
            return true;
        else
            return false;
	}

	final private static String[] yesNoCancelOptions = 
			new String[] {"Yes", "No", "Cancel"};

	public static int confirmYesNoCancel(String message, String title) {
        // Returns 0 for Yes, 1 for No and 2 for Cancel.
        return showOptionDialog(message, title, yesNoCancelOptions, null);
	}
}
