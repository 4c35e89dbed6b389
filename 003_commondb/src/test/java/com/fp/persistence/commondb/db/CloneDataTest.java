/*
 * Checks that CloneData copies the rows of a table that match a column restriction and puts a
 * replacement value into the copies. The test seeds three catalog details, copies those whose
 * catalog code is SRC under the code DST, and then reads the copies back by key. The count from
 * execute and the rows found must agree.
 */
package com.fp.persistence.commondb.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fp.persistence.commondb.DbTest;
import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetailKey;

import org.junit.Test;

public class CloneDataTest extends DbTest {

	/**
	 * Reads one detail by its composite key through the current entity manager. The JPA find gives
	 * null when no row exists, which the last assertion relies on.
	 */
	private TgeneCatalogDetail find(String pCatalog, String pCode) throws Exception {
		return PersistenceHelper.getEntityManager().find(TgeneCatalogDetail.class, new TgeneCatalogDetailKey(pCatalog, pCode));
	}

	@Test
	public void copiesRowsWithRestrictionAndReplacement() throws Exception {
		PersistenceHelper.beginNewTransaction();
		// Two rows carry SRC and one carries OTHER, so the restriction should select exactly two.
		for (String[] row : new String[][] { { "EC", "SRC" }, { "CO", "SRC" }, { "PE", "OTHER" } }) {
			TgeneCatalogDetail d = new TgeneCatalogDetail(new TgeneCatalogDetailKey(row[0], row[1]));
			d.setDescription("name of " + row[0]);
			PersistenceHelper.save(d);
		}
		CloneData clone = new CloneData("TGENECATALOGDETAIL");
		clone.addRestriction("CATALOGCODE", "SRC");
		clone.addReplacement("CATALOGCODE", "DST");
		// The expected count is 2: EC and CO are copied, and PE is left out because its code is
		// OTHER.
		assertEquals(2, clone.execute());
		PersistenceHelper.commitNewTransaction();
		assertEquals("name of EC", find("EC", "DST").getDescription());
		assertEquals("name of CO", find("CO", "DST").getDescription());
		// The PE row never matched the restriction, so it has no DST copy.
		assertNull(find("PE", "DST"));
	}
}
