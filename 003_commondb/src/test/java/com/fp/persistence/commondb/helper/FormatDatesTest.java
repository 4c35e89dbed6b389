/*
 * Checks FormatDates against the database clock and checks that its transport datetime format
 * gives correct results when four threads use it at once.
 */
package com.fp.persistence.commondb.helper;

import static org.junit.Assert.*;

import com.fp.persistence.commondb.DbTest;
import com.fp.persistence.commondb.PersistenceHelper;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class FormatDatesTest extends DbTest {

	@Test
	public void databaseTime() throws Exception {
		FormatDates f = FormatDates.getInstance();
		LocalDate today = LocalDate.now();
		long now = System.currentTimeMillis();
		// The database and JVM clocks may differ by up to ten seconds.
		assertEquals(now, f.getDataBaseTimestamp().getTime(), 10000);
		assertEquals(now, f.getDataBaseTimestamp(PersistenceHelper.getEntityManager()).getTime(), 10000);
		String d = f.getDataBaseDate().toString();
		// Either date is accepted in case midnight passes during the test.
		assertTrue(d, d.equals(today.toString()) || d.equals(LocalDate.now().toString()));
	}

	@Test
	public void formatsFromSeveralThreads() throws Exception {
		FormatDates f = FormatDates.getInstance();
		ExecutorService pool = Executors.newFixedThreadPool(4);
		List<Future<String>> l = new ArrayList<Future<String>>();
		for (int t = 1; t <= 4; t++) {
			// Each thread gets its own text, for example t=2 gives 2020-02-12 02:00:00.
			String s = "2020-0" + t + "-1" + t + " 0" + t + ":00:00";
			l.add(pool.submit(() -> {
				// The thread returns the first round trip that does not reproduce its input, and
				// the assertion below then reports that text.
				for (int i = 0; i < 5000; i++) {
					String r = f.getTransportDatetimeFormat().format(f.getTransportDatetimeFormat().parse(s));
					if (!s.equals(r)) {
						return r;
					}
				}
				return s;
			}));
		}
		for (int t = 1; t <= 4; t++) {
			// get rethrows any exception from a thread, so a failed parse also fails the test.
			assertEquals("2020-0" + t + "-1" + t + " 0" + t + ":00:00", l.get(t - 1).get());
		}
		pool.shutdown();
	}
}
