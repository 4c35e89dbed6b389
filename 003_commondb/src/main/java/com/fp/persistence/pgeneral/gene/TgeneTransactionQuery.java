/*
 * Maps one TGENETRANSACTIONQUERY row: an embedded key with a status and an execution order. The
 * layout matches the other process-style tables, and the values only move through getters and
 * setters. cloneMe gives a shallow copy.
 */
package com.fp.persistence.pgeneral.gene;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.hb.HibernateBean;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Consulta que ejecuta una transaccion.
 */
@Entity(name = "TgeneTransactionQuery")
@Table(name = "TGENETRANSACTIONQUERY")
public class TgeneTransactionQuery extends AbstractDataTransport implements Serializable, HibernateBean, Cloneable {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneTransactionQueryKey pk;

	@Column(name = "STATUS")
	private String status;

	/**
	 * An Integer rather than an int, so an absent order reads back as null instead of 0.
	 */
	@Column(name = "EXECUTIONORDER")
	private Integer executionorder;

	/**
	 * JPA needs this no-argument constructor to create instances before filling them from a row.
	 */
	public TgeneTransactionQuery() {
	}

	/**
	 * Creates an instance with the given primary key
	 */
	public TgeneTransactionQuery(TgeneTransactionQueryKey ppk) {
		this();
		pk = ppk;
	}

	public TgeneTransactionQueryKey getPk() {
		return pk;
	}

	public void setPk(TgeneTransactionQueryKey pk) {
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
	 * The copy is shallow, so the clone and the original share one key object.
	 */
	public Object cloneMe() throws CloneNotSupportedException {
		return this.clone();
	}
}
