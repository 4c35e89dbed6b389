/*
 * Runs LogBook end to end against the test database. It builds a Request carrying the journal,
 * transaction and user data, adds two processes, ends one, and records two errors on the other
 * before marking it failed. It then reads the header, process and error rows back through
 * PersistenceHelper's EntityManager and checks them. Last, it checks that errorProcess rejects a
 * process that has ended and one that was never added.
 */
package com.fp.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fp.dto.Request;
import com.fp.persistence.commondb.DbTest;
import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.plog.log.TlogHeader;
import com.fp.persistence.plog.log.TlogLoad;
import com.fp.persistence.plog.log.TlogLoadError;
import com.fp.persistence.plog.log.TlogLoadErrorKey;
import com.fp.persistence.plog.log.TlogLoadKey;

import java.sql.Timestamp;
import java.util.NoSuchElementException;

import javax.persistence.EntityManager;

import org.junit.Test;

public class LogBookTest extends DbTest {

	@Test
	public void loadLog() throws Exception {
		Request r = new Request();
		r.setJournalId("LB-1");
		r.setTransactionModule("LOG");
		r.setTransactionCode(5);
		r.setTransactionVersion(1);
		r.setUser("LOGGER");
		r.setCompany(1);
		r.setBranchCode(3);
		// The accounting date goes in as text under the key accountingdate and must come back on
		// the header as a Timestamp at midnight of that day.
		r.put("accountingdate", "2026-12-10");
		LogBook log = new LogBook(r);
		// addProcess returns the new process number; the lookups below expect 1 for the first call
		// and 2 for the second.
		Long ok = log.addProcess("first", "ID1");
		Long bad = log.addProcess("second", "ID2");
		log.endProcess(ok);
		// The two-argument call records only a message, and the four-argument call also sets a
		// result code; they become error numbers 0 and 1 in call order.
		log.addDetailError(bad, "e0");
		log.addDetailError(bad, "e1", "R1", "X1");
		log.errorProcess(bad);

		// The rows must be readable through this EntityManager once the LogBook calls have
		// returned.
		EntityManager em = PersistenceHelper.getEntityManager();
		TlogHeader h = em.find(TlogHeader.class, "LB-1");
		assertEquals("LOGGER", h.getUsercode());
		assertEquals(Integer.valueOf(3), h.getBranchcode());
		assertEquals(Timestamp.valueOf("2026-12-10 00:00:00"), h.getAccountingdate());
		assertNotNull(h.getRealdate());
		// Only the journal id entry is checked in the additional data, so its other content may
		// vary.
		assertTrue(h.getAditionaldata().contains("journalid=LB-1"));
		assertEquals("S", em.find(TlogLoad.class, new TlogLoadKey("LB-1", 1L)).getStatus());
		assertEquals("E", em.find(TlogLoad.class, new TlogLoadKey("LB-1", 2L)).getStatus());
		assertEquals("e0", em.find(TlogLoadError.class, new TlogLoadErrorKey("LB-1", bad, 0)).getMessage());
		assertEquals("R1", em.find(TlogLoadError.class, new TlogLoadErrorKey("LB-1", bad, 1)).getResultcode());
		// The ended process ok and the never-added id 99 must both raise NoSuchElementException,
		// so only open processes can be marked failed.
		for (Long id : new Long[] { ok, 99L }) {
			try {
				log.errorProcess(id);
				fail();
			} catch (NoSuchElementException e) {
				// ended or unknown process
			}
		}
	}
}
