/*
 * Persists, reads, updates and deletes a TarmInvoiceHistory in separate committed transactions and
 * expects one audit entry per change. A second test checks equality on beans that have no key.
 */
package com.fp.persistence.parmas.soli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fp.persistence.commondb.DbTest;
import com.fp.persistence.commondb.PersistenceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TarmInvoiceHistoryTest extends DbTest {

	@Test
	public void savedFoundAndAudited() throws Exception {
		TarmInvoiceHistory invoice = new TarmInvoiceHistory();
		invoice.setUsercode("SOLI");
		invoice.setPathfile("a.xml");
		PersistenceHelper.beginNewTransaction();
		PersistenceHelper.save(invoice);
		PersistenceHelper.commitNewTransaction();
		// The key is read from the bean after the commit.
		Integer pk = invoice.getPk();
		TarmInvoiceHistory found = TarmInvoiceHistory.find(PersistenceHelper.getEntityManager(), pk);
		assertEquals("a.xml", found.getPathfile());
		found.setPathfile("b.xml");
		PersistenceHelper.beginNewTransaction();
		PersistenceHelper.saveOrUpdate(found);
		PersistenceHelper.commitNewTransaction();
		PersistenceHelper.beginNewTransaction();
		PersistenceHelper.delete(found);
		PersistenceHelper.commitNewTransaction();
		// After the delete commits, find yields null.
		assertNull(TarmInvoiceHistory.find(PersistenceHelper.getEntityManager(), pk));
		String bean = "TarmInvoiceHistory pk=" + pk;
		// The audit list holds exactly three entries in order, and the update entry records the
		// pathfile change from a.xml to b.xml.
		assertEquals(Arrays.asList("AUDIT INSERT " + bean, "AUDIT UPDATE " + bean + " pathfile: a.xml -> b.xml", "AUDIT DELETE " + bean), audit);
	}

	@Test
	public void unsavedEqualsOnlyItself() {
		TarmInvoiceHistory a = new TarmInvoiceHistory();
		List<TarmInvoiceHistory> l = new ArrayList<TarmInvoiceHistory>(Arrays.asList(new TarmInvoiceHistory(), a));
		assertTrue(l.remove(a));
		assertFalse(l.contains(a));
		assertEquals(1, l.size());
	}
}
