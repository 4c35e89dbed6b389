/*
 * Maps a TGENEACCOUNTINGDATEBRANCH row that holds a branch's current accounting date under an
 * embedded key. Besides the accessors, it offers a static find that wraps EntityManager.find for
 * this entity. cloneMe returns a shallow copy that shares the key and the Date.
 */
package com.fp.persistence.pgeneral.date;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.hb.HibernateBean;

import java.io.Serializable;
import java.sql.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Table;

/**
 * Fecha contable vigente de una sucursal.
 */
@Entity(name = "TgeneAccountingDateBranch")
@Table(name = "TGENEACCOUNTINGDATEBRANCH")
public class TgeneAccountingDateBranch extends AbstractDataTransport implements Serializable, HibernateBean, Cloneable {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneAccountingDateBranchKey pk;

	/**
	 * A java.sql.Date, so only the day is kept, not a time of day.
	 */
	@Column(name = "ACCOUNTINGDATE")
	private Date accountingdate;

	public TgeneAccountingDateBranch() {
	}

	/**
	 * Creates an instance with the given primary key
	 */
	public TgeneAccountingDateBranch(TgeneAccountingDateBranchKey ppk) {
		this();
		pk = ppk;
	}

	public TgeneAccountingDateBranchKey getPk() {
		return pk;
	}

	public void setPk(TgeneAccountingDateBranchKey pk) {
		this.pk = pk;
	}

	public Date getAccountingdate() {
		return accountingdate;
	}

	public void setAccountingdate(Date accountingdate) {
		this.accountingdate = accountingdate;
	}

	/**
	 * Find by primary key
	 * 
	 * @param pEntityManager
	 * @param pKey
	 * @return TgeneAccountingDateBranch instance by keys values
	 */
	public static TgeneAccountingDateBranch find(EntityManager pEntityManager, Object pKey) throws Exception {
		// EntityManager.find returns null when no row has the key, and throws
		// IllegalArgumentException when pKey is not of the entity's key type. A found instance is
		// managed, so setter changes are written when the transaction commits.
		return pEntityManager.find(TgeneAccountingDateBranch.class, pKey);
	}

	/**
	 * Shallow: the clone and the original share the key and Date objects.
	 */
	public Object cloneMe() throws CloneNotSupportedException {
		return this.clone();
	}
}
