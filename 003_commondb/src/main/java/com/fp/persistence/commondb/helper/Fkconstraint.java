/*
 * Finds the two tables joined by a named foreign key constraint. getFkData runs two native queries
 * through the shared entity manager: one returns the table of the constraint the key references,
 * the other returns the table that owns the key. Both go into a two-element array, and if either
 * query throws, the caller gets null instead.
 */
package com.fp.persistence.commondb.helper;

import com.fp.common.helper.FkException;
import com.fp.persistence.commondb.PersistenceHelper;

import javax.persistence.Query;

public class Fkconstraint implements FkException{

	
	private static final String SQL = "select  table_name from user_constraints where constraint_name = ( select unique r_constraint_name" +
			" from all_constraints where constraint_name = :fk)";
	
	private static final String SQL_DEP = "select table_name from user_constraints where constraint_name  = :fk";
	
	public String[]  getFkData(String pFk){
		
		try{
		
		String parent =getParentTable( pFk);		
		String child =getChildTable( pFk);
		
		String[] data = new String[2];
		data[0]=parent;
		data[1]=child;
		
		return data;
		}catch(Exception e){
			return null;
		}
	}
	
	private String getParentTable(String pFk) throws Exception{
		
		Query qry = PersistenceHelper.getEntityManager().createNativeQuery(SQL);
		qry.setParameter("fk", pFk);
		
		// getSingleResult throws when no row or more than one row matches, so an unknown
		// constraint name makes getFkData return null.
		return (String)qry.getSingleResult();
	}

	private String getChildTable(String pFk) throws Exception{
		
		Query qry = PersistenceHelper.getEntityManager().createNativeQuery(SQL_DEP);
		qry.setParameter("fk", pFk);
		
		return (String)qry.getSingleResult();
	}
	
}
