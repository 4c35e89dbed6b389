/*
 * Gives the application one shared place to obtain the remote facade session bean through JNDI and
 * keep it for reuse. getInstance creates the single instance lazily with a double-checked lock.
 * getFacadeRemote returns the held reference and runs the lookup only while the field is still
 * null. The lookup reads server, port, ear and bean from the "fb-facade" properties, builds a jnp
 * provider URL, and closes the naming context once the reference is stored.
 */
package com.fp.facadeclient.helper;

import com.fp.common.logger.APPLogger;
import com.fp.common.properties.PropertiesHandler;
import com.fp.facadeclient.ejb.FacadeBeanRemote;

import java.util.Properties;

import javax.ejb.EJB;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Objeto que se encarga de obtener un punto de aceeso unico a determinados recursos, en este caso al
 * session bean. Pues para crear un contexto especifico con valores fijos y comunicarle a la aplicacion
 * que servidor especifico ocupara.
 */
public class ServiceLocator {
 
    private static final long serialVersionUID = 1L;
    @EJB
    private FacadeBeanRemote facadeRemote;
    private static ServiceLocator cache;

    /**
     * Returns without locking once the instance exists; the second null check inside the lock
     * stops two concurrent first callers from each creating an instance.
     */
    public static ServiceLocator getInstance() {
        if (cache != null) {
            return cache;
        }
        synchronized (ServiceLocator.class) {
            if (cache == null) {
                cache = new ServiceLocator();
            }
        }
        return cache;
    }
    
    /**
     * If the lookup throws, the exception reaches the caller and the field stays null, so the next
     * call tries the lookup again.
     */
    public FacadeBeanRemote getFacadeRemote() throws Exception {
        if (facadeRemote == null) {
            fillFacadeBeanRemote();
        }
        return facadeRemote;
    }
    
    private void fillFacadeBeanRemote() throws Exception {
        
        if (facadeRemote == null) {
            String server = null;
            Context jndiContext = null;
            try {
                APPLogger.getLogger().info("\nOBTENIENDO CONTEXT DEL SESSION BEAN");
                PropertiesHandler ph = new PropertiesHandler("fb-facade");
                
                Properties props = new Properties();
                props.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory"); 
                
                server = "jnp://" + ph.getStringValue("server") + ":" + ph.getStringValue("port"); 
                System.out.println("Apuntando al server >>>"+server);
                
                props.put(Context.PROVIDER_URL, server);
 
                jndiContext = new InitialContext(props);      
                 
                // The ear and bean values are joined with no separator added, so any slash must
                // already be part of the property values.
                String jndiName = ph.getStringValue("ear")+ph.getStringValue("bean");
                
                facadeRemote = (FacadeBeanRemote) jndiContext.lookup(jndiName);
                APPLogger.getLogger().info("\nCONTEXT DEL SESSION BEAN OBTENIDO: "+server);
            } catch (NamingException ex) {
                APPLogger.getLogger().error("\nNamingException ServiceLocator: "+server,ex);
                throw ex;
            } catch (Exception ex) {
                APPLogger.getLogger().error("\nException ServiceLocator: "+server,ex);
                throw ex;
            } finally {
                // Runs whether the lookup succeeded or failed; the retrieved reference stays in
                // the field after the context is closed.
                if (jndiContext != null) jndiContext.close();
            }
        }
    }
    
    /**
     * Does the same lookup against a fixed local address and JNDI name, but only logs exceptions
     * instead of rethrowing them, so on failure the field stays null.
     */
    protected void fillFacadeBeanRemoteTest() throws Exception {
           
        if (facadeRemote == null) {
            Context jndiContext = null;
            try {
                APPLogger.getLogger().info("\nOBTENIENDO UN CONTEXT DEL SESSION BEAN");
                Properties props = new Properties();
                props.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
                props.put(Context.PROVIDER_URL, "jnp://127.0.0.1:1299");
                jndiContext = new InitialContext(props);
                
                String jndiName = "maiaear-2.1/FacadeBean/remote";
                facadeRemote = (FacadeBeanRemote) jndiContext.lookup(jndiName);
                APPLogger.getLogger().info("\nOK CONTEXT");
            } catch (Exception ex) {
                APPLogger.getLogger().error(ex);
            } finally {
                if (jndiContext != null) jndiContext.close();
            }
        }
    }

    
}
