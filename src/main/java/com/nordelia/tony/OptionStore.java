/*
 * Ordered set of options that can be read from and written to a tab-separated text file, parsed
 * from free text, and copied to and from user preferences. Each entry is a name and value pair.
 * Names are matched without regard to case, and the first option with a matching name receives the
 * value through matches. load and loadPreferences gather refused entries in a shared error buffer
 * and return true only when that buffer stays empty. parse and loadPreferences wrap their updates
 * in the Options deferred-update calls.
 */
package com.nordelia.tony;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.prefs.Preferences;

public final class OptionStore {

    /**
     * Holds ControlSource entries in insertion order; duplicates are kept, but every lookup stops
     * at the first name match.
     */
    private ArrayList options = new ArrayList();

    public final void add(ControlSource option) {
        options.add(option);
    }

    public final void addAll(OptionStore optionSet) {
        // The other store's option objects are added by reference, so both stores share them.
        for (ControlSource option : (ArrayList<ControlSource>) optionSet.options) {
            options.add(option);
        }
    }

    public final Collection getOptions() {
        // Returns the live list, so changes a caller makes show up in this store.
        return options;
    }

    /**
     * Reset at the start of each load and loadPreferences run; appendError writes here.
     */
    private StringBuilder errors = null;

    /**
     * Reads the file as "key TAB value" lines. A line is recorded as an error when it has no tab,
     * begins with a tab, names no known option, or holds a value the option refuses. Returns true
     * only if no line was recorded, so an empty file returns true.
     */
    public final boolean load(File optionFile) throws IOException {

        BufferedReader in = new BufferedReader(new FileReader(optionFile));
        String line = null;
        int tab = 0;
        String key = null;
        String value = null;
        boolean found = false;
        errors = new StringBuilder();

        while ((line = in.readLine()) != null) {
            // indexOf gives -1 for a missing tab and 0 for a leading tab, and blank lines take the
            // first case, so all of these count as errors; "gain\t3" gives tab 4, key "gain" and
            // value "3".
            if ((tab = line.indexOf('\t')) <= 0) {
                appendError(line);
                continue;
            }
            key = line.substring(0,tab);
            // Only the first tab splits the line, so any later tabs stay part of the value.
            value = line.substring(tab + 1);
            found = false;

            for (ControlSource option : (ArrayList<ControlSource>) options) {
                if (key.equalsIgnoreCase(option.getName())) {
                    found = true;
                    if (!option.matches(value)) {
                        appendError(line);
                    }
                    break;
                }
            }
            if (!found) {
                appendError(line);
            }
        }
        in.close();
        
        // The errors are written out only in debug mode; the return value reports them either way.
        if (ErrorReporter.isDebug() && (errors.length() > 0)) {
            ErrorReporter.writeMessage ("Errors in " + optionFile.toString() + ":\n" + errors.toString());
        }

        return (errors.length() == 0);
    }

    /**
     * Parses "key:value" lines, or "key TAB value" lines when there is no colon, from a string.
     * Lines without a separator or with an empty key are skipped, and unknown names and refused
     * values are ignored rather than recorded. Returns true when at least one option accepted its
     * value.
     */
    public final boolean parse(String options) {

        Options.beginDeferredUpdates();

        int colon = 0;
        String key = null;
        String value = null;
        boolean changed = false;
        // Any run of CR and LF characters counts as a single break, so blank lines produce no
        // entries.
        String [] lines = options.split("[\\n\\r]+");

        for (String line : lines) {

            // A colon takes precedence over a tab; "rate: 44100" gives colon 4, key "rate" and,
            // after trimming, value "44100".
            if ((colon = line.indexOf(':')) < 0) {
                colon = line.indexOf('\t');
            }
            // 0 would mean an empty key and -1 means neither separator was found.
            if (colon <= 0) {
                continue;
            }

            key = line.substring(0,colon).trim();
            value = line.substring(colon + 1).trim();

            for (ControlSource option : (ArrayList<ControlSource>) this.options) {
                if (key.equalsIgnoreCase(option.getName())) {
                    if (option.matches(value)) {
                        changed = true;
                    }
                    break;
                }
            }
        }

        // Closes the deferred-update block opened before the loop.
        Options.endDeferredUpdates();
        return changed;
    }

    private void appendError(String line) {

        errors.append(line);
        errors.append("\n");
    }

    /**
     * Writes one "name TAB label" line per option, the same layout that load reads back.
     */
    public final void save(File optionFile) throws IOException {

        PrintWriter out = new PrintWriter(new FileWriter(optionFile));

        for (ControlSource option : (ArrayList<ControlSource>) options) {

            out.println(option.getName() + "\t" + option.getLabel());
        }

        out.close();
        // PrintWriter keeps write errors to itself until asked.
        if (out.checkError())
            throw new IOException("Cannot write " + optionFile);
    }

    /**
     * Stores each option's label under its name in the user preferences node; a later option with
     * the same name overwrites the earlier one.
     */
    public final void storePreferences() {

        Preferences prefs = AppInfo.getUserPrefs();

        for (ControlSource option : (ArrayList<ControlSource>) options) {
            prefs.put(option.getName(), option.getLabel());
        }
    }

    /**
     * Gives each option the stored preference with the same name. Names missing from the node
     * leave their option unchanged and are not errors. Returns true when every stored value was
     * accepted.
     */
    public final boolean loadPreferences() {

        Options.beginDeferredUpdates();

        Preferences prefs = AppInfo.getUserPrefs();
        String value = null;
        errors = new StringBuilder();

        for (ControlSource option : (ArrayList<ControlSource>) options) {

            // The null default separates a missing key from a stored value.
            if ((value = prefs.get(option.getName(), null)) != null) {
                if (!option.matches(value)) {
                    // Recorded as "name: value", because there is no source line to quote.
                    appendError(option.getName() + ": " + value);
                }
            }
        }

        Options.endDeferredUpdates();
        
        if (ErrorReporter.isDebug() && (errors.length() > 0)) {
            ErrorReporter.writeMessage ("Errors in user preferences:\n" + errors.toString());
        }

        return (errors.length() == 0);
    }
}
