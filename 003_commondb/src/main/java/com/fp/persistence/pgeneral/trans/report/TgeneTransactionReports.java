/*
 * Maps one TGENETRANSACTIONREPORTS row: an embedded key, a status and an execution order. It has
 * the same layout as the transaction query entity but does not implement the Cache marker. cloneMe
 * returns a shallow copy that shares the key.
 */
package com.fp.persistence.pgeneral.trans.report;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.hb.HibernateBean;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Reporte de una transaccion.
 */
@Entity(name = "TgeneTransactionReports")
@Table(name = "TGENETRANSACTIONREPORTS")
public class TgeneTransactionReports extends AbstractDataTransport implements Serializable, HibernateBean, Cloneable {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneTransactionReportsKey pk;

	@Column(name = "STATUS")
	private String status;

	/**
	 * An Integer, so a report without an order reads back as null; nothing in this class sorts by
	 * it.
	 */
	@Column(name = "EXECUTIONORDER")
	private Integer executionorder;

	/**
	 * JPA needs this no-argument constructor; every field starts null.
	 */
	public TgeneTransactionReports() {
	}

	/**
	 * Creates an instance with the given primary key
	 */
	public TgeneTransactionReports(TgeneTransactionReportsKey ppk) {
		this();
		pk = ppk;
	}

	public TgeneTransactionReportsKey getPk() {
		return pk;
	}

	public void setPk(TgeneTransactionReportsKey pk) {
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

	/**
	 * The copy is shallow, so changing the shared key through either object affects both.
	 */
	public Object cloneMe() throws CloneNotSupportedException {
		return this.clone();
	}
}
