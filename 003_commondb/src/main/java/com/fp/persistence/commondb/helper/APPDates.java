package com.fp.persistence.commondb.helper;

import com.fp.common.helper.CalculationBase;
import com.fp.common.logger.APPLogger;
import com.fp.persistence.commondb.exception.CommondbException;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * This class has methods for operations with dates. This class can caculate
 * dates in diferents bases: 360/360 or 365/365 years.
 */
public class APPDates implements Comparable {
	private Date date;
	private CalculationBase base;
	private final GregorianCalendar calendar;
	private final SimpleDateFormat formateador;


	/**
	 * Packs 15 October 1582 as day + 31 * (month + 12 * year), the same key toJulian builds from a
	 * 1-based month; dates on or after it get the Gregorian correction.
	 */
	public static final int JGREG = 15 + (31 * (10 + (12 * 1582)));

	/**
	 * Parsed with the transport format yyyy-MM-dd; input that does not match raises
	 * ParseException.
	 */
	public APPDates(String pDate, CalculationBase pBase) throws Exception {
		this(new Date(FormatDates.getInstance()
				.getTransportDateFormat().parse(pDate).getTime()), pBase);

	}

	/**
	 * Constructor for date in string format (yyyy-MM-dd) and Base 360/365 days.
	 * 
	 * @param pDate
	 *            Date attribute.
	 * @throws Exception
	 */
	public APPDates(String pDate) throws Exception {
		this(pDate, CalculationBase.B360365);
	}

	/**
	 * Constructor for date in java.sql.Date format and a given calculation base.
	 * 
	 * @param pDate
	 *            Date attribute.
	 * @throws Exception
	 */
	public APPDates(Date pDate, CalculationBase pBase) throws Exception {
		this.date = pDate;
		this.base = pBase;
		// Each instance owns its calendar. Every mutator changes the calendar and then rebuilds
		// date from it, so the two must stay in step.
		calendar = new GregorianCalendar();
		calendar.setTime(date);
		formateador = FormatDates.getInstance()
				.getTransportDateFormat();

	}
	
	public APPDates(Date pDate, CalculationBase pBase, SimpleDateFormat sdf) throws Exception {
		this.date = pDate;
		this.base = pBase;
		calendar = new GregorianCalendar();
		calendar.setTime(date);
		formateador = sdf;

	}

	/**
	 * Constructor for date in java.sql.Date format and caculation base 360/365
	 * days.
	 * 
	 * @param pDate
	 *            Date attribute.
	 * @throws Exception
	 */
	public APPDates(Date pDate) throws Exception {
		this(pDate, CalculationBase.B360365);
	}

	/**
	 * Get method for date attribute
	 * 
	 * @return Date attribute.
	 */
	public Date getDate() {
		return date;
	}

	/**
	 * Convierte la fecha en timestamp
	 * 
	 * @return timstamp
	 */
	public java.sql.Timestamp getTimestamp() {
		return new java.sql.Timestamp(date.getTime());
	}

	/**
	 * Substract a month to date and move it to the last day of that month.
	 * 
	 * @throws Exception
	 */
	public void substractOneMonth365() throws Exception {

		calendar.add(Calendar.MONTH, -1);
		// The maximum is read after the month change, so 15 March goes to 28 or 29 February.
		int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		calendar.set(Calendar.DAY_OF_MONTH, max);
		date = new Date(calendar.getTimeInMillis());
	}

	/**
	 * Substract two dates, first date is menor than seconds date. caculate days
	 * in calculation base
	 * 
	 * @param pInicialdate
	 *            second date
	 * @throws Exception
	 */
	public int substract(APPDates pInicialdate) throws Exception {

		int days = 0;
		// The argument must not be after this date; a later argument raises COMMONDB-0001.
		if (pInicialdate.getDate().after(date)) {
			throw new CommondbException("COMMONDB-0001",
					"FECHA A RESTAR: {0,date,yyyy-MM-dd} ES MAYOR A: {1,date,yyyy-MM-dd}",
					new Object[] { pInicialdate.getDate(), date });
		}
		// substract365 always steps at least one day before comparing, so equal dates must return
		// here.
		if (pInicialdate.getDate().compareTo(date) == 0) {
			return 0;
		}

		// A month base of 365 counts calendar days; any other month base uses 30/360 counting.
		if (base.getMonthBase() == 365) {
			days = substract365(pInicialdate);
		} else {
			days = substract360(pInicialdate);
		}

		return days;
	}

