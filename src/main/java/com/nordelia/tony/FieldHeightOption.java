package com.nordelia.tony;

final class FieldHeightOption extends IntOption {
	FieldHeightOption(String name) {
		super(name);
	}

	@Override
	public int notifyChange() {return ParameterDialog.getRowHeight();}
	/**
	 * ParameterDialog.setRowHeight alone decides whether the row height is accepted.
	 */
	@Override
	public boolean acceptInt(int value) {
        return ParameterDialog.setRowHeight(value);
    }
}
