/*
 * Composite key embedded in TgeneQueryProcess, mapped to QUERYCODE and PROCESSCODE; it has the
 * no-argument constructor and Serializable form that JPA requires.
 */
package com.fp.persistence.pgeneral.gene;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave de TgeneQueryProcess: codigo de la consulta y de la instruccion.
 */
@Embeddable
public class TgeneQueryProcessKey implements Serializable {
	private static final long serialVersionUID = 1L;

	@Column(name = "QUERYCODE")
	private String querycode;

	@Column(name = "PROCESSCODE")
	private String processcode;

	public TgeneQueryProcessKey() {
	}

	public TgeneQueryProcessKey(String pQuerycode, String pProcesscode) {
		querycode = pQuerycode;
		processcode = pProcesscode;
	}

	public String getQuerycode() {
		return querycode;
	}

	public void setQuerycode(String querycode) {
		this.querycode = querycode;
	}

	public String getProcesscode() {
		return processcode;
	}

	public void setProcesscode(String processcode) {
		this.processcode = processcode;
	}

	/**
	 * Keys are equal only when both codes match null-safely; an instance of a subclass passes the
	 * instanceof test too.
	 */
	public boolean equals(Object rhs) {
		if (!(rhs instanceof TgeneQueryProcessKey))
			return false;
		TgeneQueryProcessKey that = (TgeneQueryProcessKey) rhs;
		return Objects.equals(querycode, that.querycode) && Objects.equals(processcode, that.processcode);
	}

	/**
	 * Uses the same two fields as equals, so equal keys always hash alike.
	 */
	public int hashCode() {
		return Objects.hash(querycode, processcode);
	}

	/**
	 * For example, Q1 and P1 give Q1^P1.
	 */
	public String toString() {
		return querycode + "^" + processcode;
	}
}
