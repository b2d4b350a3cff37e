/*
 * Binds the transaction ID text field to LicenseManager.transactionId, storing any entered text
 * without checking it.
 */
package com.nordelia.tony;

final class TransactionIdField extends AbstractTextParameter
{
	TransactionIdField(String label)
	{
		super(label);
	}
	
	public final String notifyChange()
	{
		return LicenseManager.transactionId;
	}
	
	public final boolean matches(String e)
	{
		LicenseManager.transactionId = e;
		return true;
	}
}
