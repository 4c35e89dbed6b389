/*
 * Runs one JPQL statement with named parameters on the EntityManager obtained from
 * PersistenceHelper when the object is built. The setters record values by name in a map. execute
 * creates the query, binds every parameter the query declares from that map, and fails with
 * COMMONDB-0008 if one is absent; it then applies paging from page and recordperpage. A null
 * number is stored as its Class, so it counts as sent and is bound as null, whereas a null String,
 * Date or Timestamp counts as missing. getObject runs execute and returns the single result or
 * null, detaching it when readonly. setSentence clears the map, so values must be set after the
 * sentence.
 */
package com.fp.persistence.commondb;

import com.fp.common.logger.APPLogger;
import com.fp.persistence.commondb.exception.CommondbException;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.Parameter;
import javax.persistence.Query;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;

/**
 * Ejecuta sentencias JPQL con parametros nombrados sobre el EntityManager del PersistenceHelper.
 * <p>
 * Los valores de los parametros se asignan por nombre con los metodos setString(), setInteger(), etc.
 * Si se necesita paginaci&oacute;n se asignan las propiedades <i>page</i> y <i>recordperpage</i>.
 * Para obtener un Objeto de un query se utiliza el m&eacute;todo getObject().
 */
public class HqlStatement {

        /**
         * Parameter values keyed by name; a Class value marks a number that was explicitly set to
         * null.
         */
        private Map<String, Object> map;
        private String sentence;
        private EntityManager em;
        private boolean cacheAbled = false;
        private boolean readonly = false;
        /**
         * A 1-based page number; paging applies only when both page and recordperpage are set,
         * page is at least zero and recordperpage is positive.
         */
        private Integer page = null;
        private Integer recordperpage = null;

        private Integer i = null;

        public Integer getPage() { return page; }

        public void setPage(Integer pPage) { page = pPage; }

        public Integer getRecordperpage() { return recordperpage; }

        public void setRecordperpage(Integer pRecordperpage) { recordperpage = pRecordperpage; }

        private Logger log = APPLogger.getLogger();

        public HqlStatement() throws CommondbException {
            this(null);
        }
        public HqlStatement(String pSentence) throws CommondbException {
                sentence = pSentence;
                map = new HashMap<String, Object>();
                // The entity manager is fetched once here and used by every later execute and
                // detach.
                em = PersistenceHelper.getEntityManager();
        }

        /**
         * Pasamos los valores tipo String.
         * @param pParameter
         * @param pString
         */
        public void setString(String pParameter, String pString) {
                // A null string is stored as null, which execute reports as a value not sent.
                map.put(pParameter, pString);
        }

        /**
         * pasamos los valores de tipo Date.
         * @param pParameter
         * @param pDate
         */
        public void setDate(String pParameter, Date pDate) {
            // Like setString, a null date is stored as null, and execute treats it as not sent.
            map.put(pParameter, pDate);
        }

        public void setTimestamp(String pParameter, Timestamp pTimestamp) {
            map.put(pParameter, pTimestamp);
        }

        /**
         * Pasamos los valores de tipo Integer.
         * @param pParameter
         * @param pInteger
         */
        public void setInteger(String pParameter, Integer pInteger) {
                if (pInteger == null) {
                        // Storing Integer.class instead of null keeps the key present, so execute
                        // binds a real null rather than rejecting the parameter.
                        map.put(pParameter, Integer.class);
                } else {
                        map.put(pParameter, pInteger);
                }
        }

        public void setLong(String pParameter, Long pLong) {
            if (pLong == null) {
                map.put(pParameter, Long.class);
            } else {
                map.put(pParameter, pLong);
            }
        }

        /**
         * Pasamos los valores de tipo BigDecimal
         * @param pParameter
         * @param pBigdecimal
         */
        public void setBigDecimal(String pParameter, BigDecimal pBigdecimal) {
                if (pBigdecimal == null) {
                        map.put(pParameter, BigDecimal.class);
                } else {
                        map.put(pParameter, pBigdecimal);
                }
        }


