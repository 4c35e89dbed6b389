/*
 * Checks NestedSave: a save run on its own thread commits its insert even though the caller's new
 * transaction is then rolled back. A second NestedSave with the extra true flag merges a changed
 * description into the existing row.
 */
package com.fp.persistence.commondb;

import static org.junit.Assert.assertEquals;

import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;

import org.junit.Test;

public class NestedSaveTest extends DbTest {

	@Test
	public void savesInItsOwnThreadAndTransaction() throws Exception {
		TgeneCatalogDetail d = TransactionTest.detail("NS", "NEST");
		PersistenceHelper.beginNewTransaction();
		NestedSave insert = new NestedSave(1, d);
		insert.start();
		// Joining waits for the nested thread, so its commit is done before the outer transaction
		// is rolled back.
		insert.join();
		PersistenceHelper.rollbackNewTransaction();
		// TransactionTest.stored reads through a separate EntityManager, so it sees only the row
		// the nested thread committed.
		assertEquals("NS of NEST", TransactionTest.stored("NS", "NEST").getDescription());
		d.setDescription("merged");
		NestedSave merge = new NestedSave(1, true, d);
		merge.start();
		merge.join();
		assertEquals("merged", TransactionTest.stored("NS", "NEST").getDescription());
	}
}
