/*
 * Binds the copies option to LicenseManager.copiesCount: shows that value and stores every entered
 * integer there, always accepting it.
 */
package com.nordelia.tony;

final class CopiesField extends IntOption
{
	CopiesField(String label)
	{
		super(label);
	}
	
	public final int notifyChange()
	{
		return LicenseManager.copiesCount;
	}
	
	public final boolean acceptInt(int value)
	{
		LicenseManager.copiesCount = value;
		return true;
	}
}
