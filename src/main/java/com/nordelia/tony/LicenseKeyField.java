/*
 * Binds the license key field to LicenseManager.pendingLicenseKey and accepts every key; the base
 * class always gets a size of 128, whatever size is passed.
 */
package com.nordelia.tony;

import java.math.BigInteger;

final class LicenseKeyField extends HexParameter
{
	LicenseKeyField(String name, int size)
	{
		super(name, 128);
	}
	
	public final BigInteger notifyChange()
	{
		return LicenseManager.pendingLicenseKey;
	}
	
	public final boolean isValid(BigInteger key)
	{
		LicenseManager.pendingLicenseKey = key;
		return true;
	}
}
