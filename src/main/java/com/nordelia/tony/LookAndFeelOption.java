/*
 * Choice option that hands both reading and applying the look and feel to ErrorReporter.
 */
package com.nordelia.tony;

final class LookAndFeelOption extends ChoiceParameter {
	LookAndFeelOption(String name, Object[] choices) {super(name, choices);}

	@Override
	public boolean matches(String name) {return ErrorReporter.setLookAndFeel(name);}

	@Override
	public Object getValue() {return ErrorReporter.getLookAndFeelName();}
}
