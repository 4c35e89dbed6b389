/*
 * Drives HqlStatement against four catalog details of catalog HQCAT, codes HQ1 to HQ4 with
 * descriptions d1 to d4. The tests cover named parameters, paging, single-object lookups and
 * read-only results. They also cover the error codes for a statement with no sentence or an
 * unusable parameter, and the helper's plain JPQL and native queries.
 */
package com.fp.persistence.commondb;

import static org.junit.Assert.*;

import com.fp.persistence.commondb.exception.CommondbException;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetailKey;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class HqlStatementTest extends DbTest {

	private static final String Q = "from TgeneCatalogDetail t where t.pk.catalog = :cat";
	/**
	 * Static, so the seed is committed once for the whole class.
	 */
	private static boolean seeded;

	@Before
	public void seed() throws Exception {
		if (!seeded) {
			PersistenceHelper.beginNewTransaction();
			for (int i = 1; i <= 4; i++) {
				TgeneCatalogDetail d = new TgeneCatalogDetail(new TgeneCatalogDetailKey("HQCAT", "HQ" + i));
				d.setDescription("d" + i);
				PersistenceHelper.save(d);
			}
			PersistenceHelper.commitNewTransaction();
			seeded = true;
		}
	}

	@Test
	public void namedParameterAndPaging() throws Exception {
		HqlStatement hql = new HqlStatement(Q + " order by t.pk.catalogcode");
		hql.setString("cat", "HQCAT");
		// This page is 1-based: page 2 with 2 rows per page over HQ1 to HQ4 returns HQ3 and HQ4.
		hql.setPage(2);
		hql.setRecordperpage(2);
		List<?> l = hql.execute().getResultList();
		assertEquals(2, l.size());
		assertEquals("HQ3", ((TgeneCatalogDetail) l.get(0)).getPk().getCatalogcode());
		assertEquals("HQ4", ((TgeneCatalogDetail) l.get(1)).getPk().getCatalogcode());
	}

	@Test
	public void getObject() throws Exception {
		HqlStatement hql = new HqlStatement(Q + " and t.pk.catalogcode = :code");
		hql.setString("cat", "HQCAT");
		hql.setString("code", "HQ9");
		// A code with no row gives null rather than an exception.
		assertNull(hql.getObject());
		hql.setString("code", "HQ2");
		// A non read-only lookup returns an instance managed by the thread's EntityManager.
		TgeneCatalogDetail d = hql.getObject(TgeneCatalogDetail.class);
		assertEquals("d2", d.getDescription());
		assertTrue(PersistenceHelper.getEntityManager().contains(d));
		hql.setReadonly(true);
		// Once read-only is set, the same lookup returns an instance the EntityManager does not
		// contain.
		assertFalse(PersistenceHelper.getEntityManager().contains(hql.getObject()));
	}

	@Test
	public void errors() throws Exception {
		HqlStatement hql = new HqlStatement();
		try {
			// Executing with no sentence set fails with COMMONDB-0007.
			hql.execute();
			fail();
		} catch (CommondbException e) {
			assertEquals("COMMONDB-0007", e.getCode());
		}
		hql.setString("cat", "HQCAT");
		// The parameter was set before the sentence. Executing this order fails with
		// COMMONDB-0008.
		hql.setSentence(Q);
		try {
			hql.execute();
			fail();
		} catch (CommondbException e) {
			assertEquals("COMMONDB-0008", e.getCode());
		}
	}

	@Test
	public void helperQueries() throws Exception {
		List<?> l = PersistenceHelper.createQuery("select t from TgeneCatalogDetail t where t.pk.catalog = 'HQCAT'").getResultList();
		assertEquals(4, l.size());
		// Entities from PersistenceHelper.createQuery are managed by the bound EntityManager.
		assertTrue(PersistenceHelper.getEntityManager().contains(l.get(0)));
		assertEquals(4, ((Number) PersistenceHelper.createNativeQuery("select count(*) from TGENECATALOGDETAIL where CATALOG = 'HQCAT'")
				.getSingleResult()).intValue());
	}

	@Test
	public void nullNumberIsBoundAsNull() throws Exception {
		// Binding null for n makes ":n is null" true, so the count covers all four rows. A JPQL
		// count returns a Long, hence 4L.
		HqlStatement hql = new HqlStatement("select count(t) " + Q + " and :n is null");
		hql.setString("cat", "HQCAT");
		hql.setInteger("n", null);
		assertEquals(4L, hql.getObject());
	}
}
