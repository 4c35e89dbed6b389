package com.fp.persistence.commondb;

import bitronix.tm.TransactionManagerServices;

import com.fp.common.logger.APPLogger;
import com.fp.example.Host;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Before;

/**
 * Base of the tests that reach the database: the host's part, and an EntityManager of company 1 bound to the thread.
 */
public abstract class DbTest {

	/** The audit trail written during the test */
	protected final List<String> audit = new ArrayList<String>();

	/**
	 * This keeps only messages that start with AUDIT. It needs no layout because it stores the
	 * rendered message.
	 */
	private final AppenderSkeleton auditAppender = new AppenderSkeleton() {
		protected void append(LoggingEvent pEvent) {
			if (pEvent.getRenderedMessage().startsWith("AUDIT")) {
				audit.add(pEvent.getRenderedMessage());
			}
		}

		public void close() {
		}

		public boolean requiresLayout() {
			return false;
		}
	};

	@Before
	public void bind() {
		Host.start();
		APPLogger.getLogger().addAppender(auditAppender);
		// Each test gets a new EntityManager bound to its thread, which close releases.
		PersistenceHelper.setEntityManager(PersistenceManager.getInstance().createEntityManagerLocal());
	}

	@After
	public void close() throws Exception {
		// A transaction left open by a failed test is rolled back so its rows do not reach the
		// next test.
		if (TransactionManagerServices.getTransactionManager().getCurrentTransaction() != null) {
			TransactionManagerServices.getTransactionManager().rollback();
		}
		PersistenceHelper.closeSession();
		APPLogger.getLogger().removeAppender(auditAppender);
	}
}
