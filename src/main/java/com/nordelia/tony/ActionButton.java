/*
 * JButton whose constructors bind the keystroke ErrorReporter parses from "ENTER", while the
 * button has focus, to a ClickAction, so pressing that key clicks the button just as a mouse press
 * would.
 */
package com.nordelia.tony;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;

public final class ActionButton extends JButton {

	public ActionButton(String text) {
		super(text);
		setupKeyBindings();
	}
	
	public ActionButton(Action action) {
		super(action);
		setupKeyBindings();
	}
	
	private void setupKeyBindings() {
		InputMap inputMap = null;
		inputMap = getInputMap(JComponent.WHEN_FOCUSED);
		inputMap.put(ErrorReporter.parseKeyStroke("ENTER"), "activate");
		ActionMap actionMap = getActionMap();
		actionMap.put("activate", new ClickAction(this));
	}

}
