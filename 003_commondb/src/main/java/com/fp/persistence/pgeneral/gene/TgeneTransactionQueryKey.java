/*
 * Composite key embedded in TgeneTransactionQuery: the transaction's module, code and version plus
 * QUERYCODE, so one transaction version can carry several query codes; the empty constructor and
 * Serializable are what JPA requires.
 */
package com.fp.persistence.pgeneral.gene;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave de TgeneTransactionQuery: la transaccion y el codigo de la consulta.
 */
@Embeddable
public class TgeneTransactionQueryKey implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The first three columns match TgeneTransactionKey's fields, though this class holds them as
	 * its own fields rather than embedding that key.
	 */
	@Column(name = "TRANSACTIONMODULE")
	private String transactionmodule;

	@Column(name = "TRANSACTIONCODE")
	private Integer transactioncode;

	@Column(name = "TRANSACTIONVERSION")
	private Integer transactionversion;

	@Column(name = "QUERYCODE")
	private String querycode;

	public TgeneTransactionQueryKey() {
	}

	/**
	 * Arguments come in column order: module, code, version, query code.
	 */
	public TgeneTransactionQueryKey(String pTransactionmodule, Integer pTransactioncode, Integer pTransactionversion, String pQuerycode) {
		transactionmodule = pTransactionmodule;
		transactioncode = pTransactioncode;
		transactionversion = pTransactionversion;
		querycode = pQuerycode;
	}

	public String getTransactionmodule() {
		return transactionmodule;
	}

	public void setTransactionmodule(String transactionmodule) {
		this.transactionmodule = transactionmodule;
	}

	public Integer getTransactioncode() {
		return transactioncode;
	}

	public void setTransactioncode(Integer transactioncode) {
		this.transactioncode = transactioncode;
	}

	public Integer getTransactionversion() {
		return transactionversion;
	}

	public void setTransactionversion(Integer transactionversion) {
		this.transactionversion = transactionversion;
	}

	public String getQuerycode() {
		return querycode;
	}

	public void setQuerycode(String querycode) {
		this.querycode = querycode;
	}

	/**
	 * All four fields must match, compared null-safely; hashCode hashes the same four in the same
	 * order.
	 */
	public boolean equals(Object rhs) {
		if (!(rhs instanceof TgeneTransactionQueryKey))
			return false;
		TgeneTransactionQueryKey that = (TgeneTransactionQueryKey) rhs;
		return Objects.equals(transactionmodule, that.transactionmodule) && Objects.equals(transactioncode, that.transactioncode) && Objects.equals(transactionversion, that.transactionversion) && Objects.equals(querycode, that.querycode);
	}

	public int hashCode() {
		return Objects.hash(transactionmodule, transactioncode, transactionversion, querycode);
	}

	/**
	 * For example, module SOL, code 10, version 1 and query Q1 give SOL^10^1^Q1.
	 */
	public String toString() {
		return transactionmodule + "^" + transactioncode + "^" + transactionversion + "^" + querycode;
	}
}
