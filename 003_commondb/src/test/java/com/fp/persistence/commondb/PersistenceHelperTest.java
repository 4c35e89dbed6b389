/*
 * Exercises PersistenceHelper on history-versioned rows (TtestHistory in the "history" unit), on
 * the session check, and on cache eviction and audit logging. Before each test a Request with user
 * USER1 and an accounting date is installed as the save request. The helper stamps users and dates
 * from that request. History versions are compared through versions(), which clears the context so
 * every read comes from the database.
 */
package com.fp.persistence.commondb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fp.dto.Request;
import com.fp.dto.data.SaveData;
import com.fp.persistence.commondb.cache.CacheManager;
import com.fp.persistence.commondb.exception.CommondbException;
import com.fp.persistence.commondb.helper.FormatDates;
import com.fp.persistence.pgeneral.trans.TgeneTransaction;
import com.fp.persistence.pgeneral.trans.TgeneTransactionKey;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.Before;
import org.junit.Test;

public class PersistenceHelperTest extends DbTest {

	/**
	 * Created lazily by historyRules and kept in this static field, so later runs in the same JVM
	 * reuse it.
	 */
	private static EntityManagerFactory history;

	@Before
	public void request() {
		Request r = new Request();
		r.setUser("USER1");
		r.put("accountingdate", "2026-12-01");
		// The user becomes ingressuser or modifyuser, and the accounting date becomes creationdate
		// and lastupdate.
		SaveData.setSaveRequest(r);
	}

	@SuppressWarnings("unchecked")
	private List<TtestHistory> versions(String pCode) throws Exception {
		// Clearing drops the cached instances, so the query returns what was committed. Ordering
		// by dateto puts the version in force, which carries the expiry timestamp, last.
		PersistenceHelper.getEntityManager().clear();
		return PersistenceHelper.createQuery("from TtestHistory t where t.pk.code = '" + pCode + "' order by t.pk.dateto").getResultList();
	}

	@Test
	public void historyRules() throws Exception {
		if (history == null) {
			history = Persistence.createEntityManagerFactory("history");
		}
		PersistenceHelper.closeSession();
		// Swaps the thread's EntityManager for one of the history unit; DbTest's @After closes it.
		PersistenceHelper.setEntityManager(history.createEntityManager());
		Timestamp expiry = FormatDates.getDefaultExpiryTimestamp();
		PersistenceHelper.beginNewTransaction();
		// A null dateto is replaced on insert by the default expiry timestamp, checked below.
		PersistenceHelper.save(new TtestHistory("H1", null, "first"));
		PersistenceHelper.commitNewTransaction();
		TtestHistory first = versions("H1").get(0);
		assertEquals(expiry, first.getPk().getDateto());
		assertEquals("USER1", first.getIngressuser());
		assertEquals(Date.valueOf("2026-12-01"), first.getCreationdate());
		assertEquals(Date.valueOf("2026-12-01"), first.getLastupdate());

		// a changed record expires the old version and keeps the new one in force
		PersistenceHelper.beginNewTransaction();
		// Saving with the in-force key and new data gives two rows. The old row's dateto moves
		// before expiry, and the new row's datefrom equals that moved dateto.
		PersistenceHelper.saveOrUpdate(new TtestHistory("H1", expiry, "second"));
		PersistenceHelper.commitNewTransaction();
		List<TtestHistory> v = versions("H1");
		assertEquals(2, v.size());
		assertEquals("first", v.get(0).getDetail());
		assertTrue(v.get(0).getPk().getDateto().before(expiry));
		assertEquals("second", v.get(1).getDetail());
		assertEquals(expiry, v.get(1).getPk().getDateto());
		assertEquals(v.get(0).getPk().getDateto(), v.get(1).getDatefrom());
		assertEquals("USER1", v.get(1).getModifyuser());

		// delete leaves an expired copy; expire does the same on a managed bean
		PersistenceHelper.beginNewTransaction();
		// v.get(1) is the detached in-force version. Deleting it leaves an expired copy, so H1
		// still has its "second" row afterwards.
		PersistenceHelper.delete(v.get(1));
		PersistenceHelper.save(new TtestHistory("H2", null, "other"));
		PersistenceHelper.commitNewTransaction();
		PersistenceHelper.beginNewTransaction();
		// expire works on a managed instance found by its in-force key. H2 keeps a single row, now
		// expired.
		PersistenceHelper.expire(PersistenceHelper.getEntityManager().find(TtestHistory.class, new TtestHistory.Key("H2", expiry)));
		PersistenceHelper.commitNewTransaction();
		for (String code : new String[] { "H1", "H2" }) {
			v = versions(code);
			assertTrue(v.get(v.size() - 1).getPk().getDateto().before(expiry));
		}
		assertEquals("second", versions("H1").get(1).getDetail());
		assertEquals(1, versions("H2").size());

		// a failure while replacing the version in force reaches the caller
		PersistenceHelper.beginNewTransaction();
		PersistenceHelper.save(new TtestHistory("H3", null, "third"));
		PersistenceHelper.commitNewTransaction();
		PersistenceHelper.beginNewTransaction();
		TtestHistory third = versions("H3").get(0);
		// A null dateto on a loaded version makes saveOrUpdate throw IllegalArgumentException to
		// the caller. The catch rolls back so the transaction does not stay open.
		third.getPk().setDateto(null);
		try {
			PersistenceHelper.saveOrUpdate(third);
			fail();
		} catch (IllegalArgumentException e) {
			PersistenceHelper.rollbackNewTransaction();
		}
	}

	@Test
	public void sessionNeedsAnEntityManager() throws Exception {
		// With the thread's EntityManager closed, getSession fails with COMMONDB-0004.
		PersistenceHelper.closeSession();
		try {
			PersistenceHelper.getSession();
			fail();
		} catch (CommondbException e) {
			assertEquals("COMMONDB-0004", e.getCode());
		}
	}

	@Test
	public void cacheAndAudit() throws Exception {
		CacheManager cm = CacheManager.getInstance();
		TgeneTransaction t = new TgeneTransaction(new TgeneTransactionKey("PH", 1, 1));
		// The cache is keyed by the bean's simple name. Committing a saveOrUpdate of that bean
		// empties the entry, so "x" is gone.
		cm.putData("TgeneTransaction", new HashMap<String, Object>(Collections.singletonMap("x", t)));
		PersistenceHelper.beginNewTransaction();
		PersistenceHelper.saveOrUpdate(t);
		PersistenceHelper.commitNewTransaction();
		assertNull(cm.getData("TgeneTransaction", "x"));

		cm.putData("TgeneTransaction", new HashMap<String, Object>(Collections.singletonMap("x", t)));
		PersistenceHelper.beginNewTransaction();
		// The delete evicts the entry the same way and removes the row.
		PersistenceHelper.delete(t);
		PersistenceHelper.commitNewTransaction();
		assertNull(cm.getData("TgeneTransaction", "x"));
		assertNull(PersistenceHelper.getEntityManager().find(TgeneTransaction.class, t.getPk()));

		PersistenceHelper.beginNewTransaction();
		PersistenceHelper.persist(TransactionTest.detail("P1", "PH"));
		PersistenceHelper.commitNewTransaction();
		// DbTest's appender keeps only messages starting with AUDIT. This list holds exactly one,
		// so the earlier save and delete of the TgeneTransaction added none.
		assertEquals(Collections.singletonList("AUDIT INSERT TgeneCatalogDetail pk=P1^PH"), audit);
		assertEquals("P1 of PH", TransactionTest.stored("P1", "PH").getDescription());
	}
}
