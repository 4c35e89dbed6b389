/*
 * Runs GeneralQuery's parameter builders against real rows in TGENETRANSACTION. Each test builds
 * JPQL or SQL text from a QueryBean or DtoQuery, creates the query, binds the parameters and
 * paging, and compares the keys or computed numbers that come back. The seed writes four rows of
 * module HQG: code 7 with versions 1, 2 and 3, and code 8 with version 1.
 */
package com.fp.persistence.commondb;

import static org.junit.Assert.*;

import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.QueryBean;
import com.fp.persistence.pgeneral.trans.TgeneTransaction;
import com.fp.persistence.pgeneral.trans.TgeneTransactionKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Query;

import org.junit.Before;
import org.junit.Test;

public class GeneralQueryTest extends DbTest {

	/**
	 * Entity name passed as the bean to QueryBean and DtoQuery.
	 */
	private static final String BEAN = TgeneTransaction.class.getName();
	/**
	 * The "where 1=1" lets the builders append every criterion with a leading "and".
	 */
	private static final String Q = "select t from TgeneTransaction t where 1=1";
	/**
	 * Static, so the four rows are inserted by the first test that runs in this class and not
	 * again for the later ones.
	 */
	private static boolean seeded;

	@Before
	public void seed() throws Exception {
		if (!seeded) {
			PersistenceHelper.beginNewTransaction();
			for (int[] k : new int[][] { { 7, 1 }, { 7, 2 }, { 7, 3 }, { 8, 1 } }) {
				PersistenceHelper.save(new TgeneTransaction(new TgeneTransactionKey("HQG", k[0], k[1])));
			}
			PersistenceHelper.commitNewTransaction();
			seeded = true;
		}
	}

	/**
	 * Renders each TgeneTransaction's key as text, for example "HQG^7^3", so whole result lists
	 * can be compared as one string.
	 */
	private static List<String> keys(Query q) {
		List<String> l = new ArrayList<String>();
		for (Object o : q.getResultList()) {
			l.add(((TgeneTransaction) o).getPk().toString());
		}
		return l;
	}

	@Test
	public void setParametersConvertsAndPages() throws Exception {
		// Page 2 with 2 rows per page; the rows matching code 7 in version order are 7^1, 7^2 and
		// 7^3, so page 2 holds only 7^3.
		QueryBean qb = new QueryBean(BEAN, 2, 2);
		qb.addCriteria("pk.transactionmodule", "=", "HQG");
		// The code is given as the string "7", yet the row matches, which shows setParameters
		// converts it to the key field's type.
		qb.addCriteria("pk.transactioncode", "=", "7");
		qb.addOrder("pk.transactionversion", true);
		StringBuilder jpql = new StringBuilder(Q);
		Map<String, Object> m = new HashMap<String, Object>();
		GeneralQuery.addParameters(qb, jpql, m);
		Query q = PersistenceHelper.createQuery(jpql.toString());
		GeneralQuery.setParameters(qb, m, q);
		assertEquals("[HQG^7^3]", keys(q).toString());
	}

	@Test
	public void setParametersJSF() throws Exception {
		// Here 1 is the first row, counted from 0, so one row is skipped and up to 2 are taken:
		// 7^2 and 7^3.
		DtoQuery dto = new DtoQuery(BEAN, 1, 2, true);
		dto.getLfilter().add(new Filter("pk.transactionmodule", "HQ%", null));
		dto.getLfilter().add(new Filter("pk.transactioncode", "7", null));
		StringBuilder jpql = new StringBuilder(Q);
		GeneralQuery.addParametersJSF(jpql, dto);
		// The order clause is added only to the query text; setParametersJSF still gets the
		// builder without it.
		Query q = PersistenceHelper.createQuery(jpql + " order by t.pk.transactionversion");
		GeneralQuery.setParametersJSF(jpql, dto, q);
		// the page is the first row (0 based)
		assertEquals("[HQG^7^2, HQG^7^3]", keys(q).toString());
	}

	@Test
	public void setParametersNative() throws Exception {
		// First row 2 over the computed values 71, 72, 73 and 81 skips two of them, leaving 73 and
		// 81.
		DtoQuery dto = new DtoQuery(BEAN, 2, 2, true);
		// The filter name "t.module" is bound to the parameter ":t_module" in the SQL, with the
		// dot turned into an underscore.
		dto.getLfilter().add(new Filter("t.module", "HQG", null));
		Query q = PersistenceHelper.createNativeQuery("select TRANSACTIONCODE * 10 + TRANSACTIONVERSION from TGENETRANSACTION t"
				+ " where TRANSACTIONMODULE = :t_module order by 1");
		GeneralQuery.setParametersNative(null, dto, q);
		List<Integer> l = new ArrayList<Integer>();
		for (Object o : q.getResultList()) {
			l.add(((Number) o).intValue());
		}
		assertEquals("[73, 81]", l.toString());
	}

	@Test
	public void nativeInListIsBound() throws Exception {
		QueryBean qb = new QueryBean(BEAN, 1, 10);
		// With the native flag the criteria become "t.TRANSACTIONMODULE in
		// (:pk.transactionmodule)" and similar clauses, each list bound as one parameter.
		qb.addCriteria("pk.transactionmodule", "in", Arrays.asList("HQG"));
		qb.addCriteria("pk.transactioncode", "in", Arrays.asList(7, 8));
		qb.addCriteria("pk.transactionversion", "not in", Arrays.asList(2));
		StringBuilder sql = new StringBuilder("select t.TRANSACTIONCODE * 10 + t.TRANSACTIONVERSION from TGENETRANSACTION t where 1=1");
		Map<String, Object> m = new HashMap<String, Object>();
		// The native form strips the "pk." prefix from the column, but keeps it in the parameter
		// name.
		GeneralQuery.addParameters(qb, sql, m, true);
		Query q = PersistenceHelper.createNativeQuery(sql.toString());
		GeneralQuery.setParameters(qb, m, q);
		List<Integer> l = new ArrayList<Integer>();
		for (Object o : q.getResultList()) {
			l.add(((Number) o).intValue());
		}
		// The SQL has no order by, so the list is sorted before it is compared. Code 7 or 8
		// excluding version 2 leaves 71, 73 and 81.
		java.util.Collections.sort(l);
		assertEquals("[71, 73, 81]", l.toString());
	}
}
