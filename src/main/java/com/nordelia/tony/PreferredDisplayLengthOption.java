/*
 * Numeric option read from and validated by AudioDocument's default scale; that setter decides
 * whether a value is accepted.
 */
package com.nordelia.tony;

final class PreferredDisplayLengthOption extends UnitValue {
	PreferredDisplayLengthOption(String name) {
		super(name);
	}

	@Override
	public double notifyChange() {return AudioDocument.getDefaultScale();}

	@Override
	public boolean isAccepted(double value) {return AudioDocument.setDefaultScale(value);}
}
