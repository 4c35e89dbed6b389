/*
 * Composite key embedded in TgeneTransactionProcess: the module, code and version of a transaction
 * plus PROCESSCODE, so one transaction version may have several process codes; JPA requires the
 * empty constructor and Serializable.
 */
package com.fp.persistence.pgeneral.trans;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave de TgeneTransactionProcess: la transaccion y el codigo de la regla.
 */
@Embeddable
public class TgeneTransactionProcessKey implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * These three columns repeat TgeneTransactionKey's, held here as separate fields.
	 */
	@Column(name = "TRANSACTIONMODULE")
	private String transactionmodule;

	@Column(name = "TRANSACTIONCODE")
	private Integer transactioncode;

	@Column(name = "TRANSACTIONVERSION")
	private Integer transactionversion;

	@Column(name = "PROCESSCODE")
	private String processcode;

	public TgeneTransactionProcessKey() {
	}

	/**
	 * Argument order follows the columns: module, code, version, process code.
	 */
	public TgeneTransactionProcessKey(String pTransactionmodule, Integer pTransactioncode, Integer pTransactionversion, String pProcesscode) {
		transactionmodule = pTransactionmodule;
		transactioncode = pTransactioncode;
		transactionversion = pTransactionversion;
		processcode = pProcesscode;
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

	public String getProcesscode() {
		return processcode;
	}

	public void setProcesscode(String processcode) {
		this.processcode = processcode;
	}

	/**
	 * Equal only when all four fields match null-safely; a key that differs only in version, say 1
	 * against 2, is a different row.
	 */
	public boolean equals(Object rhs) {
		if (!(rhs instanceof TgeneTransactionProcessKey))
			return false;
		TgeneTransactionProcessKey that = (TgeneTransactionProcessKey) rhs;
		return Objects.equals(transactionmodule, that.transactionmodule) && Objects.equals(transactioncode, that.transactioncode) && Objects.equals(transactionversion, that.transactionversion) && Objects.equals(processcode, that.processcode);
	}

	/**
	 * Hashes the same four fields in the order equals uses, so equal keys hash alike.
	 */
	public int hashCode() {
		return Objects.hash(transactionmodule, transactioncode, transactionversion, processcode);
	}

	/**
	 * For example, SOL, 10, 1 and P01 give SOL^10^1^P01; a null field prints as null.
	 */
	public String toString() {
		return transactionmodule + "^" + transactioncode + "^" + transactionversion + "^" + processcode;
	}
}
