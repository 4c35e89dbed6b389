/*
 * Keeps one EntityManager per thread in ThreadLocals and drives three kinds of transaction on it:
 * a container UserTransaction, a JTA TransactionManager (from JNDI or Bitronix) and a
 * resource-local EntityTransaction, each with its own begin, commit and rollback trio.
 * setEntityManager must run before anything else, because every other helper goes through
 * getEntityManager, which throws COMMONDB-0004 when the slot is empty; closeSession resets all the
 * thread state. Commits check the thread commit flag and roll back instead when it is false. The
 * save, update and delete helpers stamp user and date attributes and keep versioned history for
 * beans whose pk is a History, closing the old row with a dateto and writing the new one with the
 * default expiry.
 */
package com.fp.persistence.commondb;

import bitronix.tm.TransactionManagerServices;

import com.fp.common.exception.APPException;
import com.fp.common.helper.BeanManager;
import com.fp.common.logger.APPLogger;
import com.fp.dto.AbstractDataTransport;
import com.fp.dto.data.SaveData;
import com.fp.dto.hb.Cache;
import com.fp.dto.hb.HibernateBean;
import com.fp.dto.hb.History;
import com.fp.dto.hb.Log;
import com.fp.persistence.commondb.cache.CacheManager;
import com.fp.persistence.commondb.exception.CommondbException;
import com.fp.persistence.commondb.helper.FormatDates;
import com.fp.persistence.commondb.log.Audit;

import java.sql.Timestamp;
import java.util.ResourceBundle;

