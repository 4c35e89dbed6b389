package com.fp.common.helper;

/**
 * Bases de calculo: dias del mes / dias del anio.
 */
public enum CalculationBase {

	B360365(360, 365), B365365(365, 365);

	private final int monthBase;
	private final int yearBase;

	private CalculationBase(int pMonthBase, int pYearBase) {
		monthBase = pMonthBase;
		yearBase = pYearBase;
	}

	public int getMonthBase() {
		return monthBase;
	}

	public int getYearBase() {
		return yearBase;
	}
}
