/*
 * Checks PersistenceMetadata over a Hibernate Configuration built once from
 * hibernateFlipMapping.cfg.xml plus TtestHistory. Only mappings are built, with no session. The
 * tests cover the table, class and bean names, primary-key columns, property and column lookups,
 * and text-to-type conversion by column. The code helper expects a CommondbException with the
 * given error code.
 */
package com.fp.persistence.commondb;

import static org.junit.Assert.*;

import com.fp.persistence.commondb.exception.CommondbException;
import com.fp.persistence.parmas.soli.TarmInvoiceHistory;
import com.fp.persistence.pgeneral.trans.TgeneTransaction;
import com.fp.persistence.plog.log.TlogLoad;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Arrays;

import org.hibernate.cfg.Configuration;
import org.junit.BeforeClass;
import org.junit.Test;

public class PersistenceMetadataTest {

	private static final Class<?> INV = TarmInvoiceHistory.class, LOAD = TlogLoad.class;
	private static PersistenceMetadata m;

	@BeforeClass
	public static void configure() {
		Configuration cfg = new Configuration().configure("hibernateFlipMapping.cfg.xml").addAnnotatedClass(TtestHistory.class);
		// buildMappings must run before PersistenceMetadata reads the mapped classes and columns.
		cfg.buildMappings();
		m = new PersistenceMetadata(cfg);
	}

	/**
	 * Like a Callable, this lets the lambdas below throw checked exceptions into code().
	 */
	private interface Call {
		Object run() throws Exception;
	}

	private static void code(String pCode, Call pCall) throws Exception {
		try {
			pCall.run();
			fail();
		} catch (CommondbException e) {
			// A null code accepts any CommondbException and checks only that one is thrown.
			if (pCode != null) {
				assertEquals(pCode, e.getCode());
			}
		}
	}

	@Test
	public void names() throws Exception {
		assertEquals("TLOGLOAD", m.getTableName(LOAD));
		assertEquals(LOAD.getName(), m.getClassName(LOAD.getName()));
		assertEquals(LOAD.getName(), m.getBeanname("TlogLoad"));
		// A class with no mapping fails with COMMONDB-0009, and an unknown bean name fails with
		// COMMONDB-00011.
		code("COMMONDB-0009", () -> m.getTableName(String.class));
		code("COMMONDB-00011", () -> m.getBeanname("HQNONE"));
	}

	@Test
	public void primaryKey() throws Exception {
		assertEquals(Arrays.asList("JOURNALID", "PROCESS"), m.getFieldsPrimaryKey(LOAD));
		assertEquals("ID", m.getFieldnameByPkSingleField(INV));
		// TlogLoad has a two-column key, so asking for a single key field fails with
		// COMMONDB-00010.
		code("COMMONDB-00010", () -> m.getFieldnameByPkSingleField(LOAD));
	}

	@Test
	public void propertyAndField() throws Exception {
		// The column is found whether it is given as "id" or in upper case as "PROCESS".
		assertEquals("pk", m.getJavaProperty(INV, "id"));
		assertEquals("pk.process", m.getJavaProperty(LOAD, "PROCESS"));
		assertEquals("status", m.getJavaProperty(LOAD, "STATUS"));
		assertEquals("ID", m.getFieldName(INV, "pk"));
		assertEquals("PROCESS", m.getFieldName(LOAD, m.getJavaProperty(LOAD, "PROCESS")));
		assertEquals("STATUS", m.getFieldName(LOAD, "status"));
		// The composite "pk" has no single column, and an unknown property has none, so both
		// throw.
		code(null, () -> m.getFieldName(LOAD, "pk"));
		code(null, () -> m.getFieldName(LOAD, "hqnone"));
	}

	@Test
	public void convertValueType() throws Exception {
		// The result is compared with the boxed Integer 7, so the int column converts to Integer,
		// not Long.
		assertEquals(7, m.convertValueType(TgeneTransaction.class.getName(), "TRANSACTIONCODE", "7"));
		assertEquals(5, m.convertValueType(INV.getName(), "pk", "5"));
		// A year-month-day string converts to a Timestamp at midnight for a date column.
		assertEquals(Timestamp.valueOf("2020-01-02 00:00:00"), m.convertValueType(INV.getName(), "REGISTRATIONDATE", "2020-01-02"));
		code("COMMONDB-00012", () -> m.convertValueType(INV.getName(), "HQNONE", "x"));
		assertEquals(new BigDecimal("1234.56"), m.convertValueType(TtestHistory.class.getName(), "AMOUNT", "1234.56"));
		try {
			// A date in another layout raises ParseException itself, not a CommondbException.
			m.convertValueType(INV.getName(), "REGISTRATIONDATE", "02/01/2020");
			fail();
		} catch (ParseException e) {
		}
	}
}
