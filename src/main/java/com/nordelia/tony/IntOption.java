package com.nordelia.tony;

// integer option
abstract class IntOption extends TextParameter
{

	// constructor
	private IntOption(String initName,Runnable initValidate)
	{super(initName,null);
	} // constructor

	// constructor
	public IntOption(String initName)
	{this(initName,null);
	} // constructor

	/**
	 * Subclasses return the current value, which getLabel shows as text.
	 */
	public abstract int notifyChange();

	@Override
	public final String getLabel() {
		return Integer.toString(notifyChange()); }

	/**
	 * Rejects every value by default. Subclasses must override this for matches to accept
	 * anything.
	 */
	public boolean acceptInt(int value)
	{// acceptInt // generic method to accept a value
		return false;
	} // acceptInt // generic method to accept a value

	// matches // Overrides TextParameter method
	@Override
	public final boolean matches(String text)
	{// matches // Overrides TextParameter method
		try
		{/* try */
			// Surrounding spaces are trimmed. Text that is not an integer is rejected, not thrown.
			int value = Integer.parseInt(text.trim());
			if (acceptInt(value)) return true;
		} /* try */
		catch (NumberFormatException t) {};
		return false;
	} // matches // Overrides TextParameter method

} // class IntOption
