package com.fp.persistence.commondb.helper;

import static org.junit.Assert.*;

import com.fp.persistence.commondb.DbTest;
import com.fp.persistence.commondb.PersistenceHelper;

import java.time.LocalDate;

import org.junit.Test;

public class FormatDatesTest extends DbTest {

	@Test
	public void databaseTime() throws Exception {
		FormatDates f = FormatDates.getInstance();
		LocalDate today = LocalDate.now();
		long now = System.currentTimeMillis();
		assertEquals(now, f.getDataBaseTimestamp().getTime(), 10000);
		assertEquals(now, f.getDataBaseTimestamp(PersistenceHelper.getEntityManager()).getTime(), 10000);
		String d = f.getDataBaseDate().toString();
		assertTrue(d, d.equals(today.toString()) || d.equals(LocalDate.now().toString()));
	}
}
