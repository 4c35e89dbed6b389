/*
 * Checks CacheManager on its shared singleton: values kept per bean name, no replacement of an
 * existing key, and clean and cleanAll. It also has four threads adding to one bean's map at once
 * with no entry lost. Each test uses its own bean name, so the entries in the shared instance
 * don't meet.
 */
package com.fp.persistence.commondb.cache;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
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
		// The second put for the same key does not replace the first, so "v" stays.
		assertEquals("v", cm.getData("CmTestA", "k"));
		assertNull(cm.getData("CmTestNone", "k"));
		// clean takes a qualified class name and empties the entry kept under its simple name,
		// CmTestA.
		cm.clean("com.fp.test.CmTestA");
		assertNull(cm.getData("CmTestA", "k"));
		// After clean, getMapDefinition gives an empty map rather than null.
		assertTrue(cm.getMapDefinition("CmTestA").isEmpty());
	}

	@Test
	public void cleanAll() throws Exception {
		List<Object> l = new ArrayList<Object>();
		l.add("x");
		Map<String, Object> m = map("k", l);
		cm.putData("CmTestB", m);
		cm.cleanAll();
		// cleanAll empties the map the caller stored and the lists inside it, which shows the
		// cache kept that map itself, not a copy.
		assertTrue(m.isEmpty() && l.isEmpty());
		assertNull(cm.getData("CmTestB", "k"));
	}

	/** As DataHelper caches: each thread adds to the bean's map while the others read it */
	@Test
	public void concurrentPuts() throws Exception {
		ExecutorService pool = Executors.newFixedThreadPool(4);
		for (int t = 0; t < 4; t++) {
			String prefix = "t" + t + "^";
			pool.execute(() -> {
				try {
					for (int i = 0; i < 5000; i++) {
						// Each thread reads the map, adds its own key and puts it back, as a
						// caching caller would.
						Map<String, Object> m = cm.getMapDefinition("CmTestC");
						m.put(prefix + i, i);
						cm.putData("CmTestC", m);
						cm.getData("CmTestC", prefix + i);
					}
				} catch (Exception e) {
					// The wrapped exception ends only that task. A failure then shows up as a size
					// below 20000, not as an error.
					throw new RuntimeException(e);
				}
			});
		}
		pool.shutdown();
		assertTrue(pool.awaitTermination(30, TimeUnit.SECONDS));
		// Four threads with 5000 distinct keys each gives 20000. Any lost put makes the size
		// smaller.
		assertEquals(20000, cm.getMapDefinition("CmTestC").size());
	}
}
