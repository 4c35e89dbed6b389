/*
 * Exercises DataHelper's lookups against rows seeded once for the whole class. It covers single
 * rows by key, lists of active rows sorted by execution order, and caching in CacheManager. Each
 * seeding write runs in its own committed transaction. Later tests read through the shared
 * DataHelper instance and inspect cache entries under keys that join the key parts with ^. One
 * test shows that saving a cached bean removes its entry.
 */
package com.fp.persistence.commondb.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.fp.dto.hb.HibernateBean;
import com.fp.example.Host;
import com.fp.persistence.commondb.DbTest;
import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.commondb.PersistenceManager;
import com.fp.persistence.commondb.cache.CacheManager;
import com.fp.persistence.pgeneral.date.TgeneAccountingDateBranch;
import com.fp.persistence.pgeneral.date.TgeneAccountingDateBranchKey;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetailKey;
import com.fp.persistence.pgeneral.gene.TgeneQueryProcess;
import com.fp.persistence.pgeneral.gene.TgeneQueryProcessKey;
import com.fp.persistence.pgeneral.gene.TgeneTransactionQuery;
import com.fp.persistence.pgeneral.gene.TgeneTransactionQueryKey;
import com.fp.persistence.pgeneral.trans.TgeneTransaction;
import com.fp.persistence.pgeneral.trans.TgeneTransactionKey;
import com.fp.persistence.pgeneral.trans.TgeneTransactionProcess;
import com.fp.persistence.pgeneral.trans.TgeneTransactionProcessKey;
import com.fp.persistence.pgeneral.trans.report.TgeneTransactionReports;
import com.fp.persistence.pgeneral.trans.report.TgeneTransactionReportsKey;

