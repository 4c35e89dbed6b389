/*
 * Checks FlipUserTransaction wrapped around an EntityManager of the auxiliar unit. It covers the
 * status before and after begin, the refusal of a second begin, and that a commit makes the row
 * visible to another EntityManager. It also checks that a rollback undoes an insert that was
 * already flushed.
 */
package com.fp.persistence.commondb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import javax.persistence.EntityManager;
import javax.transaction.NotSupportedException;
import javax.transaction.Status;

import org.junit.Test;

public class FlipUserTransactionTest extends DbTest {

	@Test
	public void localTransaction() throws Exception {
		EntityManager em = PersistenceManager.getInstance().getEntityManagerFactoryAuxiliar("auxiliar").createEntityManager();
		FlipUserTransaction ut = new FlipUserTransaction(em);
		assertEquals(Status.STATUS_NO_TRANSACTION, ut.getStatus());
		ut.begin();
		assertEquals(Status.STATUS_ACTIVE, ut.getStatus());
		try {
			// A second begin while one is active must throw NotSupportedException; reaching fail()
			// means nesting was accepted.
			ut.begin();
			fail();
		} catch (NotSupportedException e) {
			// no nested transactions
		}
		em.persist(TransactionTest.detail("F1", "FLIP"));
		ut.commit();
		assertNotNull(TransactionTest.stored("F1", "FLIP"));
		ut.begin();
		em.persist(TransactionTest.detail("F2", "FLIP"));
		// The flush sends the insert to the database before the rollback, so the null check below
		// proves that written SQL was undone, not just an unflushed context.
		em.flush();
		ut.rollback();
		assertEquals(Status.STATUS_NO_TRANSACTION, ut.getStatus());
		assertNull(TransactionTest.stored("F2", "FLIP"));
		ut.close();
	}
}
