/*
 * Composite key embedded in TgeneTransactionReports: transaction module, code and version plus
 * REPORTCODE, so each transaction version can list several report codes; the empty constructor and
 * Serializable meet JPA's rules.
 */
package com.fp.persistence.pgeneral.trans.report;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave de TgeneTransactionReports: la transaccion y el codigo del reporte.
 */
@Embeddable
public class TgeneTransactionReportsKey implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Same three transaction columns as TgeneTransactionKey, stored as separate fields rather than
	 * an embedded key.
	 */
	@Column(name = "TRANSACTIONMODULE")
	private String transactionmodule;

	@Column(name = "TRANSACTIONCODE")
	private Integer transactioncode;

	@Column(name = "TRANSACTIONVERSION")
	private Integer transactionversion;

	@Column(name = "REPORTCODE")
	private String reportcode;

	public TgeneTransactionReportsKey() {
	}

	/**
	 * Parameters follow column order: module, code, version, report code.
	 */
	public TgeneTransactionReportsKey(String pTransactionmodule, Integer pTransactioncode, Integer pTransactionversion, String pReportcode) {
		transactionmodule = pTransactionmodule;
		transactioncode = pTransactioncode;
		transactionversion = pTransactionversion;
		reportcode = pReportcode;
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

	public String getReportcode() {
		return reportcode;
	}

	/**
	 * Changing any field after the key is in a hash set or map leaves it in the wrong bucket.
	 */
	public void setReportcode(String reportcode) {
		this.reportcode = reportcode;
	}

	/**
	 * All four fields are compared null-safely; any one that differs, such as report R1 against
	 * R2, makes the keys unequal.
	 */
	public boolean equals(Object rhs) {
		if (!(rhs instanceof TgeneTransactionReportsKey))
			return false;
		TgeneTransactionReportsKey that = (TgeneTransactionReportsKey) rhs;
		return Objects.equals(transactionmodule, that.transactionmodule) && Objects.equals(transactioncode, that.transactioncode) && Objects.equals(transactionversion, that.transactionversion) && Objects.equals(reportcode, that.reportcode);
	}

	/**
	 * Uses the same fields and order as equals, so equal keys always hash alike.
	 */
	public int hashCode() {
		return Objects.hash(transactionmodule, transactioncode, transactionversion, reportcode);
	}

	/**
	 * For example, SOL, 10, 1 and R1 give SOL^10^1^R1.
	 */
	public String toString() {
		return transactionmodule + "^" + transactioncode + "^" + transactionversion + "^" + reportcode;
	}
}