	/**
	 * Caculate days in Calculation base 365/365
	 * 
	 * @param pInicialdate
	 * @return
	 * @throws Exception
	 */
	private int substract365(APPDates pInicialdate) throws Exception {
		int days = 0;
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(pInicialdate.getDate());
		// Counts one day per pass, so the cost grows with the span. The loop ends only when cal
		// equals date to the millisecond, so both dates need the same time of day.
		do {
			cal.add(Calendar.DATE, 1);
			days++;
		} while (date.compareTo(cal.getTime()) != 0);
		return days;
	}

	/**
	 * Caculate days in Calculation base 360/360
	 * @param pInicialdate Date to substract
	 * @return
	 * @throws Exception
	 */
	private int substract360(APPDates pInicialdate) throws Exception {
		int days = 0;

		int nYears = this.getField(Calendar.YEAR)
					- pInicialdate.getField(Calendar.YEAR);
		int nMonths = this.getField(Calendar.MONTH)
					- pInicialdate.getField(Calendar.MONTH);
		int dayone = this.getField(Calendar.DAY_OF_MONTH);
		
		// Under the 30/360 rule, day 31 counts as day 30.
		if (dayone == 31) {
			dayone = 30;
		}

		int daytwo = pInicialdate.getField(Calendar.DAY_OF_MONTH);
		
		if (daytwo == 31) {
			daytwo = 30;
		}

		int nMonth = this.getField(Calendar.MONTH); 

		// If this date is the last day of February and the start day is 30 or 31, the end counts
		// as day 30. For example, 2012-01-30 to 2012-02-29 gives 30 + (30 - 30) = 30.
		if (nMonth == Calendar.FEBRUARY && this.getField(Calendar.DAY_OF_MONTH)
					== calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			int day = pInicialdate.getField(Calendar.DAY_OF_MONTH);
			if (day == 30 || day == 31) {
				dayone = 30;
			}
		}

		nMonth = pInicialdate.getField(Calendar.MONTH);
		// The same applies to a start on the last day of February. For example, 2013-02-28 to
		// 2013-03-31 gives 1 * 30 + (30 - 30) = 30.
		if (nMonth == Calendar.FEBRUARY && pInicialdate.getField(Calendar.DAY_OF_MONTH)
						== pInicialdate.calendar
								.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			
			int day = this.getField(Calendar.DAY_OF_MONTH);
			if (day == 30 || day == 31) {
				daytwo = 30;
			}
		
		}

		// The year and month differences may have opposite signs. For example, 2012-12-15 to
		// 2013-01-15 gives 360 - 11 * 30 + 0 = 30.
		nYears = nYears * 12 * 30;
		nMonths = nMonths * 30;
		days = dayone - daytwo;
		days = nYears + nMonths + days;
		return days;
	}

	/**
	 * This function add or substract days to date in year base, it uses to screen
	 * day sequence.
	 * 
	 * @param days
	 *            to add
	 * @throws Exception
	 */
	public void addYearBased(int days) throws Exception {

		// This method tests the year base, while addDaysBased and addMonthBased test the month
		// base.
		if (base.getYearBase() == 365) {
			calendar.add(Calendar.DAY_OF_MONTH, days);
		} else {

			// Whole 30-day blocks become calendar months and the rest become plain days. 65 gives
			// +2 months +5 days, and -45 gives -1 month -15 days, because Java division and
			// remainder keep the sign.
			if (Math.abs(days) >= 30) {
				int month = days / 30;
				calendar.add(Calendar.MONTH, month);
				calendar.add(Calendar.DAY_OF_MONTH, days % 30);
			} else {
				calendar.add(Calendar.DAY_OF_MONTH, days);
			}
		}

		date = new Date(calendar.getTime().getTime());
	}
	