        /**
         * Each entry goes to the setter that matches its runtime type; null values, values of any
         * other type and a java.util.Date that is not a java.sql.Date are skipped and stay unset.
         */
        public void setParametersValue(Map<String, Object> pMparamters) {
            Iterator<String> itr = pMparamters.keySet().iterator();
            while(itr.hasNext()){
                String key = itr.next();
                Object value = pMparamters.get(key);
                if(value instanceof String)
                    setString(key, (String)value);
                if(value instanceof Integer)
                    setInteger(key, (Integer)value);
                if(value instanceof Long)
                    setLong(key, (Long)value);
                if(value instanceof BigDecimal)
                    setBigDecimal(key, (BigDecimal)value);
                if(value instanceof Date)
                    setDate(key, (Date)value);
                if(value instanceof Timestamp)
                    setTimestamp(key, (Timestamp)value);
            }
        }

    public Object getObject() throws HibernateException, CommondbException, ParseException, java.sql.SQLException, Exception {
            Object obj = null;
            try {
                // A query that returns no row gives null; more than one row raises the JPA
                // exception thrown by getSingleResult.
                obj = execute().getSingleResult();
            } catch (NoResultException e) {
            	return obj;
            }
            if (readonly) {
                // Once the entity is detached, later changes to it are not written back by this
                // entity manager.
                em.detach(obj);
            }
            return obj;
        }

    @SuppressWarnings("hiding")
    public <T> T getObject(Class<T> pType) throws HibernateException, CommondbException, ParseException, java.sql.SQLException, Exception {
        T obj = null;
        try {
            obj = (T) execute().getSingleResult();
        } catch (NoResultException e) {
        	return obj;
        }
        if (readonly) {
                em.detach(obj);
        }
        return obj;
    }


    public Query execute() throws CommondbException, ParseException, Exception {

        if (sentence == null) {
                throw new CommondbException("COMMONDB-0007", "SENTENCIA INVALIDA", new Object[0]);
        }
        APPLogger.getLogger().debug("Sentencia ==> " + sentence);
        Query qry = em.createQuery(sentence);
        // Only the parameters the query text declares are looked up, so extra map entries are
        // ignored, and each declared parameter must have a non-null map entry.
        Set<Parameter<?>> param = qry.getParameters();
        Iterator<Parameter<?>> itr = param.iterator();
            while (itr.hasNext()) {
                Parameter<?> par = itr.next();
                String parameter = par.getName();
                Object obj = map.get(parameter);
                if (obj == null) {
                    throw new CommondbException("COMMONDB-0008", "VALOR NO ENVIADO  {0}", new Object[] {parameter });
                }
                // A Class marker from setInteger, setLong or setBigDecimal becomes a null binding
                // here.
                qry.setParameter(parameter, obj instanceof Class ? null : obj);
        }
        if ( (page != null) && (recordperpage != null) && (page >= 0) && (recordperpage > 0) ) {
            // Page 2 with recordperpage 50 skips 50 rows and returns 50, while page 0 or 1 starts
            // at the first row.
            if ( page > 1 ) {
                    qry.setFirstResult( ( (page- 1) * recordperpage) );
            }
            qry.setMaxResults(recordperpage);
        }

        return qry;
    }



    /**
     * Values set for the previous sentence are dropped, so a reused statement needs its parameters
     * set again after this call.
     */
    public void setSentence(String pSentence) {
            // limpiamos el map de parametros
            map.clear();
            sentence = pSentence;
    }



        public String getSentence() {
            return sentence;
    }

        public void setCacheAbled(boolean cacheAbled) {
            this.cacheAbled = cacheAbled;
        }

        public boolean isCacheAbled() {
            return cacheAbled;
        }

        public void setReadonly(boolean readonly) {
            this.readonly = readonly;
        }

        public boolean isReadonly() {
            return readonly;
        }

        public Integer getI() {
            return i;
        }

        public void setI(Integer i) {
            this.i = i;
        }


}
