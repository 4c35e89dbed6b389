/*
 * Copies rows from one table into another with a single native insert-select statement that is not
 * committed. The constructors fetch the entity manager and the destination's column list.
 * Restrictions and replacements can then be added before execute builds the statement, binds each
 * restriction as a named parameter and returns the affected row count. The same column list drives
 * both the insert and the select, so the source must have every destination column that is not
 * replaced.
 */
package com.fp.persistence.commondb.db;

import com.fp.common.logger.APPLogger;
import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.commondb.PersistenceManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

/**
 * Class to clone information of a table. Builds one instruction but not commit the transaction.
 * Obtain the fields from the destination table. 
 */
public class CloneData {

    private String table;
    private String destiny;
    private List<String> fields;
    /**
     * Column name to value; each entry becomes an equality condition in the where clause.
     */
    private Map<String, Object> restrictions = new HashMap<String, Object>();
    /**
     * Column name to constant written in place of that column in the select list.
     */
    private Map<String, Object> replacements = new HashMap<String, Object>();

    private EntityManager em;

    public CloneData(String pTable) throws Exception {
        this(pTable, pTable);
    }

    public CloneData(String pTable, String pDestiny) throws Exception {
        destiny = pDestiny;
        table = pTable;
        prepare();
    }

    public CloneData(String pTable, Map<String, Object> pRestrictions) throws Exception {
        this(pTable);
        // The given map replaces the default one as is, so later addRestriction calls write into
        // the caller's map.
        restrictions = pRestrictions;
    }

    public void addRestriction(String pName, Object pValue) {
        restrictions.put(pName, pValue);
    }

    public void addReplacement(String pName, Object pValue) {
        replacements.put(pName, pValue);
    }

    private void prepare() throws Exception {
        em = PersistenceHelper.getEntityManager();
        // Columns are read from the destination, which is also the source when only one table name
        // is given.
        fields = PersistenceManager.getInstance().getDataBaseFields(destiny);
    }

    private String prepareInsert() throws Exception {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);

        boolean first = true;
        for (String name : fields) {
            if (first) {
                pw.print("insert into " + destiny + " (" + name);
                first = false;
            } else {
                pw.print(" ," + name);
                first = false;
            }
        }
        pw.println(")");
        pw.close();
        return sw.toString();
    }

    private String prepareSelect() throws Exception {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);

        boolean first = true;
        for (String name : fields) {
            // Replacement values are written as quoted literals, with embedded quotes escaped
            if (replacements.containsKey(name)) name = "'" + String.valueOf(replacements.get(name)).replace("'", "''") + "'";
            if (first) {
                pw.print("select " + name);
                first = false;
            } else {
                pw.print(" ," + name);
                first = false;
            }
        }
        
        pw.println();
        pw.println(" from " + table);
        
        first = true;
        // Conditions are joined with "and"; with no restrictions no where clause is written and
        // every source row is copied.
        for (Map.Entry<String, Object> val : restrictions.entrySet()) {
            if (first) {
                // Parameter names are "_" plus the lower-cased column, matching the names bound in
                // execute.
                pw.println(" where " + val.getKey() + "=:_" + val.getKey().toLowerCase());
                first = false;
            } else {
                pw.println(" and " + val.getKey() + "=:_" + val.getKey().toLowerCase());
                first = false;
            }
        }
        
        pw.close();
        return sw.toString();
    }

    /**
     * Execute the instruction. Not commit the transaction.
     * @return Copy items
     * @throws Exception
     */
    public int execute() throws Exception {
        PersistenceHelper.flushTransaction();
        // With columns ID, NAME and STATUS, replacement STATUS to O'K and restriction ID to 5,
        // this gives insert into H (ID ,NAME ,STATUS) select ID ,NAME ,'O''K' from T where
        // ID=:_id.
        String sql = prepareInsert() + prepareSelect();
        APPLogger.getLogger().debug("Instruccion de Copia " + sql);
        Query q = em.createNativeQuery(sql);
        for (Map.Entry<String, Object> val : restrictions.entrySet()) {
            APPLogger.getLogger().debug("_" + val.getKey().toLowerCase() + ">>>>" + val.getValue());
            // Restriction values are bound as parameters rather than written into the statement
            // text, unlike replacements.
            q.setParameter("_" + val.getKey().toLowerCase(), val.getValue());
        }
        return q.executeUpdate();
    }

}