	/**
	 * This function add or substract days to date in day base, it uses to pay
	 * day sequence.
	 * 
	 * @param days
	 *            to add
	 * @throws Exception
	 */
	public void addDaysBased(int days, Integer payDay) throws Exception {

		if (base.getMonthBase() == 365) {
			calendar.add(Calendar.DAY_OF_MONTH, days);
		} else {

			if (Math.abs(days) >= 30) {
				int diff = 0; 
				// diff is measured before the month shift, while the calendar is still in
				// February; afterwards it restores a pay day past February's end. For example,
				// 2013-02-28 with payDay 30 and 30 days gives 2013-03-28, plus 2, so 2013-03-30.
				if (calendar.get(Calendar.MONTH) == Calendar.FEBRUARY
						&& calendar.get(Calendar.DAY_OF_MONTH) >= 28
							&& payDay != null
							&& calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
								< payDay.intValue()) {
					diff =  payDay.intValue()
								- calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
				}
				
				
				int month = days / 30;
				calendar.add(Calendar.MONTH, month);
				int d = days % 30;
				calendar.add(Calendar.DAY_OF_MONTH, d);
				
				if(diff > 0){
					
					calendar.add(Calendar.DAY_OF_MONTH, diff);
				}
				
			} else {
				calendar.add(Calendar.DAY_OF_MONTH, days);
			}
		}

		date = new Date(calendar.getTime().getTime());
	}
	
	/**
	 * Metodo que calcula los dias basados en los meses
	 * @param days
	 * @throws Exception
	 */
	public void addMonthBased(int days) throws Exception{
		
		if (base.getMonthBase() == 365) {
			calendar.add(Calendar.DAY_OF_MONTH, days);
		} else {

			if (Math.abs(days) >= 30) {
				int diff = 0; 
				// From day 28 onward in February, the shift is followed by 2 extra days in a
				// 28-day February and 1 in a leap year. So 2013-02-28 plus 30 gives 2013-03-30,
				// and 2012-02-28 plus 30 gives 2012-03-29.
				if (calendar.get(Calendar.MONTH) == Calendar.FEBRUARY && calendar.get(Calendar.DAY_OF_MONTH) >= 28) {
					
					diff = calendar.getActualMaximum(Calendar.DAY_OF_MONTH) == 29 ? 1 : 2;
				}
				
				
				int month = days / 30;
				calendar.add(Calendar.MONTH, month);
				calendar.add(Calendar.DAY_OF_MONTH, days % 30);
				if(diff > 0){
					calendar.add(Calendar.DAY_OF_MONTH, diff);
				}
				
			} else {
				calendar.add(Calendar.DAY_OF_MONTH, days);
			}
		}

		date = new Date(calendar.getTime().getTime());
	}

	/**
	 * Get Date base
	 * 
	 * @return Date base.
	 */
	public CalculationBase getBase() {
		return base;
	}

	/**
	 * Set date base
	 * 
	 * @param base
	 *            date base.
	 */
	public void setBase(CalculationBase base) {

		this.base = base;
	}

	/**
	 * To string.
	 * 
	 * @return date in string format.
	 */
	@Override
	public String toString() {
		
		return formateador.format(date);
	}

	/**
	 * To return field to GregoriCalendar
	 * 
	 * @param pField
	 *            Field Retrieved
	 * @return Field requested.
	 * @throws Exception
	 */
	public int getField(int pField) throws Exception {

		return calendar.get(pField);
	}

	/**
	 * To Return GregorianCalendar Object.
	 * 
	 * @return
	 */
	public GregorianCalendar getGregorianCalendar() {
	
		// Returns the internal calendar itself. Changes made through it reach date only when a
		// mutator rebuilds it.
		return calendar;
	}

	/**
	 * To add to date a number of days from frecuency parameter.
	 * @param pFrecuency
	 * @return APPDates. New date with new frecuency
	 * @throws Exception
	 */
	public APPDates dateFrecuency(Frequency pFrecuency) throws Exception {

		// This instance is left unchanged; the new one keeps this base and formatter.
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(date);
		cal.add(Calendar.DAY_OF_MONTH, pFrecuency.getNumDays(getDate(),formateador));
		return new APPDates(new Date(cal.getTime().getTime()), base, formateador);
	}

