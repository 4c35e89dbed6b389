package com.fp.persistence.commondb.helper;

import com.fp.common.helper.CalculationBase;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * This enum defines the frequencies: DAYLY, WEEKLY, BIWEEKLY, MONTHLY,
 * BIMONTHLY, TRIMONTHLY, SEMESTRAL, ANNUAL. A negative number of days means
 * a number of months.
 */
public enum Frequency {

	/**
	 * Constructor arguments are (code, days); a negative day count means that many months.
	 */
	DAYLY(1, 1), WEEKLY(2, 7), BIWEEKLY(3, 15), MONTHLY(4, -1), BIMONTHLY(5,
			-2), TRIMONTHLY(6, -3), SEMESTRAL(7, -6), ANNUAL(8, -12);

	private int numDays;
	private Integer code;
	
	private Frequency(int pCode, int pDays) {
		this.numDays = pDays;
		this.code = pCode;
	}

	/**
	 * This method return the number of days of the frequency from a date.
	 * 
	 * @param pDate
	 *            Date from which the days are counted
	 * @return Number of days.
	 * @throws Exception
	 */
	public int getNumDays(Date pDate, SimpleDateFormat sdf) throws Exception {
		

		int data = numDays;

		// Month frequencies become the day count from pDate to the same day that many months
		// later, so MONTHLY from 31 January 2012 ends on 29 February.
		if (data < 0) {
			
			data = data * -1;
			APPDates d = new APPDates(pDate, CalculationBase.B365365, sdf);
			
			
			d.addField(Calendar.MONTH, data);

			APPDates a= new APPDates(pDate, CalculationBase.B365365, sdf);

			
			data = d.substract(a);
		}

		return data;
	}

	/**
	 * Get the frequency or date convetion by code
	 * @param pCode Code to load
	 * @return Frequency Enum for frequency.
	 * @throws Exception
	 */
	public static Frequency getFrecuency(Integer pCode) throws Exception {
		
		
		Frequency frequency = null;
		// Returns null when no code matches. pCode must not be null, because compareTo unboxes it.
		for (Frequency obj: Frequency.values()) {
			
			if (obj.code.compareTo(pCode) == 0) {
				
				frequency = obj;
			}
		}
		
		return frequency;
	}

	/**
	 * Get the Code from Frequency 
	 * @return Code
	 */
	public Integer getCode() {
		
		return code;
	}
	
	
}
