/*
 * Resolves remote facade beans through JBoss EJB client naming and caches one proxy per bean name
 * in a single shared instance. getFacadeRemote reads the concurrent map first. On a miss it locks
 * the map, checks it again, then looks the bean up and stores it, so concurrent callers do not
 * repeat a successful lookup for the same name.
 */
package com.fp.facadeclient.helper;

import com.fp.common.logger.APPLogger;
import com.fp.facadeclient.ejb.FacadeBeanJsfRemote;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Helpers del JSF para el Service Locator
 */
public class ServiceLocatorJsf {
    
    //The app name (app.ear)
    private static final String APP_NAME = "maiaear-2.1";
    // Nombre del modulo
    private static final String MODULE_NAME = "facade";
    //Nombre de la interfaz remota del bean.
    private static final String BEAN_REMOTO = FacadeBeanJsfRemote.class.getName();
    private static ServiceLocatorJsf cache;
    private final Map<String, FacadeBeanJsfRemote> mbeans = new ConcurrentHashMap<String, FacadeBeanJsfRemote>();

    public static ServiceLocatorJsf getInstance() {
        if (cache != null) {
            return cache;
        }
        // Locks on ServiceLocator.class, the same monitor that ServiceLocator.getInstance uses.
        synchronized (ServiceLocator.class) {
            if (cache == null) {
                cache = new ServiceLocatorJsf();
            }
        }
        return cache;
    }

    /**
     * If the lookup throws, the exception propagates before the put, so nothing is cached for that
     * name and a later call retries.
     */
    public FacadeBeanJsfRemote getFacadeRemote(String nombresessionbean) throws Exception {
        FacadeBeanJsfRemote bean = mbeans.get(nombresessionbean);
        if (bean == null) {
            synchronized (mbeans) {
                bean = mbeans.get(nombresessionbean);
                if (bean == null) {
                    APPLogger.getLogger().info("Obtiene una coneccion al EJB ==> " + nombresessionbean);
                    bean = lookupRemoteStatelessFacadeBean(nombresessionbean);
                    mbeans.put(nombresessionbean, bean);
                }
            }
        }
        return bean;
    }

    private static FacadeBeanJsfRemote lookupRemoteStatelessFacadeBean(String beanname) throws NamingException {
        final Hashtable<String, String> jndiProperties = new Hashtable<String, String>();
        jndiProperties.put(Context.URL_PKG_PREFIXES, "org.jboss.ejb.client.naming");
        final Context context = new InitialContext(jndiProperties);
        // For bean name "X" this gives "ejb:maiaear-2.1/facade//X!" followed by the fully
        // qualified remote interface name; the empty segment between the slashes is the distinct
        // name.
        String jndiName = "ejb:" + APP_NAME + "/" + MODULE_NAME + "//"+beanname+"!" + BEAN_REMOTO;
        System.out.println("Holii> "+jndiName);
        try {
            return (FacadeBeanJsfRemote) context.lookup(jndiName);
        } finally {
            // Closes the context after the lookup returns or throws.
            context.close();
        }
    }
}
