package com.fp.persistence.commondb.helper;

import com.fp.common.helper.Constant;
import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.commondb.exception.CommondbException;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.persistence.EntityManager;

import org.hibernate.HibernateException;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.type.DateType;
import org.hibernate.type.TimestampType;

/**
 * This class has date formats.
 */

public final class FormatDates {
	private static FormatDates cache = null;
	private SimpleDateFormat vDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat vDate = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat vTimestamp = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss.SSS");
	private SimpleDateFormat vTime = new SimpleDateFormat("mm:ss.SSS");
	private SimpleDateFormat vTimeInseconds = new SimpleDateFormat("ss.SSS");

	/**
	 * The constructor is private for singleton pattern
	 */
	private FormatDates() {

	}

	/**
	 * This is the method for calling this class, when we need a format date, a
	 * object type like a string or some, we use some the format date objects.
	 * 
	 * @return Return a instance of this class
	 */
	public static FormatDates getInstance() {

		// The lock is taken on every call, so concurrent first calls still build only one
		// instance.
		synchronized (FormatDates.class) {

			if (cache == null) {

				cache = new FormatDates();
			}
		}

		return cache;

	}

	/**
	 * This method return the TIME(ss.SSS) date format
	 * 
	 * @return get the SimpleDateFormat("ss.SSS")
	 */
	public SimpleDateFormat getTimeInSeconds() {

		// The fields are set at construction; this null check only rebuilds one that has been
		// cleared.
		if (vTimeInseconds == null) {

			vTimeInseconds = new SimpleDateFormat("ss.SSS");

		}
		// SimpleDateFormat is not thread-safe, so each getter hands out a clone and never lends
		// the shared instance.
		return (SimpleDateFormat) vTimeInseconds.clone();

	}

	/**
	 * This method return the DATE (yyyy-MM-dd) format that we can use in the
	 * transport components.
	 * 
	 * @return get the SimpleDateFormat("yyyy-MM-dd")
	 */
	public SimpleDateFormat getTransportDateFormat() {
		
		if (vDate == null) {
			
			vDate = new SimpleDateFormat("yyyy-MM-dd");

		}
		return (SimpleDateFormat) vDate.clone();
	}

	/**
	 * This method return the DATETIME (yyyy-MM-dd HH:mm:ss) format that we can
	 * use in the transport components.
	 * 
	 * @return get the SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
	 */
	public SimpleDateFormat getTransportDatetimeFormat() {

		if (vDateTime == null) {

			vDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}

		return (SimpleDateFormat) vDateTime.clone();
	}

	/**
	 * This method return the TIMESTAMP (yyyy-MM-dd HH:mm:ss.SSS) format that we
	 * can use in the transport components.
	 * 
	 * @return get the SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
	 */
	public SimpleDateFormat getTransportTimestampFormat() {

		if (vTimestamp == null) {
			
			vTimestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		}
		return (SimpleDateFormat) vTimestamp.clone();
	}

	/**
	 * This method return the TIME (HH:mm) format that we can use in the
	 * transport components.
	 * 
	 * @return get the SimpleDateFormat("HH:mm")
	 */
	public SimpleDateFormat getHourSecondsFormat() {

		// Returns a new format on each call, with no cached field.
		return new SimpleDateFormat("HH:mm");
	}

	/**
	 * This method return get one Time Format
	 * 
	 * @return get the TIME('HH:mm:ss') format
	 */
	public SimpleDateFormat getTimeFormat() {

		return new SimpleDateFormat("HH:mm:ss");
	}

	/**
	 * This method return get one Time count Format
	 * 
	 * @return get the TIMECOUNT('mm:ss.SSS') format
	 */
	public SimpleDateFormat getTimeCountFormat() {

		if (vTime == null) {

			vTime = new SimpleDateFormat("mm:ss.SSS");
		}
		return (SimpleDateFormat) vTime.clone();
	}

