/*
 * Unit tests for APPDates date arithmetic under the default day base and under B365365. They cover
 * the difference between two dates, adding days by year, month or day base, the next date of a
 * weekly or monthly sequence, Julian day numbers and the last day of a month. The error cases are
 * checked through fails, which expects a CommondbException carrying a given code.
 */
package com.fp.persistence.commondb.helper;

import static org.junit.Assert.*;

import com.fp.common.helper.CalculationBase;
import com.fp.persistence.commondb.exception.CommondbException;
import java.sql.Date;
import java.util.Calendar;
import org.junit.Test;

public class APPDatesTest {

	/**
	 * Lets the error-case lambdas throw checked exceptions.
	 */
	interface Op {
		void run() throws Exception;
	}

	static APPDates d(String s) throws Exception {
		return new APPDates(Date.valueOf(s));
	}

	static APPDates d365(String s) throws Exception {
		return new APPDates(Date.valueOf(s), CalculationBase.B365365);
	}

	/**
	 * If op does not throw, fail raises an AssertionError, which the catch does not take, so the
	 * test fails. If op throws, the thrown code must equal the expected one.
	 */
	static void fails(String code, Op op) throws Exception {
		try {
			op.run();
			fail(code);
		} catch (CommondbException e) {
			assertEquals(code, e.getCode());
		}
	}

	@Test
	public void substract() throws Exception {
		// 360: 12*30 - 11*30 + (31->30) - 15
		assertEquals(45, d("2012-01-31").substract(d("2011-12-15")));
		// end of February counts as 30 when the other date is a 30th
		assertEquals(30, d("2012-02-29").substract(d("2012-01-30")));
		// With actual days, February 2012 has 29 days.
		assertEquals(29, d365("2012-03-01").substract(d365("2012-02-01")));
		assertEquals(0, d("2012-03-01").substract(d("2012-03-01")));
		// Subtracting a later date from an earlier one is rejected with COMMONDB-0001.
		fails("COMMONDB-0001", () -> d("2011-12-15").substract(d("2012-01-31")));
	}

	@Test
	public void add() throws Exception {
		// year base is 365 in both bases: actual days
		APPDates a = d("2012-01-31");
		a.addYearBased(45);
		// 2012-01-31 plus 29 days is Feb 29, and 16 more days is Mar 16, for 45 in total.
		assertEquals("2012-03-16", a.toString());
		a = d("2012-01-15");
		a.addMonthBased(45);
		assertEquals("2012-03-01", a.toString());
		a = d("2013-02-28");
		a.addMonthBased(30);
		assertEquals("2013-03-30", a.toString());
		a = d("2012-02-29");
		a.addMonthBased(30);
		assertEquals("2012-03-30", a.toString());
		a = d365("2012-01-15");
		a.addMonthBased(45);
		// With actual days, Jan 15 plus 16 days is Jan 31, and 29 more days is Feb 29.
		assertEquals("2012-02-29", a.toString());
		a = d("2013-02-28");
		// The second argument fixes the day of the month: 31 lands on Mar 31, and null keeps day
		// 28.
		a.addDaysBased(30, 31);
		assertEquals("2013-03-31", a.toString());
		a = d("2013-02-28");
		a.addDaysBased(30, null);
		assertEquals("2013-03-28", a.toString());
		a = d("2012-01-15");
		a.addDaysBased(-45, null);
		// Going back 15 days and then 30 more from Jan 15 under thirty-day months lands on Nov 30.
		assertEquals("2011-11-30", a.toString());
	}

	@Test
	public void nextDateofSequence() throws Exception {
		// 2012-06-04 is a Monday, so the next Friday is June 8.
		assertEquals(Date.valueOf("2012-06-08"), d("2012-06-04").nextDateofSequence(Frequency.WEEKLY, Calendar.FRIDAY).getDate());
		assertEquals("2012-06-30", d("2012-06-15").nextDateofSequence(Frequency.MONTHLY, 31).toString());
		// Day 31 is limited to the month's last day, which is 30 in June and 29 in February 2012.
		assertEquals("2012-02-29", d("2012-02-10").nextDateofSequence(Frequency.MONTHLY, 31).toString());
		// Day 10 has already passed on May 20, so the sequence moves to June 10.
		assertEquals("2012-06-10", d("2012-05-20").nextDateofSequence(Frequency.MONTHLY, 10).toString());
		// BIMONTHLY is rejected with COMMONDB-0002.
		fails("COMMONDB-0002", () -> d("2012-05-20").nextDateofSequence(Frequency.BIMONTHLY, 10));
		// the next date keeps the base; the date it comes from stays as it was
		APPDates a = d365("2012-06-30");
		APPDates next = a.dateFrecuency(Frequency.MONTHLY);
		assertEquals("2012-07-30", next.toString());
		assertSame(CalculationBase.B365365, next.getBase());
		a.addField(Calendar.DAY_OF_MONTH, 1);
		// Adding one day gives July 1, which shows that a stayed on June 30 after dateFrecuency.
		assertEquals("2012-07-01", a.toString());
		assertSame(Frequency.MONTHLY, Frequency.getFrecuency(4));
		assertNull(Frequency.getFrecuency(99));
		assertEquals(Date.valueOf("2012-05-06"), new APPDates("2012-05-06").getDate());
	}

	@Test
	public void julianDate() throws Exception {
		assertEquals(2451545, d("2000-01-01").getJulianDate());
		assertEquals(2456002, d("2012-03-15").getJulianDate());
	}

	@Test
	public void setLastDateOfMonth() throws Exception {
		APPDates a = d365("2013-02-10");
		a.setLastDateOfMonth();
		assertEquals(28, a.getField(Calendar.DAY_OF_MONTH));
		a.addField(Calendar.DAY_OF_MONTH, 1);
		assertEquals("2013-03-01", a.toString());
		// 360: thirty days, but no later than the month's last day
		a = d("2013-01-10");
		a.setLastDateOfMonth();
		assertEquals("2013-01-30", a.toString());
		a = d("2012-02-10");
		a.setLastDateOfMonth();
		assertEquals("2012-02-29", a.toString());
	}
}
