/*
 * Checks that arrayToMapList names the array elements by position and drops extra elements, and
 * that an array with fewer elements than names fails with COMMONDB-00021.
 */
package com.fp.persistence.commondb.helper;

import static org.junit.Assert.*;

import com.fp.persistence.commondb.exception.CommondbException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class MapUtilTest {

	@Test
	public void arrayToMapList() throws Exception {
		List<Map<String, Object>> l = MapUtil.getInstance().arrayToMapList(
				Arrays.asList(new Object[] { 1, "a" }, new Object[] { 2, "b", 9 }), "id", "name");
		assertEquals(2, l.size());
		assertEquals(1, l.get(0).get("id"));
		assertEquals("a", l.get(0).get("name"));
		// The extra element 9 has no name, so the map holds only two entries.
		assertEquals(2, l.get(1).size());
		assertEquals("b", l.get(1).get("name"));
		try {
			MapUtil.getInstance().arrayToMapList(Arrays.<Object[]>asList(new Object[] { 3 }), "id", "name");
			fail();
		} catch (CommondbException e) {
			assertEquals("COMMONDB-00021", e.getCode());
		}
	}
}
