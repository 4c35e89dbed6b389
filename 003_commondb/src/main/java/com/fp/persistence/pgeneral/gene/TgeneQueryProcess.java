/*
 * Maps one TGENEQUERYPROCESS row: an embedded key, a status and an execution order. The two plain
 * columns only hold values set through their setters. Nothing in this class sorts by the order or
 * checks the status. cloneMe returns a shallow copy that shares the key object.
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
 * Instruccion de una consulta general.
 */
@Entity(name = "TgeneQueryProcess")
@Table(name = "TGENEQUERYPROCESS")
public class TgeneQueryProcess extends AbstractDataTransport implements Serializable, HibernateBean, Cloneable {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneQueryProcessKey pk;

	@Column(name = "STATUS")
	private String status;

	/**
	 * executionorder is an Integer, so a row may leave it null; any code that orders rows by it
	 * has to handle that case.
	 */
	@Column(name = "EXECUTIONORDER")
	private Integer executionorder;

	/**
	 * JPA needs this no-argument constructor when it reads rows.
	 */
	public TgeneQueryProcess() {
	}

	/**
	 * Creates an instance with the given primary key
	 */
	public TgeneQueryProcess(TgeneQueryProcessKey ppk) {
		this();
		pk = ppk;
	}

	public TgeneQueryProcessKey getPk() {
		return pk;
	}

	public void setPk(TgeneQueryProcessKey pk) {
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
	 * A shallow copy: the clone and the original share the key instance.
	 */
	public Object cloneMe() throws CloneNotSupportedException {
		return this.clone();
	}
}
