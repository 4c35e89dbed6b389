/*
 * Checks, with no database, the exact query text and parameter map that GeneralQuery's builders
 * produce from a QueryBean or a DtoQuery.
 */
package com.fp.persistence.commondb;

import static org.junit.Assert.*;

import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.QueryBean;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class GeneralQueryTextTest {

	@Test
	public void addParameters() throws Exception {
		QueryBean qb = new QueryBean("B", 1, 10);
		qb.addCriteria("pk.catalog", "=", "X");
		qb.addCriteria("pk.code", "in", Arrays.asList("A", "B"));
		qb.addOrder("name", true);
		qb.addOrder("code", true);
		StringBuilder s = new StringBuilder();
		Map<String, Object> m = new HashMap<String, Object>();
		GeneralQuery.addParameters(qb, s, m);
		// "in" binds the list to one named parameter. The orders follow the insertion order, with
		// the separator written as "  ,".
		assertEquals(" and t.pk.catalog = :pk_catalog and t.pk.code in :pk_code ORDER BY t.name asc  ,t.code asc ", s.toString());
		// A TreeMap sorts the keys, so the string comparison does not depend on HashMap iteration
		// order.
		assertEquals("{pk_catalog=X, pk_code=[A, B]}", new java.util.TreeMap<String, Object>(m).toString());
		s.setLength(0);
		m.clear();
		GeneralQuery.addParameters(qb, s, m, true);
		// The native variant drops "pk." from the column, keeps the dotted name as the parameter
		// and wraps the in-parameter in parentheses.
		assertEquals(" and t.catalog = :pk.catalog and t.code in (:pk.code)  ORDER BY t.name asc  ,t.code asc ", s.toString());
		assertEquals("{pk.catalog=X, pk.code=[A, B]}", new java.util.TreeMap<String, Object>(m).toString());
		// a native criterion with a value and no operation
		qb = new QueryBean("B", 1, 10);
		// A null operation still registers the value under the field's name in the map.
		qb.addCriteria("name", null, "X");
		// The builder and map are not cleared here, so only the new "name" entry is checked.
		GeneralQuery.addParameters(qb, s, m, true);
		assertEquals("X", m.get("name"));
	}

	@Test
	public void addParametersJSF() {
		DtoQuery q = new DtoQuery("B", 0, 10, true);
		q.getLfilter().add(new Filter("pk.catalog", "AB%", null));
		q.getLfilter().add(new Filter("name", "X", null));
		// The builder starts with "t" to show that the filters are appended after the existing
		// text. "AB%" turns the comparison into like, and a plain value into "=".
		StringBuilder s = new StringBuilder("t");
		GeneralQuery.addParametersJSF(s, q);
		assertEquals("t and t.pk.catalog like :pk_catalog and t.name = :name", s.toString());
	}
}
