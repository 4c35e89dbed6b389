package com.fp.example;

import bitronix.tm.TransactionManagerServices;
import bitronix.tm.resource.jdbc.PoolingDataSource;

import com.fp.persistence.commondb.data.SessionData;
import com.fp.persistence.commondb.data.ThreadFacade;

/**
 * The host's part, which the application server does for the library: the jdbc/flip datasource in Bitronix
 * (H2 in Oracle mode stands in for the Oracle database) and the session of company 1 on this thread.
 * Shared by the example and the tests.
 */
public class Host {

	public static final String URL = "jdbc:h2:mem:flip;MODE=Oracle;DB_CLOSE_DELAY=-1";

	private static PoolingDataSource dataSource;

	public static synchronized void start() {
		if (dataSource == null) {
			TransactionManagerServices.getConfiguration().setJournal("null");
			TransactionManagerServices.getConfiguration().setServerId("flip");
			dataSource = new PoolingDataSource();
			dataSource.setUniqueName("jdbc/flip");
			dataSource.setClassName("bitronix.tm.resource.jdbc.lrc.LrcXADataSource");
			dataSource.setMaxPoolSize(10);
			dataSource.setAllowLocalTransactions(true);
			dataSource.getDriverProperties().put("driverClassName", "org.h2.Driver");
			dataSource.getDriverProperties().put("url", URL);
			dataSource.init();
		}
		SessionData session = new SessionData();
		session.setCompany(1);
		ThreadFacade.setSaveRequest(session);
	}

	public static synchronized void stop() {
		TransactionManagerServices.getTransactionManager().shutdown();
		dataSource = null;
	}
}
