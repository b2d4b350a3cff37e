/*
 * Holds a named list of control and value pairs. apply pushes each stored value into its control
 * through matches. matchValues checks whether every control's current label equals its stored
 * value.
 */
package com.nordelia.tony;

import java.util.ArrayList;

public final class FieldValidator
{
	private String name = null;
	private ArrayList controls = new ArrayList();
	private ArrayList values = new ArrayList();
	
	public FieldValidator(String name)
	{
		this.name = name;
	}
	
	public final String getName()
	{
		return name;
	}
	
	public final void addSetting(ControlSource c, String e)
	{
		controls.add(c);
		values.add(e);
	}
	
	public final boolean apply()
	{
		boolean result = true;
		// Visits every pair even after a failure, so each control still receives its value; the
		// result is true only if all of them accepted.
		for (int i = 0; i < controls.size(); i++) {
			if (!((ControlSource)controls.get(i)).matches((String)values.get(i))) {
				result = false;
			}
		}
		return result;
	}
	
	public final boolean matchValues()
	{
		for (int i = 0; i < controls.size(); i++) {
			ControlSource c = (ControlSource)controls.get(i);
			String a = c.getLabel();
			String b = (String)values.get(i);
			if (!a.equals(b)) {
				// Unequal labels still match only for UnitValue controls, where the longer string
				// is the shorter one plus trailing zeros, e.g. "1.5" and "1.500". Equal-length
				// differences and any other extra characters fail.
				if ((c instanceof UnitValue) == false) return false;
				if (a.length() == b.length()) return false;
				String strA, strB;
				if (a.length() > b.length()) {
					strA = a;
					strB = b;
				}
				else {
					strA = b;
					strB = a;
				}
				if (!strA.regionMatches(0, strB, 0, strB.length())) return false;
				for (int j = strB.length(); j < strA.length(); j++) {
					if (strA.charAt(j) != '0') return false;
				}
			}
		}
		return true;
	}
}
