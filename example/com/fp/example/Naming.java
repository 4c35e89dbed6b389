package com.fp.example;

import com.fp.common.properties.PropertiesHandler;
import com.fp.facadeclient.ejb.FacadeBean;

import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;

import org.jnp.server.Main;
import org.jnp.server.NamingServer;

/**
 * The host's part, which the application server's naming service does for the library: the JNP naming server at
 * fb-facade's port, with a FacadeBean bound under fb-facade's ear and bean name. Shared by the example and the tests.
 */
public class Naming {

	private static Main main;

	public static synchronized void start() throws Exception {
		if (main != null) {
			return;
		}
		PropertiesHandler ph = new PropertiesHandler("fb-facade");
		// the RMI stub that the clients get back points at this machine's loopback
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		NamingServer server = new NamingServer();
		Main m = new Main();
		m.setNamingInfo(() -> server);
		m.setBindAddress("127.0.0.1");
		m.setRmiBindAddress("127.0.0.1");
		m.setRmiPort(0);
		m.setPort(Integer.parseInt(ph.getStringValue("port")));
		m.start();
		main = m;
		Properties props = new Properties();
		props.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
		props.put(Context.PROVIDER_URL, "jnp://" + ph.getStringValue("server") + ":" + ph.getStringValue("port"));
		Context context = new InitialContext(props);
		String[] names = (ph.getStringValue("ear") + ph.getStringValue("bean")).split("/");
		for (int i = 0; i < names.length - 1; i++) {
			try {
				context = (Context) context.lookup(names[i]);
			} catch (NameNotFoundException e) {
				context = context.createSubcontext(names[i]);
			}
		}
		context.rebind(names[names.length - 1], new FacadeBean());
	}

	public static synchronized void stop() throws Exception {
		if (main != null) {
			main.stop();
			// Main.stop() leaves the naming server exported to RMI, which keeps the JVM alive
			UnicastRemoteObject.unexportObject(main.getNamingInstance(), true);
			main = null;
		}
	}
}
