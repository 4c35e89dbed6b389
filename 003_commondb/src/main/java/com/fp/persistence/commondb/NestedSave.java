/*
 * Saves or merges a batch of beans on a separate thread, in its own entity manager and
 * transaction. run sets a SessionData carrying the company through ThreadFacade, installs a new
 * local entity manager in PersistenceHelper, then saves each bean in one transaction. Failures are
 * rolled back and logged, not rethrown.
 */
package com.fp.persistence.commondb;

import com.fp.common.exception.ExceptionHandler;
import com.fp.common.logger.APPLogger;
import com.fp.dto.hb.HibernateBean;
import com.fp.persistence.commondb.data.SessionData;
import com.fp.persistence.commondb.data.ThreadFacade;

public class NestedSave extends Thread{
	private final HibernateBean [] bean;
	private final Integer company;
	/**
	 * Left false by the two-argument constructor, so beans passed that way are always saved, never
	 * merged.
	 */
	private boolean merge;
	
	public NestedSave(Integer pCompany, HibernateBean... pBean){
		this.bean = pBean;
		this.company = pCompany;
	}
	
	public NestedSave(Integer pCompany, boolean merge, HibernateBean... pBean){
		this.bean = pBean;
		this.company = pCompany;
		this.merge = merge;
	}
	
	
	@Override
	public void run(){
		try {
		  SessionData s= new SessionData();
		  s.setCompany(company);
		  ThreadFacade.setSaveRequest(s); 
		  PersistenceHelper.setEntityManager(PersistenceManager.getInstance().createEntityManagerLocal());
		  PersistenceHelper.beginNewTransaction();
		  for(HibernateBean b:this.bean){
			  if (!merge){
				APPLogger.getLogger().info("Inserta registro de auditoria");
				// Detaching first keeps the bean from being managed by this entity manager when it
				// is saved.
				PersistenceHelper.getEntityManager().detach(b);
				PersistenceHelper.save(b);		
			 } else PersistenceHelper.getEntityManager().merge(b);
		  }
		  PersistenceHelper.commitNewTransaction();
		} catch (Exception e) {
			// A failure on any bean rolls back the whole batch, because one transaction covers the
			// loop.
			PersistenceHelper.rollbackNewTransaction();
			ExceptionHandler eh = new ExceptionHandler(e, "es");
            String usrmsg = eh.getUserMessage();
            APPLogger.getLogger().error("User Message:==> " + usrmsg);
            APPLogger.getLogger().error("Stack trace:==> " + eh.getStackTrace());			
			
		}finally{
			// Runs after both commit and rollback, so the session opened at the start of run is
			// always closed.
			PersistenceHelper.closeSession();
		}
	}

}
