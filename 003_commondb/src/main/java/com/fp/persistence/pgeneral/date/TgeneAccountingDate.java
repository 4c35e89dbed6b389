/*
 * Maps a TGENEACCOUNTINGDATE row: an embedded key paired with the accounting date that applies to
 * it. The date is a java.sql.Date, so it carries no time of day. Instances are built with a key
 * and filled through the setter; cloneMe returns a shallow copy.
 */
package com.fp.persistence.pgeneral.date;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.hb.HibernateBean;

import java.io.Serializable;
import java.sql.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Fecha contable que corresponde a una fecha real.
 */
@Entity(name = "TgeneAccountingDate")
@Table(name = "TGENEACCOUNTINGDATE")
public class TgeneAccountingDate extends AbstractDataTransport implements Serializable, HibernateBean, Cloneable {
	private static final long serialVersionUID = 1L;

	/**
	 * The embeddable key class defines the primary key columns; lookups pass an instance of it.
	 */
	@EmbeddedId
	private TgeneAccountingDateKey pk;

	@Column(name = "ACCOUNTINGDATE")
	private Date accountingdate;

	/**
	 * JPA needs this no-argument constructor to build instances from rows; the key starts null.
	 */
	public TgeneAccountingDate() {
	}

	/**
	 * Creates an instance with the given primary key
	 */
	public TgeneAccountingDate(TgeneAccountingDateKey ppk) {
		this();
		pk = ppk;
	}

	public TgeneAccountingDateKey getPk() {
		return pk;
	}

	public void setPk(TgeneAccountingDateKey pk) {
		this.pk = pk;
	}

	public Date getAccountingdate() {
		return accountingdate;
	}

	public void setAccountingdate(Date accountingdate) {
		this.accountingdate = accountingdate;
	}

	/**
	 * A shallow copy, so the clone and the original share the key object and the Date object.
	 */
	public Object cloneMe() throws CloneNotSupportedException {
		return this.clone();
	}
}