	/**
	 * To set day of sequence, data frecuency sequence, like for 30/06/2012, 31/07/2012, and
	 * day sequence is day of month = 31, this method will returns 31/08/2012
	 * @param pFrecuency of the sequence
	 * @param pDay of month
	 * @return APPDates to the next sequence day.
	 * @throws Exception
	 */
	public APPDates nextDateofSequence(Frequency pFrecuency, int pDay) throws Exception {

		int days = pFrecuency.getNumDays(getDate(), formateador);
		
		// Frequencies longer than a month, BIMONTHLY and above, always exceed 31 days and are
		// rejected with COMMONDB-0002.
		if (days > 31) {
			throw new CommondbException("COMMONDB-0002",
					"LA FRECUENCIA DEBE SER MENOR O IGUAL A MENSUAL",new Object[]{});

		}

		if (pDay > days) {
			
			// Only a monthly frequency may ask for day 31. It is cut to the month's length in
			// days, then raised back to 31 below when the landing month has 31 days.
			if((pFrecuency != Frequency.MONTHLY) || (pDay != 31)){
						
				throw new CommondbException("COMMONDB-0003",
						"El DIA {0} NO PUEDE MAYOR AL NUMEOR DE DIAS DE LA FRECUENCIA{1}",new Object[]{pDay, days});
			}else {
				pDay = days;
			}
		}

		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(date);
		if (pFrecuency == Frequency.WEEKLY) {

			// pDay is matched against DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday; the
			// current day counts if it already matches.
			while (cal.get(Calendar.DAY_OF_WEEK) != pDay) {
				
				cal.add(Calendar.DAY_OF_WEEK, 1);
			}
			// The result takes the default base B360365 and the transport format, not this
			// instance's base and formatter; the same holds for the monthly return below.
			return new APPDates(new Date(cal.getTime().getTime()));

		}

		// A day past the month's end rolls into the next month under the default lenient calendar.
		cal.set(Calendar.DAY_OF_MONTH, pDay);
		
		APPLogger.getLogger().debug("Calendario base ==> " + cal.getTime());
		APPLogger.getLogger().debug("Maximo dia del mes ==> " + cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		

		// Steps forward by the frequency until the candidate is no longer before this date.
		while (cal.getTime().before(date)) {

			cal.add(Calendar.DAY_OF_MONTH, days);

		}
		while (((cal.get(Calendar.MONTH) != getField(Calendar.MONTH)) && (pDay != cal.get(Calendar.DAY_OF_MONTH)))) {
			cal.add(Calendar.DAY_OF_MONTH, -1);
		}

		if(cal.get(Calendar.DAY_OF_MONTH) == 30 && cal.getActualMaximum(Calendar.DAY_OF_MONTH) == 31){
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		
		
		return new APPDates(new Date(cal.getTime().getTime()));

	}

	/**
	 * Return Julian Date.
	 * 
	 * @return
	 * @throws Exception
	 */
	public int getJulianDate() throws Exception {

		GregorianCalendar c = new GregorianCalendar();
		c.setTime(date);

		return toJulian(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,c.get(Calendar.DAY_OF_MONTH)); 
	}
	
	/**
	 * <p>Converts a Gregorian date to its corresponding Julian number.</p>
	 *
	 * <p>In the Gregorian calendar, a year is a leap year if its number is divisible
	 * by four, unless it is a century, in which case it must also be divisible by
	 * 400.</p>
	 *
	 * <p>The Julian date number, as used in astronomy, is the number of <em>days</em>
	 * which have elapsed since the beginning of the Julian period. It is
	 * <em>not related</em> to the <em>Julian calendar</em> system that was
	 * established in the days of the Roman Empire.</p>
	 *
	 * @param year the year, in numeric format (-4712 for 4713 BCE, 0 for 1 BCE,
	 *             2012 for 2012 CE, etc.).
	 * @param month the month, from 1 (January) through 12 (December).
	 * @param day the day of the month.
	 * @return the Julian number (integer) corresponding to the given date.
	 */
	private int toJulian(int year, int month, int day) throws Exception {
		int julianYear = year;
		if (year < 0) {
			julianYear++;
		}
		int julianMonth = month;
		// March to December become 4 to 13, and January and February become 14 and 15 of the
		// previous year.
		if (month > 2) {
			julianMonth++;
		}
		else {
			julianYear--;
			julianMonth += 13;
		}

		double julian = (Math.floor(365.25 * julianYear) + Math.floor(30.6001 * julianMonth) + day + 1720995.0);
		// Adds the Gregorian correction 2 - A + A/4, where A is the century of julianYear. For
		// 2000-01-01 the base sum is 730134 + 428 + 1 + 1720995 = 2451558; with A = 19 this gives
		// 2451545.75, floored to 2451545.
		if (day + 31 * (month + 12 * year) >= JGREG) {
			 
			int ja = (int) (0.01 * julianYear);
			julian += 2 - ja + (0.25 * ja);
		}

		return (int) Math.floor(julian);
	}

	/**
	 * Add value to a calendar field
	 * @param field Field to add a value.
	 * @param value Value to add to a calendar field.
	 * @throws Exception
	 */
	public void addField(int field, int value) throws Exception {

		getGregorianCalendar().add(field,value);
		date = new Date(getGregorianCalendar().getTimeInMillis());
	}

	
	/**
	 * Set a value to a calendar field.
	 * @param field Field to set.
	 * @param value Value to set.
	 * @throws Exception
	 */
	public void setField(int field, int value) throws Exception {

		// Only the day of month is clamped to the current month's length, so 31 in April becomes
		// 30; other fields reach the calendar as given.
		if(field == Calendar.DAY_OF_MONTH){
			
			int maxday= getGregorianCalendar().getActualMaximum(
					Calendar.DAY_OF_MONTH);
			
			if(value>maxday){
				
				value=maxday;
			}
		}
		getGregorianCalendar().set(field,value);
		date = new Date(getGregorianCalendar().getTimeInMillis());

	}

	/**
	 * Compare method.
	 * @param pObject Object to compare.
	 * @return number > 0 if date is greater than object, zero if they are equal,
	 * a number < 0 if date is lower or the object is not an APPDates.
	 */
	@Override
	public int compareTo(Object pObject) {

		// Anything that is not an APPDates, null included, compares as smaller.
		if (!(pObject instanceof APPDates)) {

			return -1;
		}

		APPDates d = (APPDates) pObject;
		return this.date.compareTo(d.date);

	}

	/**
	 * Get a number of days of year of date.
	 * @return number of days of year.
	 * @throws Exception
	 */
	public int getDayOfYear() throws Exception {

		GregorianCalendar gcal = new GregorianCalendar();
		gcal.setTime(date);
		return gcal.get(GregorianCalendar.DAY_OF_YEAR);
	}

	/**
	 * Get a number of days of month of date, if date has a DateBase of 360 days, then
	 * always returns 30 days.
	 * @return number of days of a month.
	 * @throws Exception
	 */
	public int getDaysOfMonth() throws Exception {
		
		// A 360 month base always reports 30, even for February.
		if(base.getMonthBase() ==360){
			
			return 30;
		}
		GregorianCalendar gcal = new GregorianCalendar();
		gcal.setTime(date);
		return gcal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * Set day of month to last day and keep month and year.
	 * @throws Exception
	 */
	public void setLastDateOfMonth() throws Exception {
		Calendar gcal = new GregorianCalendar();
		gcal.setTime(date);
		// The minimum keeps a 360 month base at day 30, except in February where the real last day
		// wins. Afterwards the calendar is resynced from date.
		gcal.set(Calendar.DAY_OF_MONTH, Math.min(getDaysOfMonth(), gcal.getActualMaximum(Calendar.DAY_OF_MONTH)));
		date = new Date(gcal.getTimeInMillis());
		calendar.setTime(date);
	}
	
	/**
	 * Get the number of actual month.
	 * 
	 * @return Number of actual month
	 * @throws Exception 
	 */
	public String getMonthOfYear() throws Exception {
		
		// Calendar.MONTH is zero-based; the result is zero-padded, so March gives "03".
		int month = getField(Calendar.MONTH) + 1;
		
		if (month < 10) {
			
			return "0" + month;
		} else {
			
			return "" + month;
		}
	}

}
