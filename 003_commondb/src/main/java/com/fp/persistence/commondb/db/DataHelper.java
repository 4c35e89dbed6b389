package com.fp.persistence.commondb.db;

import com.fp.common.helper.Constant;
import com.fp.common.properties.CommonProperties;
import com.fp.persistence.commondb.HqlStatement;
import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.commondb.cache.CacheManager;
import com.fp.persistence.commondb.exception.CommondbException;
import com.fp.persistence.pgeneral.date.TgeneAccountingDate;
import com.fp.persistence.pgeneral.date.TgeneAccountingDateBranch;
import com.fp.persistence.pgeneral.date.TgeneAccountingDateBranchKey;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneQueryProcess;
import com.fp.persistence.pgeneral.gene.TgeneTransactionQuery;
import com.fp.persistence.pgeneral.trans.TgeneTransaction;
import com.fp.persistence.pgeneral.trans.TgeneTransactionProcess;
import com.fp.persistence.pgeneral.trans.report.TgeneTransactionReports;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.NoResultException;
import javax.persistence.Query;

/**
 * Class to obtain all information of basic tables
 * 
 */
public class DataHelper {
	
    private static DataHelper cache = null;

    public static DataHelper getInstance() {
        if (cache != null) return cache;
        synchronized (DataHelper.class) {
            if (cache == null) cache = new DataHelper();
         }
        return cache;
    }
	
	/**
	 * Joins module, code and version into one cache key, e.g. module "AB", code 100, version 2
	 * gives "AB^100^2".
	 */
	private static String separator = "^";
	
	/* ---------------- HQL  FOR OBTAIN THE MOST USED DATA-----------*/    
    private static final String HQL_TRANSACTION =
        "from TgeneTransaction tt "
            + "  where tt.pk.transactionmodule = :transactionmodule "
            + " and tt.pk.transactioncode = :transactioncode "
            + " and tt.pk.transactionversion = :transactionversion ";
        
    /**
     * Rule, query, report and query-process lists keep only rows with status 'A', ordered by
     * execution order.
     */
    private static final String HQL_TRANSACTION_RULE =
        "from TgeneTransactionProcess ttp "
            + "  where ttp.pk.transactionmodule = :transactionmodule "
            + " and ttp.pk.transactioncode = :transactioncode "
            + " and ttp.pk.transactionversion = :transactionversion "
            + " and ttp.status = 'A' "
            + " order by ttp.executionorder ";

    private static final String HQL_TRANSACTION_QUERY =
        "from TgeneTransactionQuery ttq "
            + "  where ttq.pk.transactionmodule = :transactionmodule "
            + " and ttq.pk.transactioncode = :transactioncode "
            + " and ttq.pk.transactionversion = :transactionversion "
            + " and ttq.status = 'A' "
            + " order by ttq.executionorder ";

    private static final String HQL_TRANSACTION_REPORT =
        "from TgeneTransactionReports ttr "
            + "  where ttr.pk.transactionmodule = :transactionmodule "
            + " and ttr.pk.transactioncode = :transactioncode "
            + " and ttr.pk.transactionversion = :transactionversion "
            + " and ttr.status = 'A' "
            + " order by ttr.executionorder ";
    
    private static final String HQL_QUERY_PROCESS =
        "from TgeneQueryProcess tqp "
            + "  where tqp.pk.querycode = :querycode "
            + " and tqp.status = 'A' "
            + " order by executionorder ";

    /**
     * The window excludes both ends: only dates after the given date and before that date plus the
     * days parameter.
     */
    private static final String HQL_HOLD_ACCOUNTING_DATE_BRANCH =
        "from TgeneAccountingDate d "
            + "  where d.pk.branchcode = :branch "
            + " and d.pk.companycode = :company "
            + " and d.accountingdate > :accountingdate "
            + " and d.accountingdate < :accountingdate + :days "
            + " order by d.accountingdate ";
    
    private static final String HQL_CATALOG_DETAIL =          
        "from TgeneCatalogDetail tcd "
            + "  where tcd.pk.catalog = :catalog "
            + " and tcd.pk.catalogcode = :catalogcode ";

	/**
	 * Obtain the current accoung date by company and branch 
	 * @param pCompany Company
	 * @param pBranch Branch
	 * @return TgeneAccountingDateBranch object
	 * @throws CommondbException
	 * @throws Exception
	 */
    public TgeneAccountingDateBranch getTgeneAccountingDateBranch(Integer pCompany, Integer pBranch) throws CommondbException, Exception {
        TgeneAccountingDateBranchKey key = new TgeneAccountingDateBranchKey();
        key.setBranchcode(pBranch);
        key.setCompanycode(pCompany);
        TgeneAccountingDateBranch obj = null;
        try {
            obj = TgeneAccountingDateBranch.find(PersistenceHelper.getEntityManager(), key);
        } catch (NoResultException e) {
            // A missing row is reported as COMMONDB-00013, naming the company and branch.
            throw new CommondbException("COMMONDB-00013", "FECHA CONTABLE NO DEFINIDA PARA LA COMPANIA {0}, SUCURSAL {1}", new Object[] { pCompany, pBranch });
        }
        return obj;
    }	
    
