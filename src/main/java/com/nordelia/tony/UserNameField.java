/*
 * Binds the user name text field to LicenseManager.userName, storing any entered text without
 * checking it.
 */
package com.nordelia.tony;

final class UserNameField extends AbstractTextParameter
{
	UserNameField(String label)
	{
		super(label);
	}
	
	public final String notifyChange()
	{
		return LicenseManager.userName;
	}
	
	public final boolean matches(String e)
	{
		LicenseManager.userName = e;
		return true;
	}
}
