/*
 * Maps one TGENETRANSACTIONPROCESS row: an embedded key, a status, an execution order and a
 * managecache text column. It implements the empty Cache marker, so instanceof Cache is true for
 * it, unlike the query and report entities. The values move only through getters and setters, and
 * cloneMe returns a shallow copy.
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
 * Regla que ejecuta una transaccion.
 */
@Entity(name = "TgeneTransactionProcess")
@Table(name = "TGENETRANSACTIONPROCESS")
public class TgeneTransactionProcess extends AbstractDataTransport implements Serializable, HibernateBean, Cloneable, Cache {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneTransactionProcessKey pk;

	@Column(name = "STATUS")
	private String status;

	/**
	 * An Integer, so a row without an order reads back as null, not 0.
	 */
	@Column(name = "EXECUTIONORDER")
	private Integer executionorder;

	/**
	 * Stored as an unchecked String; this class gives it no default value.
	 */
	@Column(name = "MANAGECACHE")
	private String managecache;

	/**
	 * JPA needs this no-argument constructor to build instances from rows.
	 */
	public TgeneTransactionProcess() {
	}

	/**
	 * Creates an instance with the given primary key
	 */
	public TgeneTransactionProcess(TgeneTransactionProcessKey ppk) {
		this();
		pk = ppk;
	}

	public TgeneTransactionProcessKey getPk() {
		return pk;
	}

	public void setPk(TgeneTransactionProcessKey pk) {
		this.pk = pk;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Integer getExecutionorder() {
		return executionorder;
	}

	public void setExecutionorder(Integer executionorder) {
		this.executionorder = executionorder;
	}

	public String getManagecache() {
		return managecache;
	}

	public void setManagecache(String managecache) {
		this.managecache = managecache;
	}

	/**
	 * A shallow copy: the clone and the original share one key object.
	 */
	public Object cloneMe() throws CloneNotSupportedException {
		return this.clone();
	}
}