    /**
     * Obtain the transaction by trasnaction module, trans code and trans version
     * @param pTransactionModule Trans. Module
     * @param pTransactionCode Trans code
     * @param pTransactionVersion Trame versions
     * @return TgeneTransaction object 
     * @throws Exception
     */
    public TgeneTransaction getTgeneTransaction(String pTransactionModule, Integer pTransactionCode, Integer pTransactionVersion) throws Exception {
        TgeneTransaction tgeneTransaction = null;
        String key = pTransactionModule + separator+pTransactionCode + separator + pTransactionVersion;
        CacheManager cm = CacheManager.getInstance();
        tgeneTransaction = (TgeneTransaction)cm.getData("TgeneTransaction", key);
        if ( tgeneTransaction != null) return tgeneTransaction;
        
        Query qry = PersistenceHelper.getEntityManager().createQuery(DataHelper.HQL_TRANSACTION);
        qry.setParameter("transactionmodule", pTransactionModule);
        qry.setParameter("transactioncode", pTransactionCode);
        qry.setParameter("transactionversion", pTransactionVersion);
        // When nothing matches, the result stays null, so null is returned and nothing is cached.
        try {
            tgeneTransaction = (TgeneTransaction)qry.getSingleResult();
            // The instance is detached so the cached copy is no longer tracked by the entity
            // manager.
            PersistenceHelper.getEntityManager().detach(tgeneTransaction);
        } catch (NoResultException e) {
        }
        // The row is cached only when its managecache flag is yes; otherwise every call reads the
        // database.
        if (tgeneTransaction != null && Constant.ifYes(tgeneTransaction.getManagecache())) {
            Map<String,Object> m = cm.getMapDefinition("TgeneTransaction");
            m.put(key, tgeneTransaction);
            cm.putData("TgeneTransaction", m);
        }
        return tgeneTransaction;
    }    
    
    /**
     * Obtain the rules of transaction by trasnaction module, trans code and trans version
     * @param pTransactionModule Trans. Module
     * @param pTransactionCode Trans code
     * @param pTransactionVersion Trame versions
     * @return TgeneTransactionProcess object list
     * @throws Exception
     */
    @SuppressWarnings("rawtypes")
    public List<TgeneTransactionProcess> getTgeneTransactionProcess(String pTransactionModule, Integer pTransactionCode, Integer pTransactionVersion) throws Exception {
        List<TgeneTransactionProcess> lTgeneTransactionProcess = null;
        String key = pTransactionModule + separator + pTransactionCode + separator + pTransactionVersion;
        CacheManager cm = CacheManager.getInstance();
        lTgeneTransactionProcess = (List<TgeneTransactionProcess>)cm.getData("TgeneTransactionProcess", key);
        // A copy is returned so callers that change the list do not change the cached entry.
        if (lTgeneTransactionProcess != null) return new ArrayList<TgeneTransactionProcess>(lTgeneTransactionProcess);
        
        HqlStatement hql = new HqlStatement(DataHelper.HQL_TRANSACTION_RULE);
        hql.setString("transactionmodule",pTransactionModule);
        hql.setInteger("transactioncode",pTransactionCode);
        hql.setInteger("transactionversion",pTransactionVersion);
        hql.setReadonly(true);
        lTgeneTransactionProcess = hql.execute().getResultList();
        // An empty result is returned as it is and is never cached.
        if (lTgeneTransactionProcess != null && lTgeneTransactionProcess.size() != 0) {
            TgeneTransactionProcess obj = lTgeneTransactionProcess.get(0);
            // The cache flag is read from the first row in execution order and applies to the
            // whole list.
            if (obj != null && Constant.ifYes(obj.getManagecache())) {
                Map<String,Object> m = cm.getMapDefinition("TgeneTransactionProcess");
                // The cache keeps its own copy, separate from the list returned to the caller.
                m.put(key, new ArrayList<TgeneTransactionProcess>(lTgeneTransactionProcess));
                cm.putData("TgeneTransactionProcess", m);
            }
            return lTgeneTransactionProcess;
        }
        return lTgeneTransactionProcess;
    }    

    /**
     * Obtain the transaction queries by trasnaction module, trans code and trans version
     * @param pTransactionModule Trans. Module
     * @param pTransactionCode Trans code
     * @param pTransactionVersion Trame versions
     * @return TgeneTransactionQuery object list
     * @throws Exception
     */
    @SuppressWarnings("rawtypes")
    public List<TgeneTransactionQuery> getTgeneTransactionQuery(String pTransactionModule, Integer pTransactionCode, Integer pTransactionVersion) throws Exception {
        HqlStatement hql = new HqlStatement(DataHelper.HQL_TRANSACTION_QUERY);
        hql.setString("transactionmodule",pTransactionModule);
        hql.setInteger("transactioncode",pTransactionCode);
        hql.setInteger("transactionversion",pTransactionVersion);
        hql.setReadonly(true);
        return hql.execute().getResultList();
    }   

