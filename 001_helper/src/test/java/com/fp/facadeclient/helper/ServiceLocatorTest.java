/*
 * Tests the two service locators. With no naming server running, ServiceLocator must fail fast
 * with a NamingException and log one error line. Once the server is up, the same singleton must
 * return a FacadeBean and then hand back that same instance. ServiceLocatorJsf must return JBoss
 * EJB client proxies whose locator names the requested bean, with one cached proxy per bean name.
 */
package com.fp.facadeclient.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fp.common.logger.APPLogger;
import com.fp.example.Naming;
import com.fp.facadeclient.ejb.FacadeBean;
import com.fp.facadeclient.ejb.FacadeBeanJsfRemote;
import com.fp.facadeclient.ejb.FacadeBeanRemote;

import java.io.StringWriter;

import javax.naming.NamingException;

import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.jboss.ejb.client.EJBClient;
import org.jboss.ejb.client.EJBLocator;
import org.junit.AfterClass;
import org.junit.Test;

public class ServiceLocatorTest {

	/**
	 * Runs once after every test in the class and stops the naming server that facadeRemote starts
	 * partway through.
	 */
	@AfterClass
	public static void stop() throws Exception {
		Naming.stop();
	}

	/** In this order: ServiceLocator is a singleton that keeps the bean once it has found it. */
	@Test
	public void facadeRemote() throws Exception {
		// The appender writes APPLogger output into memory, so the test can check the error line
		// that the failed lookup logs.
		StringWriter log = new StringWriter();
		WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
		APPLogger.getLogger().addAppender(appender);
		long start = System.currentTimeMillis();
		try {
			// No naming server has been started yet, so the lookup must throw NamingException;
			// reaching fail means a facade was returned anyway.
			ServiceLocator.getInstance().getFacadeRemote();
			fail("no naming server, no facade");
		} catch (NamingException e) {
			// the caller sees the failure, and the next call looks up again
		} finally {
			// The appender is removed in finally, so later log output stays out of this writer
			// whatever the lookup did.
			APPLogger.getLogger().removeAppender(appender);
		}
		// no multicast discovery (jnp.disableDiscovery in jndi.properties), which would wait 5 s
		assertTrue(System.currentTimeMillis() - start < 3000);
		// The captured log is passed as the assertion message, so a mismatch shows the actual
		// text; SimpleLayout writes the level, a dash, then the message, which starts on a new
		// line.
		assertTrue(log.toString(), log.toString().contains("ERROR - \nNamingException ServiceLocator: jnp://localhost:1099"));

		// The same singleton must now succeed, which shows the earlier failure left nothing
		// cached.
		Naming.start();
		FacadeBeanRemote remote = ServiceLocator.getInstance().getFacadeRemote();
		assertTrue(String.valueOf(remote), remote instanceof FacadeBean);
		assertSame(remote, ServiceLocator.getInstance().getFacadeRemote());
	}

	@Test
	public void facadeRemoteJsf() throws Exception {
		FacadeBeanJsfRemote bean = ServiceLocatorJsf.getInstance().getFacadeRemote("FacadeBeanJsf");
		// EJBClient.getLocatorFor reads the locator behind the client proxy; the distinct name is
		// empty, which gives the double slash in the joined name.
		EJBLocator<? extends FacadeBeanJsfRemote> locator = EJBClient.getLocatorFor(bean);
		assertEquals("maiaear-2.1/facade//FacadeBeanJsf", locator.getAppName() + "/" + locator.getModuleName() + "/"
				+ locator.getDistinctName() + "/" + locator.getBeanName());
		assertSame(FacadeBeanJsfRemote.class, locator.getViewType());
		// Asking for the same name twice returns the same proxy, while another name returns a
		// different one, so proxies are cached per bean name.
		assertSame(bean, ServiceLocatorJsf.getInstance().getFacadeRemote("FacadeBeanJsf"));
		assertNotSame(bean, ServiceLocatorJsf.getInstance().getFacadeRemote("OtherBean"));
	}
}