	/**
	 * Get database Timestamp
	 * 
	 * @return Timestamp and time of database
	 * @throws HibernateException
	 * @throws CommondbException
	 * @throws Exception
	 */
	@SuppressWarnings("deprecation")
	public Timestamp getDataBaseTimestamp() throws HibernateException,
			CommondbException, Exception {

		Timestamp timestamp = null;
		String dialect = Constant.getDialect(PersistenceHelper
				.getEntityManager());
		// Every dialect branch selects the same statement as this default.
		String sql = "select CURRENT_TIMESTAMP as timestamp";

		// Sybase
		if (dialect.compareTo("org.hibernate.dialect.SybaseDialect") == 0) {

			sql = "select CURRENT_TIMESTAMP as timestamp";

		}

		// Informix
		if (dialect.compareTo("org.hibernate.dialect.InformixDialect") == 0) {

			sql = "select CURRENT_TIMESTAMP as timestamp";
		}

		SQLQuery q = PersistenceHelper.getSession().createSQLQuery(sql);
		q.addScalar("timestamp", new TimestampType());
		timestamp = (Timestamp) q.uniqueResult();

		// If the database returns no milliseconds, take them from the local clock
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTimeInMillis(timestamp.getTime());

		// Only the millisecond field is replaced; seconds and larger fields stay as the database
		// returned them.
		if (gc.get(Calendar.MILLISECOND) == 0) {

			GregorianCalendar gc1 = new GregorianCalendar();
			gc1.setTimeInMillis(System.currentTimeMillis());
			gc.set(Calendar.MILLISECOND, gc1.get(Calendar.MILLISECOND));
			timestamp = new Timestamp(gc.getTimeInMillis());
		}
		return timestamp;

	}

	/**
	 * Get database Timestamp
	 * 
	 * @return Timestamp and time of database
	 * @throws HibernateException
	 * @throws CommondbException
	 * @throws Exception
	 */
	public Timestamp getDataBaseTimestamp(EntityManager pEntityManager)
			throws HibernateException, CommondbException, Exception {

		String dialect = Constant.getDialect(pEntityManager);
		String sql = "select CURRENT_TIMESTAMP as timestamp";

		// Sybase
		if (dialect.compareTo("org.hibernate.dialect.SybaseDialect") == 0) {

			
			sql = "select CURRENT_TIMESTAMP as timestamp ";
		}

		// Informix
		if (dialect.compareTo("org.hibernate.dialect.InformixDialect") == 0) {
			
			sql = "select CURRENT_TIMESTAMP as timestamp";
		}

		// The delegate must be a Hibernate Session. Unlike the no-argument overload, this one
		// returns milliseconds exactly as the database gives them.
		SQLQuery q = ((Session) pEntityManager.getDelegate())
				.createSQLQuery(sql);
		q.addScalar("timestamp", new TimestampType());
		return (Timestamp) q.uniqueResult();
	}

	
	/**
	 * Get database Date
	 * @return Date of database
	 * @throws HibernateException
	 * @throws CommondbException
	 */
	public Date getDataBaseDate() throws HibernateException, CommondbException {

			SQLQuery q = PersistenceHelper
					.getSession()
					.createSQLQuery("select localtimestamp  as timestamp");

			// DateType keeps only the date part of localtimestamp.
			q.addScalar("timestamp", new DateType());

			return (Date) q.uniqueResult();
	}
	
	

	/**
	 * Get the partition setup in database.
	 * 
	 * @param pDate
	 *            Date to query
	 * @return string to create a partition.
	 * @throws Exception
	 */
	public static String getPartition(Date pDate) throws Exception {

		return Constant.getPartition(pDate);
	}
	
	/**
	 * Get the partition setup in database.
	 * 
	 * @param pDate
	 *            Timestamp to query
	 * @return string to create a partition.
	 * @throws Exception
	 */
	public static String getPartition(java.sql.Timestamp pDate) throws Exception {

		return Constant.getPartition(pDate);
	}

	/**
	 * Get the partition setup in database by default.
	 * 
	 * @return string to execute query.all data is in partition
	 * @throws Exception
	 */
	public static String getDefaultPartition() throws Exception {

		// Returns a fixed value without a database lookup, unlike getPartition.
		return "299912";
	}

	/**
	 * Get the default expiry time
	 * @return Timestamp
	 * @throws Exception
	 */
	public static java.sql.Timestamp getDefaultExpiryTimestamp() throws Exception {

		return Constant.getDefaultExpiryTimestamp();
	}
	/**
	 * Get default expiry date
	 * @return date default expiry date
	 * @throws Exception
	 */
	public static java.sql.Date getDefaultExpiryDate() throws Exception {

		return Constant.getDefaultExpiryDate();
	}


}
