/*
 * Composite key embedded in TgeneTransaction, identifying a transaction by module, code and
 * version; JPA requires its no-argument constructor and Serializable.
 */
package com.fp.persistence.pgeneral.trans;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave de TgeneTransaction: modulo, codigo y version de la transaccion.
 */
@Embeddable
public class TgeneTransactionKey implements Serializable {
	private static final long serialVersionUID = 1L;

	@Column(name = "TRANSACTIONMODULE")
	private String transactionmodule;

	/**
	 * Code and version are boxed Integers, so a key built with the empty constructor holds nulls
	 * until its setters run.
	 */
	@Column(name = "TRANSACTIONCODE")
	private Integer transactioncode;

	@Column(name = "TRANSACTIONVERSION")
	private Integer transactionversion;

	public TgeneTransactionKey() {
	}

	public TgeneTransactionKey(String pTransactionmodule, Integer pTransactioncode, Integer pTransactionversion) {
		transactionmodule = pTransactionmodule;
		transactioncode = pTransactioncode;
		transactionversion = pTransactionversion;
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

	/**
	 * Module comparison is case-sensitive; code and version compare by value through
	 * Integer.equals, so two distinct Integer objects holding 10 are equal.
	 */
	public boolean equals(Object rhs) {
		if (!(rhs instanceof TgeneTransactionKey))
			return false;
		TgeneTransactionKey that = (TgeneTransactionKey) rhs;
		return Objects.equals(transactionmodule, that.transactionmodule) && Objects.equals(transactioncode, that.transactioncode) && Objects.equals(transactionversion, that.transactionversion);
	}

	/**
	 * Hashes the same three fields that equals uses, keeping equal keys in one hash bucket.
	 */
	public int hashCode() {
		return Objects.hash(transactionmodule, transactioncode, transactionversion);
	}

	/**
	 * For example, SOL, 10 and 1 give SOL^10^1, the same values that Example's Request carries.
	 */
	public String toString() {
		return transactionmodule + "^" + transactioncode + "^" + transactionversion;
	}
}