import java.sql.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class DataHelperTest extends DbTest {

	/**
	 * One shared instance serves every test, so anything a test leaves in the cache is visible to
	 * the tests that run after it.
	 */
	private static final DataHelper DH = DataHelper.getInstance();

	/**
	 * Every call opens and commits its own transaction, so the beans are persisted before the next
	 * seeding step.
	 */
	private static void save(HibernateBean... pBeans) throws Exception {
		PersistenceHelper.beginNewTransaction();
		for (HibernateBean b : pBeans) {
			PersistenceHelper.save(b);
		}
		PersistenceHelper.commitNewTransaction();
	}

	/**
	 * Runs once before any test. Host.start sets up the jdbc/flip datasource and the company-1
	 * session on this thread, and a local entity manager is installed for the seeding.
	 */
	@BeforeClass
	public static void seed() throws Exception {
		Host.start();
		PersistenceHelper.setEntityManager(PersistenceManager.getInstance().createEntityManagerLocal());
		TgeneAccountingDateBranch branch = new TgeneAccountingDateBranch(new TgeneAccountingDateBranchKey(7, 3));
		branch.setAccountingdate(Date.valueOf("2026-12-10"));
		// Transaction 1 has managecache Y and transaction 2 has N, which lets the caching test
		// compare both paths under the same module.
		TgeneTransaction cached = new TgeneTransaction(new TgeneTransactionKey("DH", 1, 1));
		cached.setManagecache("Y");
		TgeneTransaction notcached = new TgeneTransaction(new TgeneTransactionKey("DH", 2, 1));
		notcached.setManagecache("N");
		TgeneCatalogDetail detail = new TgeneCatalogDetail(new TgeneCatalogDetailKey("USD", "CURRENCY"));
		// Process 3 holds a single active, cached rule with code A. The cache-clean test reads
		// this rule.
		TgeneTransactionProcess rule = new TgeneTransactionProcess(new TgeneTransactionProcessKey("DH", 3, 1, "A"));
		rule.setStatus("A");
		rule.setManagecache("Y");
		save(branch, cached, notcached, detail, rule);
		// two active rows out of order and one inactive, for each ordered list
		Object[][] rows = { { "B", "A", 2 }, { "A", "A", 1 }, { "C", "I", 0 } };
		// Each code is written to all four rule tables, so one ordering check covers every list. B
		// is inserted before A but has the higher execution order, and C is inactive.
		for (Object[] r : rows) {
			String code = (String) r[0], status = (String) r[1];
			Integer order = (Integer) r[2];
			TgeneTransactionProcess p = new TgeneTransactionProcess(new TgeneTransactionProcessKey("DH", 1, 1, code));
			p.setStatus(status);
			p.setExecutionorder(order);
			p.setManagecache("N");
			TgeneTransactionQuery q = new TgeneTransactionQuery(new TgeneTransactionQueryKey("DH", 1, 1, code));
			q.setStatus(status);
			q.setExecutionorder(order);
			TgeneTransactionReports rp = new TgeneTransactionReports(new TgeneTransactionReportsKey("DH", 1, 1, code));
			rp.setStatus(status);
			rp.setExecutionorder(order);
			TgeneQueryProcess qp = new TgeneQueryProcess(new TgeneQueryProcessKey("DHQ", code));
			qp.setStatus(status);
			qp.setExecutionorder(order);
			save(p, q, rp, qp);
		}
		PersistenceHelper.closeSession();
	}

	@Test
	public void accountingDateAndCatalog() throws Exception {
		assertEquals(Date.valueOf("2026-12-10"), DH.getTgeneAccountingDateBranch(7, 3).getAccountingdate());
		assertNotNull(DH.getTgeneCatalogDetail("USD", "CURRENCY"));
		// An unknown catalog yields null rather than an exception.
		assertNull(DH.getTgeneCatalogDetail("XXX", "CURRENCY"));
	}

	@Test
	public void transactionCachedOnlyWhenManagecache() throws Exception {
		CacheManager cm = CacheManager.getInstance();
		TgeneTransaction t = DH.getTgeneTransaction("DH", 1, 1);
		// The second read returns the same object, and so does the cache entry under key DH^1^1,
		// which shows that the first read stored it.
		assertSame(t, DH.getTgeneTransaction("DH", 1, 1));
		assertSame(t, cm.getData("TgeneTransaction", "DH^1^1"));
		assertNotNull(DH.getTgeneTransaction("DH", 2, 1));
		// The uncached transaction can still be read, but nothing is stored for DH^2^1.
		assertNull(cm.getData("TgeneTransaction", "DH^2^1"));
		PersistenceHelper.beginNewTransaction();
		PersistenceHelper.saveOrUpdate(t);
		PersistenceHelper.commitNewTransaction();
		// Saving the cached bean through PersistenceHelper removes its cache entry.
		assertNull(cm.getData("TgeneTransaction", "DH^1^1"));
	}

	/**
	 * Joins the last key part of each row. The greedy regex strips everything up to the final ^,
	 * so a key whose text is DH^1^1^B adds B.
	 */
	private static String codes(List<?> pRows) throws Exception {
		String s = "";
		for (Object o : pRows) {
			s += com.fp.common.helper.BeanManager.getBeanAttributeValue(o, "pk").toString().replaceAll(".*\\^", "");
		}
		return s;
	}

	@Test
	public void cachedRulesOutliveAClean() throws Exception {
		// The first call reads the database and the second is served from the cache. Both lists
		// must still hold rule A after the cache is cleaned, which gives AA.
		List<TgeneTransactionProcess> read = DH.getTgeneTransactionProcess("DH", 3, 1);
		List<TgeneTransactionProcess> cached = DH.getTgeneTransactionProcess("DH", 3, 1);
		assertNotNull(CacheManager.getInstance().getData("TgeneTransactionProcess", "DH^3^1"));
		CacheManager.getInstance().clean("TgeneTransactionProcess");
		assertEquals("AA", codes(read) + codes(cached));
	}

	@Test
	public void activeRowsInExecutionOrder() throws Exception {
		// Only A (order 1) and B (order 2) are active, and they come back as AB even though B was
		// inserted first. C is left out as inactive.
		assertEquals("AB", codes(DH.getTgeneTransactionProcess("DH", 1, 1)));
		assertEquals("AB", codes(DH.getTgeneTransactionQuery("DH", 1, 1)));
		assertEquals("AB", codes(DH.getTgeneTransactionReports("DH", 1, 1)));
		assertEquals("AB", codes(DH.getTgeneQueryProcess("DHQ")));
	}
}