import javax.ejb.NoSuchEntityException;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.TransactionManager;
import javax.transaction.UserTransaction;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public class PersistenceHelper {

  /**
   * Read by every helper on this thread; set by setEntityManager and reset by closeSession.
   */
  private static final ThreadLocal<EntityManager> threadSession = new ThreadLocal<>();

  /**
   * Set by beginTransaction and nulled in the finally of commitTransaction and
   * rollbackTransaction, so a second commit finds null and throws COMMONDB-0005.
   */
  private static final ThreadLocal<UserTransaction> threadTransaction = new ThreadLocal<>();

  /**
   * Filled by beginNewTransaction and emptied by commitNewTransaction or rollbackNewTransaction.
   */
  private static final ThreadLocal<TransactionManager> threadTransactionManager = new ThreadLocal<>();

  /**
   * Filled by beginTransactionLocal and emptied by commitTransactionLocal or
   * rollbackTransactionLocal.
   */
  private static final ThreadLocal<EntityTransaction> threadEntityTransaction = new ThreadLocal<>();

  /**
   * Null means commit is allowed; only an explicit false makes the commit methods roll back
   * instead.
   */
  private static final ThreadLocal<Boolean> threadcommit = new ThreadLocal<>();

  /**
   * Set to true just before UserTransaction.commit and back to false only if commit returns, so an
   * exception from commit leaves it true for isRolledBack.
   */
  private static final ThreadLocal<Boolean> threadrolledback = new ThreadLocal<>();

  public static Session getSession() throws CommondbException {
    // The cast assumes the JPA provider's delegate is a Hibernate Session.
    Session s = (Session) getEntityManager().getDelegate();
    if (s == null) throw new CommondbException("COMMONDB-0004", "SESION NO ASOCIADA A UNA TRANSACCION");
    return s;
  }

  /**
   * Returns true only when the UserTransaction or the TransactionManager on this thread reports
   * STATUS_MARKED_ROLLBACK; the UserTransaction is checked first, and any exception from getStatus
   * is reported as false.
   */
  public static boolean isrollbackonly() {
    try {
      UserTransaction ut = threadTransaction.get();
      if (ut != null) {
        int i = ut.getStatus();
        if (i == Status.STATUS_MARKED_ROLLBACK) return true;
      }
      TransactionManager tm = threadTransactionManager.get();
      if (tm == null)  return false;
      int i = tm.getStatus();
      if (i != Status.STATUS_MARKED_ROLLBACK) return false;
    } catch (Exception e) {
      return false;
    }
    return true;
  }

  public static EntityManager getEntityManager() throws CommondbException {
    EntityManager em = threadSession.get();
    if (em == null) throw new CommondbException("COMMONDB-0004", "SESION NO ASOCIADA A UNA TRANSACCION");
    return em;
  }

  /**
   * Clears the persistence context before closing so that no managed entities stay attached, then
   * nulls all six thread slots; an exception is only logged.
   */
  public static void closeSession() {
    try {
      EntityManager em = threadSession.get();
      if (em != null) { 
        em.clear();
        if (em.isOpen()) em.close();
      }
      threadTransaction.set(null);
      threadSession.set(null);
      threadcommit.set(null);
      threadrolledback.set(null);
      threadTransactionManager.set(null);
      threadEntityTransaction.set(null);
    } catch (Exception e) {
			APPLogger.getLogger().error(e);
    }
  }

  public static boolean getThreadcommit() {
    // A thread that never called setThreadcommit commits normally.
    if (threadcommit.get() == null) return true;
    return threadcommit.get().booleanValue();
  }

  public static void setThreadcommit(boolean pDocommit) {
    threadcommit.set(pDocommit);
  }

  public static void setEntityManager(EntityManager pEntityManager) {
    threadSession.set(pEntityManager);
  }
  
  /**
   * The transaction is stored before begin so that the local commit and rollback can find it; this
   * needs a resource-local EntityManager.
   */
  public static EntityTransaction beginTransactionLocal() throws HibernateException, CommondbException, NotSupportedException, SystemException, NamingException {
    EntityTransaction et = PersistenceHelper.getEntityManager().getTransaction();
    threadEntityTransaction.set(et); 
    et.begin();
    return et;
  }
  
  /**
   * Looks up the container UserTransaction on each call; joinTransaction comes after begin because
   * the EntityManager can only enlist in an active transaction.
   */
  public static UserTransaction beginTransaction() throws HibernateException, CommondbException, NotSupportedException, SystemException, NamingException {
    called();
    UserTransaction ut = (UserTransaction) (new InitialContext()).lookup("java:comp/UserTransaction");
    threadTransaction.set(ut);  
    ut.begin();
    getEntityManager().joinTransaction();
    return ut;
  }

  public static void beginNewTransaction() throws HibernateException, CommondbException, NotSupportedException, SystemException, NamingException {
    TransactionManager tm = null;
    try {  
      // When this name is not bound, falls back to the Bitronix transaction manager from
      // TransactionManagerServices.
      tm=(TransactionManager)(new InitialContext()).lookup("java:/TransactionManager");
    }
    catch (NameNotFoundException e) {
      tm= TransactionManagerServices.getTransactionManager();
    }
    threadTransactionManager.set(tm);
    tm.begin();
    // Enlists the thread's EntityManager in the transaction that was just started.
    getEntityManager().joinTransaction();        
  }
  
  public static void commitNewTransaction() throws Exception { 
    // A false commit flag turns the commit into a rollback and returns without throwing.
    if (!getThreadcommit()) {
      PersistenceHelper.rollbackNewTransaction();
      return;
    }
    if (PersistenceHelper.isrollbackonly()) {
      called();
      throw new APPException("FLIP01","TRANSACCION NO PERMITE COMMIT");
    }
    TransactionManager tx = threadTransactionManager.get();
    try {
      if (tx==null) throw new CommondbException("COMMONDB-0005","TRANSACCION YA APLICADA");
      // Any failure in this block, including a missing jndi bundle or key, is swallowed so that
      // tx.commit still runs.
      try {
        // With the Bitronix JNDI factory, flush and issue a native commit before the manager commit
        if (ResourceBundle.getBundle("jndi").getString("java.naming.factory.initial").compareTo("bitronix.tm.jndi.BitronixInitialContextFactory")==0) {
          PersistenceHelper.flushTransaction();
          getEntityManager().createNativeQuery("commit").executeUpdate();
        }
      }
      catch (Exception e) {}   
      tx.commit();
    }
    finally {
      // Runs whether commit succeeded or threw, so the manager slot is always empty afterwards and
      // a repeat commit fails with COMMONDB-0005.
      getEntityManager().clear();
      threadTransactionManager.set(null);
    }
  }

  public static void commitTransaction() throws CommondbException, SecurityException, IllegalStateException, RollbackException, HeuristicMixedException, HeuristicRollbackException, SystemException, APPException {
    if (!getThreadcommit()) {
      PersistenceHelper.rollbackTransaction();
      return;
    }
    called();
    // called() runs first, so the caller is logged even when the rollback-only check throws.
    if (PersistenceHelper.isrollbackonly()) throw new APPException("COMMONDB-0006", "TRANSACCION NO PUEDE SER PROCESADA ");
    UserTransaction tx = threadTransaction.get();
    try {
      if (tx==null) throw new CommondbException("COMMONDB-0005","TRANSACCION YA APLICADA");
      // Brackets the commit: only a commit that returns normally resets the flag to false, which
      // isCommitted then reads as committed.
      threadrolledback.set(true);
      tx.commit();
      threadrolledback.set(false);
    }
    finally {
      getEntityManager().clear();
      threadTransaction.set(null);
    }
  }

  /** 
   * @throws SystemException 
   * @throws IllegalStateException 
   * @throws RollbackException 
   * @throws HeuristicRollbackException 
   * @throws HeuristicMixedException 
   * @throws SecurityException 
   * @throws CommondbException 
   * @throws APPException 
   */
  public static void commitTransactionLocal() throws CommondbException, SecurityException, IllegalStateException, RollbackException, HeuristicMixedException, HeuristicRollbackException, SystemException, APPException {
    // Same flow as commitTransaction on the EntityTransaction, except that threadrolledback is not
    // touched, so isCommitted and isRolledBack do not reflect this path.
    if (!getThreadcommit()) {
      PersistenceHelper.rollbackTransactionLocal();
      return;
    }
    called();
    if (PersistenceHelper.isrollbackonly()) throw new APPException("COMMONDB-0006", "TRANSACCION NO PUEDE SER PROCESADA ");
    EntityTransaction tx = threadEntityTransaction.get();
    try {
        if (tx==null) throw new CommondbException("COMMONDB-0005","TRANSACCION YA APLICADA");
        tx.commit();
    }
    finally {
      getEntityManager().clear();
      threadEntityTransaction.set(null);
    }
  }
  
  /**
   * Sends pending changes to the database without committing, and refuses with COMMONDB-0006 when
   * the transaction is marked rollback-only.
   */
  public static void flushTransaction() throws Exception {
    if (PersistenceHelper.isrollbackonly()) {
      called();
      throw new APPException("COMMONDB-0006", "TRANSACCION NO PUEDE SER PROCESADA ");
    }
    EntityManager em = PersistenceHelper.getEntityManager();
    em.flush();
  }
  
  /**
   * In the stack trace, element 1 is the helper method that called this one and element 2 is that
   * helper's caller, giving a log line such as "BEGINTRANSACTION==>>Caller.run:42".
   */
  private static void called() {
    Exception e = new Exception();
    StackTraceElement caller = e.getStackTrace()[2];
    StackTraceElement method = e.getStackTrace()[1];
    APPLogger.getLogger().info(method.getMethodName().toUpperCase()+"==>>"+caller.getClassName()+"."+caller.getMethodName()+":"+caller.getLineNumber());
  }
  
  /**
   * A native rollback is tried first with its errors ignored, then the UserTransaction is rolled
   * back; failures are logged and not thrown, and the slot is cleared in finally.
   */
  public static void rollbackTransaction() {
    called();
    UserTransaction tx = threadTransaction.get();
    try {
      if (tx != null) {
        try {
          getEntityManager().createNativeQuery("rollback").executeUpdate();
        }
        catch (Exception e){}
        threadrolledback.set(true);
        tx.setRollbackOnly();
        tx.rollback();
      }
     } catch (Exception e1) { 
			 APPLogger.getLogger().error(e1,e1);
    	 return;
    } finally {
      threadTransaction.set(null);
    }
  }

  /**
   * Local variant: no rolled-back flag is recorded, and exceptions are logged, not thrown.
   */
  public static void rollbackTransactionLocal() {
    called();
    EntityTransaction tx = threadEntityTransaction.get();
    try {
      if (tx != null) {
        try {
          getEntityManager().createNativeQuery("rollback").executeUpdate();
        }
        catch (Exception e){}
        tx.setRollbackOnly();
        tx.rollback();
      }
     } catch (Exception e1) { 
			 APPLogger.getLogger().error(e1,e1);
    	 return;
    } finally {
      threadEntityTransaction.set(null);
    }
  }

  /**
   * Creates its own exception, so element 1 here is the direct caller, which is logged at error
   * level.
   */
  public static void rollbackNewTransaction() {
    Exception e = new Exception();
    StackTraceElement s = e.getStackTrace()[1];
    APPLogger.getLogger().error(s.getClassName()+"."+s.getMethodName()+":"+s.getLineNumber());
    TransactionManager tx = threadTransactionManager.get();
   try {
      if (tx != null) {
        try {
          getEntityManager().createNativeQuery("rollback").executeUpdate();
        }
        catch (Exception ex) {
          tx.setRollbackOnly();
        }        
        tx.setRollbackOnly();
        tx.rollback();
      }
     } catch (Exception e1) { 
			 APPLogger.getLogger().error(e1,e1);
    	 return;
    } finally {
      threadTransactionManager.set(null);
    }
  }

  /**
   * Reads false while a UserTransaction is still held. Once it is cleared, the result is true
   * unless the rolled-back flag is true, so a thread that never used a UserTransaction also reads
   * as committed.
   */
  public static boolean isCommitted() throws Exception {
    UserTransaction tx = threadTransaction.get();
    if (tx != null) return false;
    return !Boolean.TRUE.equals(threadrolledback.get());
  }

  public static boolean isRolledBack() throws Exception {
    UserTransaction tx = threadTransaction.get();
    if (tx != null) return false;
    return Boolean.TRUE.equals(threadrolledback.get());
  }

  /**
   * For a History key: datefrom defaults to the database time when it is null, and dateto is
   * forced to the default expiry so that the new row is the current version. The user and date
   * stamps are each skipped silently when the bean lacks the attribute. Log beans are audited as
   * inserts after persist.
   */
  public static void save(HibernateBean pBean) throws CommondbException, Exception {
    EntityManager em = getEntityManager();
    Object id = BeanManager.getBeanAttributeValue(pBean,"pk");
    if (id instanceof History) {
      if (BeanManager.getBeanAttributeValue(pBean,"datefrom")==null){
        Timestamp t = FormatDates.getInstance().getDataBaseTimestamp();
        BeanManager.setBeanAttributeValue(pBean, "datefrom", t);
      }
      History pk = (History) id;
      BeanManager.setBeanAttributeValue(pk, "dateto", FormatDates.getDefaultExpiryTimestamp());
    }
    PersistenceHelper.setIngressUser(pBean);
    PersistenceHelper.setLastupdate(pBean);
    PersistenceHelper.setCreationDate(pBean);
    em.persist(pBean);    
    if (pBean instanceof Log) {
      Audit.insert(pBean);
    }
  } 

  /**
   * Only checks that the bean is managed and throws NoSuchEntityException when it is not;
   * otherwise changes are written when the transaction flushes.
   */
  public static void update(HibernateBean pBean) throws CommondbException {
    EntityManager em = getEntityManager();
    if (!em.contains(pBean)) {
      throw new NoSuchEntityException();
    }
  }
    
  /**
   * History keys go through manageHistory and its result is merged. Other beans are detached
   * first, so that em.find loads the stored state for the Log audit comparison rather than
   * returning the same modified instance.
   */
  @SuppressWarnings("unchecked")
  public static void saveOrUpdate(HibernateBean pBean) throws CommondbException, Exception {
    called();
    APPLogger.getLogger().info(pBean.getClass().getName());
    APPLogger.getLogger().debug(pBean);
    EntityManager em = getEntityManager();
    Object id = BeanManager.getBeanAttributeValue(pBean,"pk");
    if (id instanceof History) {
      HibernateBean bean = PersistenceHelper.manageHistory(pBean,id);
      pBean = em.merge(bean);
    }
    else {
      em.detach(pBean);
      setModifyUser(pBean);
      PersistenceHelper.setLastupdate(pBean);
      PersistenceHelper.setCreationDate(pBean);
      
      // Clears cached entries under the bean's class name so that later reads do not see stale
      // data.
      if (pBean instanceof Cache) {
        CacheManager cm = CacheManager.getInstance();
        cm.clean(pBean.getClass().getName());
      } 
      if (pBean instanceof Log) {
        HibernateBean oldbean = em.find(pBean.getClass(),id);
        if (oldbean != null) Audit.process(pBean,oldbean);
      }
      
      pBean = em.merge(pBean);  
    }
  }

  /**
   * Unlike save, this stamps only the ingress user and audits every bean as an insert, whether or
   * not it is a Log.
   */
  public static void persist(HibernateBean pBean) throws CommondbException, Exception {
    EntityManager em = getEntityManager();
    PersistenceHelper.setIngressUser(pBean);
    em.persist(pBean);    
    Audit.insert(pBean);
  }

  /**
   * For a History key, the bean is cloned and the original row removed; the clone is then
   * persisted with dateto set to now, which keeps the data as a closed version.
   */
  public static void expire(HibernateBean pBean) throws CommondbException, Exception {
    EntityManager em = getEntityManager();
    Object id = BeanManager.getBeanAttributeValue(pBean, "pk");
    if (id instanceof History) {
      HibernateBean newbean =(HibernateBean) pBean.cloneMe();
      
      getEntityManager().remove(pBean);
      
      History pk = (History) BeanManager.getBeanAttributeValue(newbean, "pk");
      pk.setDateto(FormatDates.getInstance().getDataBaseTimestamp());
      em.persist(newbean);
    }
    if (pBean instanceof Cache) {
      CacheManager cm = CacheManager.getInstance();
      cm.clean(pBean.getClass().getName());
    } 
  }

  /**
   * A null pk returns at once. For a History key, a copy closed at the current database time is
   * persisted through expireRecord before the current row is removed, so the history keeps the
   * record.
   */
  @SuppressWarnings("unchecked")
  public static void delete(HibernateBean pBean) throws CommondbException, Exception {
    EntityManager em = getEntityManager();
    Object id = BeanManager.getBeanAttributeValue(pBean, "pk");
    if (id == null) return;
    if (pBean != null){
      if (id instanceof History) {
        History pk = (History) BeanManager.getBeanAttributeValue(pBean, "pk");
        if (pk.getDateto()==null) pk.setDateto(FormatDates.getDefaultExpiryTimestamp());
        
        HibernateBean newbean =(HibernateBean) pBean.cloneMe();
        PersistenceHelper.expireRecord(newbean,FormatDates.getInstance().getDataBaseTimestamp());
      }
      // A detached bean is removed through the managed instance found by its id.
      if (!em.contains(pBean)) {
        em.remove(em.find(pBean.getClass(),id));
      }
      else em.remove(pBean);
      if (pBean instanceof Log) {
        Audit.delete(pBean);
      }
    }
    if (pBean instanceof Cache) {
      CacheManager cm = CacheManager.getInstance();
      cm.clean(pBean.getClass().getName());
    } 
  }
  

  /**
   * Returns the bean to merge. When dateto is null, verifyBean sets it to the default expiry and
   * removes the stored current row. The old version comes from ORIGINALBEAN or, if that is absent,
   * from the database, with pBean cloned as the new version.
   */
  @SuppressWarnings("unchecked")
  private static HibernateBean manageHistory(HibernateBean pBean,Object pid) throws Exception {
    EntityManager em = getEntityManager();
    Object id = pid;
    HibernateBean oldbean = null;
    HibernateBean newbean = pBean;
    if (id instanceof History) {
      History pk = (History) id;
      if (pk.getDateto()==null) {
        verifyBean(em,pBean,id); 
      }
      if (pk.getDateto() != null) {
        Object obj= ((AbstractDataTransport) pBean).get("ORIGINALBEAN");
        if (obj == null) {
          em.detach(pBean);
          newbean =(HibernateBean) pBean.cloneMe(); 
          oldbean =  em.find(pBean.getClass(),id);
          if (oldbean != null) em.detach(oldbean);
        }
        else {
          oldbean = (HibernateBean) obj;
        }
        id = BeanManager.getBeanAttributeValue(newbean,"pk");
        pk = (History) id;
        // A bean whose dateto is before the default expiry is a closed version, so it is returned
        // untouched, with no audit and no new row.
        if (pk.getDateto().compareTo(FormatDates.getDefaultExpiryTimestamp()) < 0) return pBean;
      }
      // The same timestamp t closes the old row and opens the new one, so the two versions meet
      // with no gap.
      Timestamp t = FormatDates.getInstance().getDataBaseTimestamp();
      if (pBean instanceof Cache && oldbean != null) {
        CacheManager cm = CacheManager.getInstance();
        cm.clean(pBean.getClass().getName());
      }
      if (pBean instanceof Log) {
        if (oldbean != null) {
          Audit.process(pBean,oldbean);
        }
        else {
          Audit.insert(pBean);
        }
      }
      // Only a real change splits the history: the old row is persisted with dateto t and the new
      // row gets datefrom t.
      if (oldbean != null && !BeanManager.compareObject(pBean,oldbean)) {
        expireRecord(oldbean,t);
        BeanManager.setBeanAttributeValue(newbean,"datefrom",t);
      }
      if (BeanManager.getBeanAttributeValue(newbean,"datefrom")==null) {
        BeanManager.setBeanAttributeValue(newbean,"datefrom",t);
      }
      // pk here belongs to newbean after the reassignment above; its partition is derived from the
      // default expiry.
      BeanManager.setBeanAttributeValue(pk, "dateto", FormatDates.getDefaultExpiryTimestamp());
      PersistenceHelper.setpartition(pk,pk.getDateto());
      setModifyUser(newbean);
    }
    return newbean;
  }

  /**
   * Mutates the caller's pk to the default expiry so that find hits the current version, which is
   * then removed; exceptions are rethrown unchanged.
   */
  @SuppressWarnings("unchecked")
  private static void verifyBean(EntityManager em,HibernateBean pBean,Object id) throws Exception {
    try {
      History pk = (History) id;
      pk.setDateto(FormatDates.getDefaultExpiryTimestamp());
        HibernateBean oldbean =  em.find(pBean.getClass(),id);
        if (oldbean != null) {
          em.detach(pBean);
          em.remove(oldbean);
        }
    }
    catch (Exception e) {
      throw e;
    }
  }
  
  /**
   * Because dateto is part of the key, persist stores the old data as a new, closed row.
   */
  @SuppressWarnings("unchecked")
  public static void expireRecord(HibernateBean pOldBean,Timestamp pTimestamp) throws Exception {
    EntityManager em = getEntityManager();
    History pk = (History) BeanManager.getBeanAttributeValue(pOldBean, "pk");
    pk.setDateto(pTimestamp);
    PersistenceHelper.setpartition(pk, pTimestamp);
    em.persist(pOldBean);
  }

  /**
   * Errors are ignored so that beans without a partition attribute still save.
   */
  private static void setpartition(History pHistory,Timestamp pTimestamp) throws Exception {
    try {
      BeanManager.setBeanAttributeValue(pHistory,"partition",FormatDates.getPartition(pTimestamp));
    }
    catch (Exception e) {
      
    }
  }

  /**
   * Null is ignored; otherwise the bean stops being tracked and later changes to it are not
   * flushed.
   */
  public  static void detatch(HibernateBean pBean) throws Exception {
    if (pBean!=null){
      called();
      EntityManager em = getEntityManager();
      em.detach(pBean);
    }
  }

  /**
   * Tries "ingressuser" first and falls back to "ingressusercode"; if both fail, nothing is set
   * and no error is raised.
   */
  public static void setIngressUser(HibernateBean pBean) throws Exception {
    try {
      BeanManager.setBeanAttributeValue(pBean, "ingressuser", SaveData.getSaveRequest().getUser());
    }
    catch (Exception e) {
      try {
        BeanManager.setBeanAttributeValue(pBean, "ingressusercode", SaveData.getSaveRequest().getUser());
      }
      catch (Exception e1) {}
    }
  }

  /**
   * Uses the save request's accountingdate rather than the clock; errors are ignored.
   */
  public static void setLastupdate(HibernateBean pBean) throws Exception {
    try {
      BeanManager.setBeanAttributeValue(pBean, "lastupdate", SaveData.getSaveRequest().get("accountingdate"));
    }
    catch (Exception e) {}
  }
  /**
   * Only fills an empty creationdate, so an update keeps the original value.
   */
  public static void setCreationDate(HibernateBean pBean) throws Exception {
    try {
      if (BeanManager.getBeanAttributeValue(pBean,"creationdate")==null)
        BeanManager.setBeanAttributeValue(pBean, "creationdate", SaveData.getSaveRequest().get("accountingdate"));
    }
    catch (Exception e) {}
  }
  

  /**
   * Same two-name fallback as setIngressUser, using modifyuser and modifyusercode.
   */
  public static void setModifyUser(HibernateBean pBean) throws Exception {
    try {
      BeanManager.setBeanAttributeValue(pBean, "modifyuser", SaveData.getSaveRequest().getUser());
    }
    catch (Exception e) {
      try {
        BeanManager.setBeanAttributeValue(pBean, "modifyusercode", SaveData.getSaveRequest().getUser());
      }
      catch (Exception e1) {}
    }
  }

  /**
   * Pages start at 1: page 3 with 20 records gives first result 40 and at most 20 rows; a null
   * page or size fails on unboxing.
   */
  public static Query prepareQuery(String pName, Integer pPage, Integer pRecords) throws Exception {
    Query q = getEntityManager().createNamedQuery(pName);
    q.setFirstResult((pPage * pRecords) - pRecords);
    q.setMaxResults(pRecords);
    return q;
  }

  /**
   * These wrappers only fetch the thread's EntityManager, so they throw COMMONDB-0004 when none is
   * set.
   */
  public static Query prepareQuery(String pName) throws Exception {
    return getEntityManager().createNamedQuery(pName);
  }

  public static Query createQuery(String pJPQL) throws Exception {
    return getEntityManager().createQuery(pJPQL);
  }

  public static Query createNativeQuery(String pSQL) throws Exception {
    return getEntityManager().createNativeQuery(pSQL);
  }
  
  public static <T> TypedQuery<T> prepareQuery(String pName,Class<T> pType) throws Exception { 
    return getEntityManager().createNamedQuery(pName,pType);
  }

}
