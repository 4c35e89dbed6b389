/*
 * Writes a load log through persistence beans. The constructor saves a header built from the
 * request. Each addProcess inserts a load row with status P and returns an id counted per
 * instance. Detail errors for an id are inserted with their own running sequence. endProcess or
 * errorProcess then updates the row to S or E and drops the id's in-memory state. Every write goes
 * through save, which runs a NestedSave for the request's company and joins it before returning.
 */
package com.fp.log;

import com.fp.base.persistence.util.helper.MessageManager;
import com.fp.common.helper.BeanManager;
import com.fp.dto.Request;
import com.fp.dto.hb.HibernateBean;
import com.fp.persistence.commondb.NestedSave;
import com.fp.persistence.commondb.helper.FormatDates;
import com.fp.persistence.plog.log.TlogHeader;
import com.fp.persistence.plog.log.TlogLoad;
import com.fp.persistence.plog.log.TlogLoadError;
import com.fp.persistence.plog.log.TlogLoadErrorKey;
import com.fp.persistence.plog.log.TlogLoadKey;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

public class LogBook {

	private final static Logger LOG = Logger.getLogger(LogBook.class);

	private Request request;
	private TlogHeader header;
	/**
	 * Holds the load bean of each open process, so end and error update the same bean that was
	 * inserted.
	 */
	private HashMap<Long, TlogLoad> process = new HashMap<Long, TlogLoad>();
	/**
	 * Next error sequence for each process id; a missing entry means the next sequence is 0.
	 */
	private HashMap<Long, Integer> processError = new HashMap<Long, Integer>();
	private long processCount = 0;

	public LogBook(Request pRequest) throws Exception {
		request = pRequest;
		manageHeader();
	}

	/**
	 * Maneja creacion de la cabecera
	 * 
	 * @throws Exception
	 */
	protected void manageHeader() throws Exception {

		header = new TlogHeader(request.getJournalId(), request.getTransactionModule(), request.getTransactionCode(),
				request.getTransactionVersion());
		header.setUsercode(request.getUser());
		header.setCompanycode(request.getCompany());
		header.setOfficecode(request.getOfficeCode());
		header.setBranchcode(request.getBranchCode());

		header.setRealdate(FormatDates.getInstance().getDataBaseTimestamp());
		// The request's "accountingdate" value is converted to a Timestamp before it is stored.
		header.setAccountingdate((Timestamp) BeanManager.convertObject(request.get("accountingdate"), Timestamp.class));
		header.setAditionaldata(MessageManager.getMessage(request));
		save(header,false);
	}

	protected void save(HibernateBean pBean,boolean pUpdate) throws Exception {		
		// pUpdate is false for first inserts and true when a status change is written to a load
		// already saved.
		NestedSave ns=new NestedSave(request.getCompany(),pUpdate,new HibernateBean[]{pBean});
		LOG.info(pBean);
		ns.start();
		// Joining here makes the save finish before the caller continues or records the bean in
		// memory.
		ns.join();						
	}

	/**
	 * 
	 * @param pData
	 * @param pId
	 * @return ID del proceso
	 * @throws Exception
	 */
	public Long addProcess(String pData, String pId) throws Exception {
		// Pre-increment makes the first id of an instance 1, then 2, and so on.
		long id = ++processCount;
		TlogLoadKey lk = new TlogLoadKey(request.getJournalId(), id);
		TlogLoad l = new TlogLoad(lk);
		l.setAditionaldata(pData);
		l.setLoadid(pId);
		l.setStatus("P");
		save(l,false);
		// Tracked only after save returns; if save throws, the id is used up but never put in the
		// map.
		process.put(id, l);
		return id;
	}

	/**
	 * Libera de memoria el proceso
	 * 
	 * @param pId
	 * @throws Exception
	 */
	private void destroyProcess(Long pId) throws Exception {
		process.remove(pId);
		processError.remove(pId);
	}

	/**
	 * Marca como exitoso el proceso
	 * 
	 * @param pId
	 * @throws Exception
	 */
	public void endProcess(Long pId) throws Exception {
		TlogLoad load = process.get(pId);
		if (load == null) {
			// Thrown for ids never added, or already ended or errored, since destroyProcess
			// removed them.
			throw new NoSuchElementException();
		}
		load.setStatus("S");
		save(load,true);
		destroyProcess(pId);

	}

	public void addDetailError(Long pId, String pData) throws Exception {
		addDetailError(pId, pData, null, null);
	}

	public void addDetailError(Long pId, String pData, String pResultCode, String pIdentifier) throws Exception {
		Integer errorsequence = processError.get(pId);
		// For example, three calls on one id use sequences 0, 1 and 2, leaving 3 stored.
		errorsequence = errorsequence == null ? 0 : errorsequence;
		TlogLoadErrorKey llk = new TlogLoadErrorKey(request.getJournalId(), pId, errorsequence);
		processError.put(pId, ++errorsequence);
		TlogLoadError ll = new TlogLoadError(llk);
		ll.setMessage(pData);
		ll.setResultcode(pResultCode);
		ll.setIdentifier(pIdentifier);
		save(ll,false);
	}

	/**
	 * Marca con error el proceso
	 * 
	 * @param pId
	 * @throws Exception
	 */
	public void errorProcess(Long pId) throws Exception {
		TlogLoad load = process.get(pId);
		if (load == null) {
			throw new NoSuchElementException();
		}
		load.setStatus("E");
		save(load,true);
		destroyProcess(pId);
	}

	public static void main(String[] args) throws Exception {
		LogBook l = new LogBook(null);
		Long id = l.addProcess("aSDFGHJ", "ASDFGHJK");
		l.addDetailError(id, "asdfgh", "12", "123");
		l.addDetailError(id, "asdfgh", "12", "123");
		l.addDetailError(id, "asdfgh", "12", "123");
		l.endProcess(id);
		l.errorProcess(id);

	}
}
