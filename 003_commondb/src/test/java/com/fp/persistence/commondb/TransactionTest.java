/*
 * Checks PersistenceHelper's three transaction styles on the thread's EntityManager: the new
 * transaction, the user transaction on the EJB unit, and the local transaction on the auxiliar
 * unit. Each commit and each flushed rollback is confirmed by reading back through stored().
 * detail() and stored() are shared helpers that other tests in the package also use.
 */
package com.fp.persistence.commondb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fp.persistence.commondb.data.ThreadFacade;
import com.fp.persistence.commondb.exception.CommondbException;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetailKey;

import javax.persistence.EntityManager;

import org.junit.Test;

public class TransactionTest extends DbTest {

	/**
	 * Builds an unsaved catalog detail whose description is "<catalog> of <code>", for example "N1
	 * of TX".
	 */
	static TgeneCatalogDetail detail(String pCatalog, String pCode) {
		TgeneCatalogDetail d = new TgeneCatalogDetail(new TgeneCatalogDetailKey(pCatalog, pCode));
		d.setDescription(pCatalog + " of " + pCode);
		return d;
	}

	static TgeneCatalogDetail stored(String pCatalog, String pCode) {
		// A separate local EntityManager, closed in finally, sees only committed rows, not the
		// thread's unflushed context.
		EntityManager em = PersistenceManager.getInstance().createEntityManagerLocal();
		try {
			return em.find(TgeneCatalogDetail.class, new TgeneCatalogDetailKey(pCatalog, pCode));
		} finally {
			em.close();
		}
	}

	@Test
	public void newTransaction() throws Exception {
		PersistenceHelper.beginNewTransaction();
		PersistenceHelper.save(detail("N1", "TX"));
		PersistenceHelper.commitNewTransaction();
		assertEquals("N1 of TX", stored("N1", "TX").getDescription());
		try {
			// With no transaction left open, a second commit fails with COMMONDB-0005.
			PersistenceHelper.commitNewTransaction();
			fail();
		} catch (CommondbException e) {
			assertEquals("COMMONDB-0005", e.getCode());
		}
		PersistenceHelper.beginNewTransaction();
		PersistenceHelper.save(detail("N2", "TX"));
		PersistenceHelper.flushTransaction();
		PersistenceHelper.rollbackNewTransaction();
		assertTrue(stored("N2", "TX") == null);
		// With thread commit off, commitNewTransaction does not persist the flushed insert, so N3
		// is not stored.
		PersistenceHelper.setThreadcommit(false);
		PersistenceHelper.beginNewTransaction();
		PersistenceHelper.save(detail("N3", "TX"));
		PersistenceHelper.flushTransaction();
		PersistenceHelper.commitNewTransaction();
		assertTrue(stored("N3", "TX") == null);
	}

	@Test
	public void userTransactionOnEjbUnit() throws Exception {
		ThreadFacade.getSessionData().setIsEjb(true);
		PersistenceHelper.closeSession();
		PersistenceHelper.setEntityManager(PersistenceManager.getInstance().createEntityManager());
		PersistenceHelper.beginTransaction();
		PersistenceHelper.save(detail("U1", "TX"));
		PersistenceHelper.commitTransaction();
		assertFalse(stored("U1", "TX") == null);
		// isCommitted and isRolledBack report the outcome of the last user transaction.
		assertTrue(PersistenceHelper.isCommitted() && !PersistenceHelper.isRolledBack());
		PersistenceHelper.beginTransaction();
		PersistenceHelper.save(detail("U2", "TX"));
		PersistenceHelper.flushTransaction();
		PersistenceHelper.rollbackTransaction();
		assertTrue(stored("U2", "TX") == null);
		assertTrue(PersistenceHelper.isRolledBack() && !PersistenceHelper.isCommitted());
	}

	@Test
	public void localTransactionOnAuxiliarUnit() throws Exception {
		PersistenceHelper.closeSession();
		// The auxiliar unit writes rows that the local unit's EntityManager in stored() can read.
		PersistenceHelper.setEntityManager(PersistenceManager.getInstance().getEntityManagerFactoryAuxiliar("auxiliar").createEntityManager());
		PersistenceHelper.beginTransactionLocal();
		PersistenceHelper.save(detail("L1", "TX"));
		PersistenceHelper.commitTransactionLocal();
		assertFalse(stored("L1", "TX") == null);
		PersistenceHelper.beginTransactionLocal();
		PersistenceHelper.save(detail("L2", "TX"));
		PersistenceHelper.flushTransaction();
		PersistenceHelper.rollbackTransactionLocal();
		assertTrue(stored("L2", "TX") == null);
		try {
			// The rollback ended the local transaction, so committing again fails with
			// COMMONDB-0005.
			PersistenceHelper.commitTransactionLocal();
			fail();
		} catch (CommondbException e) {
			assertEquals("COMMONDB-0005", e.getCode());
		}
	}
}
