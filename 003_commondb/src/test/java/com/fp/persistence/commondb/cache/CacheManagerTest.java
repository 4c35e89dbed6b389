package com.fp.persistence.commondb.cache;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class CacheManagerTest {

	CacheManager cm = CacheManager.getInstance();

	static Map<String, Object> map(String k, Object v) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put(k, v);
		return m;
	}

	@Test
	public void putGetClean() throws Exception {
		cm.putData("CmTestA", map("k", "v"));
		cm.putData("CmTestA", map("k", "other"));
		assertEquals("v", cm.getData("CmTestA", "k"));
		assertNull(cm.getData("CmTestNone", "k"));
		cm.clean("com.fp.test.CmTestA");
		assertNull(cm.getData("CmTestA", "k"));
		assertTrue(cm.getMapDefinition("CmTestA").isEmpty());
	}

	@Test
	public void cleanAll() throws Exception {
		List<Object> l = new ArrayList<Object>();
		l.add("x");
		Map<String, Object> m = map("k", l);
		cm.putData("CmTestB", m);
		cm.cleanAll();
		assertTrue(m.isEmpty() && l.isEmpty());
		assertNull(cm.getData("CmTestB", "k"));
	}
}
