package com.fp.persistence.parmas.soli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fp.persistence.commondb.DbTest;
import com.fp.persistence.commondb.PersistenceHelper;

import java.util.Arrays;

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
		assertNull(TarmInvoiceHistory.find(PersistenceHelper.getEntityManager(), pk));
		String bean = "TarmInvoiceHistory pk=" + pk;
		assertEquals(Arrays.asList("AUDIT INSERT " + bean, "AUDIT UPDATE " + bean + " pathfile: a.xml -> b.xml", "AUDIT DELETE " + bean), audit);
	}
}
