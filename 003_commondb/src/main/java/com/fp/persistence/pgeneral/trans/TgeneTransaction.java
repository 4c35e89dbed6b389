/*
 * Maps one TGENETRANSACTION row: an embedded key and a managecache text column. Besides the usual
 * data transport and Hibernate bean types, it implements the empty Cache marker, so instanceof
 * Cache is true for its instances. cloneMe returns a shallow copy.
 */
package com.fp.persistence.pgeneral.trans;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.hb.Cache;
import com.fp.dto.hb.HibernateBean;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Definicion de una transaccion.
 */
@Entity(name = "TgeneTransaction")
@Table(name = "TGENETRANSACTION")
public class TgeneTransaction extends AbstractDataTransport implements Serializable, HibernateBean, Cloneable, Cache {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneTransactionKey pk;

	/**
	 * A plain String that this class never reads or checks; any meaning it has comes from the code
	 * that reads it.
	 */
	@Column(name = "MANAGECACHE")
	private String managecache;

	/**
	 * JPA needs this no-argument constructor.
	 */
	public TgeneTransaction() {
	}

	/**
	 * Creates an instance with the given primary key
	 */
	public TgeneTransaction(TgeneTransactionKey ppk) {
		this();
		pk = ppk;
	}

	public TgeneTransactionKey getPk() {
		return pk;
	}

	public void setPk(TgeneTransactionKey pk) {
		this.pk = pk;
	}

	public String getManagecache() {
		return managecache;
	}

	public void setManagecache(String managecache) {
		this.managecache = managecache;
	}

	/**
	 * A shallow copy that shares the key object with the original.
	 */
	public Object cloneMe() throws CloneNotSupportedException {
		return this.clone();
	}
}
