/*
 * Order matters here: Host and Naming start before any lookup, the entity manager is set before
 * any save, and the Request is stored per thread in SaveData before the transaction opens. The
 * finally block closes the session and stops both services even when a step throws.
 */
package com.fp.example;

import com.fp.dto.Request;
import com.fp.dto.data.SaveData;
import com.fp.facadeclient.helper.ServiceLocator;
import com.fp.facadeclient.helper.ServiceLocatorJsf;
import com.fp.log.LogBook;
import com.fp.persistence.commondb.HqlStatement;
import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.commondb.PersistenceManager;
import com.fp.persistence.parmas.soli.TarmInvoiceHistory;
import com.fp.persistence.plog.log.TlogLoad;
import com.fp.persistence.plog.log.TlogLoadError;

/**
 * Uses the library as a caller does: looks up the facade EJB, saves and reads invoices, and records a load in the
 * LogBook.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		Host.start();
		Naming.start();
		try {
			System.out.println("ServiceLocator found: " + ServiceLocator.getInstance().getFacadeRemote());
			System.out.println("ServiceLocatorJsf made: " + ServiceLocatorJsf.getInstance().getFacadeRemote("FacadeBeanJsf"));
			// Binds a local entity manager to PersistenceHelper here, before the first save and
			// query.
			PersistenceHelper.setEntityManager(PersistenceManager.getInstance().createEntityManagerLocal());
			Request request = new Request();
			request.setJournalId("J-0001");
			request.setTransactionModule("SOL");
			request.setTransactionCode(10);
			request.setTransactionVersion(1);
			request.setUser("ADMIN");
			request.setCompany(1);
			request.setOfficeCode(1);
			request.setBranchCode(1);
			// Stores the Request in SaveData's thread-local slot, so code on this same thread can
			// read it back with getSaveRequest.
			SaveData.setSaveRequest(request);

			// Both saves run inside one transaction and take effect together at commit; an
			// exception between begin and commit skips the commit.
			PersistenceHelper.beginNewTransaction();
			for (String number : new String[] { "S-100", "S-101" }) {
				TarmInvoiceHistory invoice = new TarmInvoiceHistory();
				invoice.setUsercode("ADMIN");
				invoice.setSolicitudnumber(number);
				invoice.setPathfile("/invoices/" + number + ".xml");
				PersistenceHelper.save(invoice);
			}
			PersistenceHelper.commitNewTransaction();

			// Filters by usercode through the named parameter :user, which is bound on the next
			// line before execute.
			HqlStatement hql = new HqlStatement("from TarmInvoiceHistory t where t.usercode = :user order by t.pk");
			hql.setString("user", "ADMIN");
			for (Object invoice : hql.execute().getResultList()) {
				System.out.println("Saved and read back: " + invoice);
			}

			LogBook log = new LogBook(request);
			// addProcess returns the process number that is later passed to endProcess,
			// addDetailError and errorProcess.
			Long ok = log.addProcess("invoices S-100, S-101", "LOAD-1");
			log.endProcess(ok);
			Long failed = log.addProcess("invoice S-102", "LOAD-2");
			log.addDetailError(failed, "missing tramite number", "E01", "S-102");
			log.addDetailError(failed, "missing path", "E02", "S-102");
			log.errorProcess(failed);
			// The same HqlStatement is reused: setSentence replaces the query, and the named
			// parameter is set again for it.
			hql.setSentence("from TlogLoad l where l.pk.journalid = :journal order by l.pk.process");
			hql.setString("journal", "J-0001");
			for (Object row : hql.execute().getResultList()) {
				TlogLoad load = (TlogLoad) row;
				System.out.println("Load process " + load.getPk().getProcess() + " " + load.getLoadid() + ": status " + load.getStatus());
			}
			hql.setSentence("from TlogLoadError e where e.pk.journalid = :journal order by e.pk.errorsequence");
			hql.setString("journal", "J-0001");
			for (Object row : hql.execute().getResultList()) {
				TlogLoadError error = (TlogLoadError) row;
				System.out.println("  error " + error.getPk().getErrorsequence() + " of process " + error.getPk().getProcess() + ": "
						+ error.getMessage());
			}
		} finally {
			// Cleanup runs in order: the session first, then Host, then Naming.
			PersistenceHelper.closeSession();
			Host.stop();
			Naming.stop();
		}
	}
}