    /**
     * Obtain the transaction reports by trasnaction module, trans code and trans version
     * @param pTransactionModule Trans. Module
     * @param pTransactionCode Trans code
     * @param pTransactionVersion Trame versions
     * @return TgeneTransactionReports object list
     * @throws Exception
     */
    @SuppressWarnings("rawtypes")    
    public List<TgeneTransactionReports> getTgeneTransactionReports(String pTransactionModule, Integer pTransactionCode, Integer pTransactionVersion) throws Exception {
        HqlStatement hql = new HqlStatement(DataHelper.HQL_TRANSACTION_REPORT);
        hql.setString("transactionmodule",pTransactionModule);
        hql.setInteger("transactioncode",pTransactionCode);
        hql.setInteger("transactionversion",pTransactionVersion);
        hql.setReadonly(true);
        return hql.execute().getResultList();
    }

    /**
     * Obtain the instructions of a general query by query code
     * @param pQueryCode Query code
     * @return TgeneQueryProcess object list
     * @throws Exception
     */
    @SuppressWarnings("rawtypes")    
    public List<TgeneQueryProcess> getTgeneQueryProcess(String pQueryCode) throws Exception {
        HqlStatement hql = new HqlStatement(DataHelper.HQL_QUERY_PROCESS);
        hql.setString("querycode",pQueryCode);
        hql.setReadonly(true);
        return hql.execute().getResultList();
    }

    /**
     * From a date, obtain the accounting date that lies the configured number (localhold) of
     * distinct accounting dates later
     * @param pBranch Branch
     * @param pCompany Company
     * @param pAccountingDate Accounting date
     * @return Date
     * @throws Exception
     */
    public Date getHoldDate(Integer pBranch, Integer pCompany, Date pAccountingDate) throws Exception {
        // localhold is the number of distinct accounting dates to move forward from the given
        // date.
        Integer days = CommonProperties.getInstance().getIntValue("localhold");
        List<TgeneAccountingDate> lDates = getTgeneAccountingDate(pBranch, pCompany, pAccountingDate);
        Date olddate = null;
        Date d = null;
        int i =0;
        for (TgeneAccountingDate obj : lDates) {
            // Rows come ordered by date, so equal dates are next to each other and count once.
            // Example: localhold 2 and rows on days 10, 10, 11, 12 returns day 11.
            if (olddate == null || olddate.compareTo(obj.getAccountingdate()) !=0) i++;
            olddate = obj.getAccountingdate();
            // With localhold zero or less, the first row is returned.
            if (i >= days) {
                d = obj.getAccountingdate();
                break; 
            }
        }
        // Reached when the window holds fewer distinct dates than localhold; this fails with
        // COMMONDB-00014.
        if (d == null) {
            throw new CommondbException("COMMONDB-00014", "FECHAS CONTABLES NO DEFINIDAS EN: {0} PARA LA COMPANIA {1}, SUCURSAL {2}", new Object[] {"TGENEACCOUNTINGDATE", pCompany, pBranch});  
        }
        return d;
    }
    
    /**
     * Obtain the accounting dates in the 15 days following a date
     * @param pBranch Branch
     * @param pCompany Company
     * @param pAccountingDate Accounting date
     * @return
     * @throws CommondbException
     * @throws Exception
     */
    @SuppressWarnings("rawtypes")
    private List<TgeneAccountingDate> getTgeneAccountingDate(Integer pBranch, Integer pCompany, Date pAccountingDate) throws CommondbException, Exception {
        List<TgeneAccountingDate> lDates = null;
        HqlStatement hql = new HqlStatement(DataHelper.HQL_HOLD_ACCOUNTING_DATE_BRANCH);
        hql.setInteger("branch", pBranch);
        hql.setInteger("company", pCompany);
        hql.setDate("accountingdate", pAccountingDate);
        // The window covers 15 days, so a localhold larger than the number of dates in that span
        // always fails.
        hql.setInteger("days", 15);
        hql.setReadonly(true);
        lDates = hql.execute().getResultList();
        // An empty window throws here, so getHoldDate always receives at least one row.
        if (lDates == null || lDates.size() == 0) {
            throw new CommondbException("COMMONDB-00014", "FECHAS CONTABLES NO DEFINIDAS EN: {0} PARA LA COMPANIA {1}, SUCURSAL {2}", new Object[] {"TGENEACCOUNTINGDATE", pCompany, pBranch});
        }
        return lDates;
    }
    
    //Catalogo generico del sistema 
    /**
     * Obtain the details of a catalog definition
     * @param pCatalog catalog
     * @param pCatalogcode Catalog Code
     * @return generic catalog values
     * @throws Exception
     */
    public TgeneCatalogDetail getTgeneCatalogDetail(String pCatalog, String pCatalogcode)
            throws Exception {
        HqlStatement hql = new HqlStatement();
        hql.setSentence(DataHelper.HQL_CATALOG_DETAIL);
        hql.setString("catalog", pCatalog);
        hql.setString("catalogcode", pCatalogcode);
        
        return (TgeneCatalogDetail)hql.getObject();
    }
}
