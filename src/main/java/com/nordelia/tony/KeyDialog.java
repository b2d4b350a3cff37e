/*
 * Dialog for choosing a key and a minor switch, with keyboard shortcuts on its panel: the letters
 * a to g pick a key, m toggles minor, and Up, '+', Down and '-' step through the keys. Each
 * shortcut maps through an input-map name to one of four small actions, and each action holds this
 * dialog and acts on one of its two parameters.
 */
package com.nordelia.tony;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

/** Dialog for choosing the key */
public final class KeyDialog extends ParameterDialog
{
  ChoiceParameter  keyChooser = Options.keyOption();
  BooleanParameter minorSwitch = Options.minorOption();

  public KeyDialog(JFrame parent)
  {
    super(parent, "Key");

    addOption(keyChooser);
    addOption(minorSwitch);

    final KeyDialog dialog = this;
    JPanel panel = getPanel();

    // add key response to the keyboard
    InputMap inputMap = panel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

    // alpha keys
    for (char ch='a'; ch<='g'; ch++) {
      // All seven letters share one action name, and SetKeyAction tells them apart by upper-casing
      // the event's action command.
      inputMap.put(ErrorReporter.keyStrokeForChar(ch), "setKey");
    }

    // minor key toggle
    inputMap.put(ErrorReporter.keyStrokeForChar('m'), "toggleMinor");

    // increment/decrement shortcuts
    inputMap.put(ErrorReporter.parseKeyStroke("UP"), "incrementKey");
    inputMap.put(ErrorReporter.keyStrokeForChar('+'), "incrementKey");
    inputMap.put(ErrorReporter.parseKeyStroke("DOWN"), "decrementKey");
    inputMap.put(ErrorReporter.keyStrokeForChar('-'), "decrementKey");

    ActionMap actionMap = panel.getActionMap();
    actionMap.put("setKey", new SetKeyAction(dialog));
    actionMap.put("toggleMinor", new ToggleMinorAction(dialog));
    actionMap.put("incrementKey", new IncrementKeyAction(dialog));
    actionMap.put("decrementKey", new DecrementKeyAction(dialog));

    setTitleText("man.MKey");
  }

  @Override
  public final boolean showDialog()
  {
    return super.showDialog(getOkButton());
  }
}
