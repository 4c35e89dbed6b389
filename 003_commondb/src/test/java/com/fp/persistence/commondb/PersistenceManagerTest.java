/*
 * Checks PersistenceManager. The local and EJB entity managers come from different factories, and
 * repeated local requests share one. It also checks the table-to-entity and column lookups and the
 * conversion of text values to a field's type. Finally it checks that concurrent requests for the
 * auxiliar unit all get one factory instance.
 */
package com.fp.persistence.commondb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fp.persistence.commondb.data.ThreadFacade;
import com.fp.persistence.parmas.soli.TarmInvoiceHistory;
import com.fp.persistence.plog.log.TlogLoad;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.FlushModeType;

import org.junit.Test;

public class PersistenceManagerTest extends DbTest {

	@Test
	public void factoriesPerCompany() {
		EntityManager local = PersistenceManager.getInstance().createEntityManagerLocal();
		// The EJB flag in the thread's session data makes createEntityManager use a factory other
		// than the local one.
		ThreadFacade.getSessionData().setIsEjb(true);
		EntityManager ejb = PersistenceManager.getInstance().createEntityManager();
		assertSame(local.getEntityManagerFactory(), PersistenceManager.getInstance().createEntityManagerLocal().getEntityManagerFactory());
		assertNotSame(local.getEntityManagerFactory(), ejb.getEntityManagerFactory());
		// Local entity managers flush on commit, not before each query.
		assertEquals(FlushModeType.COMMIT, local.getFlushMode());
		local.close();
		ejb.close();
	}

	@Test
	public void entitiesByTable() throws Exception {
		PersistenceManager pm = PersistenceManager.getInstance();
		assertEquals(TarmInvoiceHistory.class, pm.findEntityClass("TARMINVOICEHISTORY"));
		assertTrue(pm.getDataBaseFields("TLOGLOAD").containsAll(Arrays.asList("JOURNALID", "PROCESS", "ADITIONALDATA", "LOADID", "STATUS")));
		// TLOGLOAD maps exactly these five columns, so the containsAll check above covers every
		// one.
		assertEquals(5, pm.getDataBaseFields("TLOGLOAD").size());
		// A composite key yields the embedded property paths. The single-column key of
		// TarmInvoiceHistory yields just "pk".
		assertEquals(Arrays.asList("pk.journalid", "pk.process"), PersistenceManager.getDataBasePKFields(TlogLoad.class));
		assertEquals(Arrays.asList("pk"), PersistenceManager.getDataBasePKFields(TarmInvoiceHistory.class));
		// The text "5" becomes the Long of pk.process, while "S" for status stays a String.
		assertEquals(5L, PersistenceManager.changeType(TlogLoad.class.getName(), "pk.process", "5"));
		assertEquals("S", PersistenceManager.changeType(TlogLoad.class.getName(), "status", "S"));
	}

	@Test
	public void oneAuxiliarFactoryForConcurrentRequests() throws Exception {
		// A fresh instance rather than the singleton, so the auxiliar factory is created inside
		// this test and not reused from an earlier one.
		PersistenceManager pm = new PersistenceManager();
		ExecutorService pool = Executors.newFixedThreadPool(3);
		List<Future<EntityManagerFactory>> l = new ArrayList<Future<EntityManagerFactory>>();
		for (int t = 0; t < 3; t++) {
			l.add(pool.submit(() -> pm.getEntityManagerFactoryAuxiliar("auxiliar")));
		}
		for (Future<EntityManagerFactory> f : l) {
			// Every thread must get the identical instance; two instances would mean the
			// concurrent first calls each built a factory.
			assertSame(l.get(0).get(), f.get());
		}
		l.get(0).get().close();
		pool.shutdown();
	}
}
