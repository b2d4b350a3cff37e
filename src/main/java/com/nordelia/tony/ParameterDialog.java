/*
 * Dialog that lays out option controls either on one entry panel or on named tabs, with OK, Cancel
 * and Help buttons, plus Apply when the dialog is not centered. Callers build it, add tabs and
 * options, and then call showDialog. showDialog sizes and packs the dialog once, resets each
 * registered control, shows it and returns whether OK was accepted. OK and Apply commit the
 * controls through validateOptions, while Cancel and Escape clear confirmed and hide the dialog. A
 * static list of all dialogs and a shared cached row height let a look-and-feel change force every
 * dialog to re-pack the next time it is shown.
 */
package com.nordelia.tony;

import java.awt.AWTKeyStroke;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.KeyboardFocusManager;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ParameterDialog extends TrackedDialog {

    private JFrame owner = null;
    /**
     * Set by OK and cleared by Cancel; showDialog returns it once setVisible has returned.
     */
    boolean confirmed = false;
    /**
     * False until showDialog has sized and packed the dialog; setRowHeight clears it on every
     * dialog so their sizes are worked out again.
     */
    boolean packed = false;
    /**
     * Non-null only for dialogs without tabs; showDialog uses this null check to tell the two
     * layouts apart.
     */
    private EntryPanel entryPanel = null;
    /**
     * tabs, tabNames, tabPanels and tabHelpIds exist only for tabbed dialogs and stay null
     * otherwise; the three lists run in parallel, so index i describes the i-th tab added.
     */
    JTabbedPane tabs = null;
    ArrayList tabNames = null;
    private ArrayList tabPanels = null;
    ArrayList tabHelpIds = null;
    String title = null;
    /**
     * The controls that applyOptions resets and validateOptions commits; this class only reads the
     * list.
     */
    ArrayList controls = new ArrayList();
    private boolean centered = false;
    private JPanel mainPanel = null;
    private JButton okButton = null;
    private JPanel buttonPanel = null;
    /**
     * Passed as the preferred width in showDialog; 360 by default and 540 after setLargeHeight.
     */
    private int height = 360;
    /**
     * Shared by all dialogs; a value of 0 or less means it has not yet been worked out for the
     * current look and feel.
     */
    private static int rowHeight = 0;
    /**
     * Lets only the first dialog constructed register the look-and-feel listener.
     */
    private static boolean hooksAdded = false;
    /**
     * Every dialog constructed, so that setRowHeight can mark all of them for re-pack.
     */
    private static ArrayList dialogs = new ArrayList();

    /**
     * Sets the width to 540 pixels; it has an effect only if called before the next pack, because
     * showDialog reads the width only while packed is false.
     */
    public final void setLargeHeight(int large) {

        height = 540;
    }

    public ParameterDialog (JFrame parent, String name) {

        this(parent, name, false, true);
    }

    /**
     * The center area holds either the tab pane or a single entry panel. The button row at the
     * bottom puts OK, optional Apply and Cancel on the left and Help on the right. The empty
     * panels north, east and west pad the edges.
     */
    public ParameterDialog (JFrame parent, String name, boolean hasTabs,
            boolean isCentered) {

        super(parent, name, isCentered);
        owner = parent;
        centered = isCentered;
        dialogs.add(this);

        mainPanel = new JPanel(new BorderLayout());
        if (hasTabs) {
            tabs = new JTabbedPane();
            tabNames = new ArrayList();
            tabPanels = new ArrayList();
            tabHelpIds = new ArrayList();
            mainPanel.add(tabs, BorderLayout.CENTER);
        }
        else {
            entryPanel = new EntryPanel(this);
            mainPanel.add(entryPanel, BorderLayout.CENTER);
        }

        JPanel okButs = new JPanel();
        okButton = new ActionButton("OK");
        okButton.addActionListener(new OkListener(this));
        okButs.add(okButton);
        // Apply commits the controls and then resets them without closing the dialog.
        if (!centered) {
            ActionButton apply = new ActionButton("Apply");
            apply.addActionListener(new ApplyListener(this));
            okButs.add(apply);
        }
        okButs.add(new ActionButton(new CancelAction(this)));

        JPanel helpButs = new JPanel();
        helpButs.add(new ActionButton(new DialogHelpAction(this)));

        buttonPanel = new JPanel(new BorderLayout());
        buttonPanel.add(okButs, BorderLayout.WEST);
        buttonPanel.add(helpButs, BorderLayout.EAST);

        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        mainPanel.add(new JPanel(), BorderLayout.NORTH);
        mainPanel.add(new JPanel(), BorderLayout.EAST);
        mainPanel.add(new JPanel(), BorderLayout.WEST);
        getContentPane().add(mainPanel);
        // Enter triggers OK whichever control has focus, unless that control consumes Enter
        // itself.
        getRootPane().setDefaultButton(okButton);

        final JComponent comp = this.mainPanel;
        final ParameterDialog dialog = this;
        // Bindings made with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT fire while any control inside the
        // main panel has focus: Escape cancels, and F1 opens the dialog's help.
        InputMap inputMap = comp.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(ErrorReporter.parseKeyStroke("ESCAPE"), "quit");
        inputMap.put(ErrorReporter.parseKeyStroke("F1"), "F1help");
        ActionMap actionMap = comp.getActionMap();
        actionMap.put("quit", new CancelAction(dialog));
        actionMap.put("F1help", new DialogHelpAction(dialog));

        if (dialog.tabs != null) {
            // Control-Tab is removed from focus traversal so it can switch tabs; Left and Right
            // switch tabs only when the focused control does not handle those keys itself.
            removeTabKeys(mainPanel);
            inputMap.put(ErrorReporter.parseKeyStroke("control TAB"), "nextTab");
            inputMap.put(ErrorReporter.parseKeyStroke("RIGHT"), "nextTab");
            inputMap.put(ErrorReporter.parseKeyStroke("shift control TAB"), "prevTab");
            inputMap.put(ErrorReporter.parseKeyStroke("LEFT"), "prevTab");

            actionMap.put("nextTab", new NextTabAction(dialog));
            actionMap.put("prevTab", new PreviousTabAction(dialog));
        }

        // The listener resets the shared row height, so every dialog re-packs after a
        // look-and-feel change.
        if (!hooksAdded) {
            ErrorReporter.addLookAndFeelListener(new ResetTask(this));
        }
        hooksAdded = true;
        packed = false;
    }

    public final JPanel getPanel() {
        return mainPanel;
    }

    public final JButton getOkButton() {
        return okButton;
    }

    public final void setTitleText(String name) {
        title = name;
    }

    /**
     * Wraps the component in its own panel and adds it to the button row with no constraint, which
     * BorderLayout places in the center, between the OK group and the Help group.
     */
    public final void addComponent(Component comp) {

        JPanel panel = new JPanel();
        panel.add(comp);
        buttonPanel.add(panel);
    }

    /**
     * Adds a tab whose new entry panel is anchored to the top of a GridBag panel, so short tabs
     * keep their rows at the top, and records the name and help id at the same index. Valid only
     * for tabbed dialogs, because the tab lists are null otherwise.
     */
    public final void addTab(String name, String helpId) {

        EntryPanel entries = new EntryPanel(this);
        JPanel panel = new JPanel(new GridBagLayout());

        LayoutConstraints constraints = new LayoutConstraints(0, 0);
        constraints.anchor = GridBagConstraints.NORTH;
        panel.add(entries, constraints);

        tabs.add(name, panel);
        tabNames.add(name);
        tabPanels.add(entries);
        tabHelpIds.add(helpId);

        // Control-Tab is removed here too, so it reaches the tab-switching binding instead of
        // moving focus.
        removeTabKeys(entries);
    }

    /**
     * Copies the forward and backward traversal key sets, drops Control-Tab and Control-Shift-Tab,
     * and installs the copies, because the sets Swing returns cannot be modified.
     */
    private static void removeTabKeys(JComponent comp) {

        Set s = comp.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
        HashSet set = new HashSet(s);
        set.remove(AWTKeyStroke.getAWTKeyStroke("control TAB"));
        comp.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, set);

        s = comp.getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS);
        set = new HashSet(s);
        set.remove(AWTKeyStroke.getAWTKeyStroke("control shift TAB"));
        comp.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, set);
    }

    /**
     * Finds the tab by name without regard to case and adds the option to its entry panel, with
     * the first matching tab winning. An unknown name throws RuntimeException, and an untabbed
     * dialog fails on its null name list.
     */
    public final void addOption(String tab, ControlSource option) {

        boolean found = false;
        for (int i = 0; i < tabNames.size(); i++) {
            if (((String) tabNames.get(i)).equalsIgnoreCase(tab)) {
                found = true;
                EntryPanel entries = (EntryPanel) tabPanels.get(i);
                entries.addEntry(option);
                break;
            }
        }
        if (!found) {
            throw new RuntimeException("tab " + tab + " not found");
        }
    }

    /**
     * For dialogs without tabs only; entryPanel is null when the dialog has tabs.
     */
    public final void addOption(ControlSource option) {
        entryPanel.addEntry(option);
    }

    /**
     * On the first call after construction, or after a row-height change, sizes the center area
     * from the row count and packs. It then resets every control, centers on the owner if asked
     * to, requests focus for startFocus, clears confirmed and shows the dialog. It returns
     * confirmed as it stands after setVisible returns.
     */
    public final boolean showDialog(JComponent startFocus) {
        int maxRows = 0;

        if (!packed) {
            if (entryPanel == null) {
                for (Iterator i = tabPanels.iterator(); i.hasNext();) {
                    EntryPanel ep = (EntryPanel) i.next();
                    if (ep.getCount() > maxRows) {
                        maxRows = ep.getCount();
                    }
                }
                // The extra row leaves room for the tab strip; a row height of 25 and a tallest
                // tab of 6 rows give (25 + 5) * 7 = 210 pixels.
                tabs.setPreferredSize(new Dimension(height + 5,
                        (getRowHeight() + 5) * (maxRows + 1)));
            } else {
                maxRows = entryPanel.getCount();
                // Four rows at a row height of 21 give (21 + 5) * 4 = 104 pixels.
                entryPanel.setPreferredSize(new Dimension(height,
                        (getRowHeight() + 5) * maxRows));
            }
            pack();
            packed = true;
        }
        
        // Update before showing the dialog
        applyOptions ();
        
        if (centered) {
            setLocationRelativeTo(owner);
        }

        if (startFocus != null) {
            startFocus.requestFocus();
        }

        // Cleared right before showing, so a previous OK does not carry over into this showing.
        confirmed = false;
        setVisible(true);

        return confirmed;
    }

    public boolean showDialog() {
        return showDialog(null);
    }

    /**
     * Resets each control in list order; it runs before the dialog is shown and again after Apply.
     */
    protected final void applyOptions() {

        for (ControlSource control : (ArrayList<ControlSource>) controls) {
            control.reset();
        }
    }

    /**
     * Every control is committed, even after a failure, so all of them are checked in one pass.
     */
    protected final boolean validateOptions() {
        // Returns true only if every commit succeeded, so an empty list gives true; each commit is
        // passed null.
        boolean retval = true;

        for (Iterator i = controls.iterator(); i.hasNext();) {
            ControlSource control = (ControlSource) i.next();
            if (!control.commit(null)) {
                retval = false;
            }
        }

        return retval;
    }

    /**
     * Picks the row height from the first three letters of the look-and-feel name, ignoring case,
     * and caches it until setRowHeight resets it; for example "Metal" gives "Met" and 24. The name
     * must have at least three characters, or substring throws.
     */
    public static int getRowHeight() {
        if (rowHeight <= 0) {
            String plaf = (ErrorReporter.getLookAndFeelName()).substring(0, 3);
            if (plaf.equalsIgnoreCase("win")) {
                rowHeight = 21;
            } else if (plaf.equalsIgnoreCase("met")) {
                rowHeight = 24;
            } else if (plaf.equalsIgnoreCase("CDE") || plaf.equalsIgnoreCase("Mot")) {
                rowHeight = 25;
            } else if (plaf.equalsIgnoreCase("MAC")) {
                rowHeight = 27;
            } else {
                // Any other look and feel gets 25.
                rowHeight = 25;
            }
        }
        return rowHeight;
    }

    /**
     * Sets the shared row height and marks every constructed dialog for re-pack, so each one
     * recomputes its size at its next showDialog. Passing 0 makes the next getRowHeight work the
     * value out from the look and feel again. Always returns true.
     */
    public static boolean setRowHeight(int rh) {
        rowHeight = rh;
        for (Iterator i = dialogs.iterator(); i.hasNext();) {
            ParameterDialog d = (ParameterDialog) i.next();
            d.packed = false;
        }
        return true;
    }
}
