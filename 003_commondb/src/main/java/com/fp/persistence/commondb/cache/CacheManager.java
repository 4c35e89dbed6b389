/*
 * Holds a process-wide, two-level cache in which each bean name maps to an inner map of keyed
 * entries. Writers get the inner map with getMapDefinition, add entries, then register it through
 * putData. clean and cleanAll empty the inner maps and also clear any List values held in them.
 */
package com.fp.persistence.commondb.cache;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cache of objects
 * 
 */
public final class CacheManager {

    private static volatile CacheManager cache = null;

    private CacheManager() {
    }
    
    public static CacheManager getInstance() {
        // Double-checked locking: the volatile field lets this unsynchronized check see a fully
        // built instance.
        if (cache != null) return cache;
        synchronized (CacheManager.class) {
            if (cache == null) cache = new CacheManager();
         }
        return cache;
    }

    private Map<String, Object> mcache;

    {
        mcache = new ConcurrentHashMap<String, Object>();
    }

    public Object getData(String pBeanName, String pKey) throws Exception {
        Map<String, Object> mdata = (Map<String, Object>)mcache.get(pBeanName);
        if (mdata == null) return null;
        return mdata.get(pKey);
    }

    public Map<String, Object> getMapDefinition(String pBeanName) throws Exception {
        Map<String, Object> mdata = (Map<String, Object>)mcache.get(pBeanName);
        // A new map made here is not registered until it is passed to putData.
        if (mdata == null) mdata = new ConcurrentHashMap<String,Object>();
        return mdata;
    }

    public void putData(String pBeanName, Object pData) throws Exception {
        synchronized (mcache) {
            // Keeps an existing entry, so a second map for the same name is ignored and the first
            // map stays in use.
            if (!mcache.containsKey(pBeanName)) mcache.put(pBeanName, pData);
        }
    }
    
    public void clean(String pBeanName) throws Exception {
        String name = pBeanName;
        // Only the last dot-separated token is used, so "a.b.Foo" cleans "Foo".
        if (pBeanName.indexOf(".")>0) {
            StringTokenizer st = new StringTokenizer(pBeanName, ".");
            while(st.hasMoreElements()) name = st.nextToken();
        }
        cleanByObject((Map<String,Object>)mcache.get(name));
        synchronized(mcache) {
            mcache.remove(name);
        }        
    }

    public void cleanAll() throws Exception {
        // Empties each inner map but leaves its name registered, so later putData calls for that
        // name still do nothing.
        Iterator<Object> itr = mcache.values().iterator();
        while(itr.hasNext()) cleanByObject((Map<String,Object>)itr.next());
        
    }
    
    @SuppressWarnings("unchecked")
    private void cleanByObject(Map<String,Object> mData) throws Exception {
        if (mData == null) return;
        synchronized(mData) {
            Iterator<Object> itr = mData.values().iterator();
            while(itr.hasNext()) {
                Object obj = itr.next();
                if (obj instanceof List) ((List<Object>)obj).clear();
            }
            mData.clear();
        }
    }
    


}
