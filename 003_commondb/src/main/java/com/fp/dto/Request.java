/*
 * Carries a transaction's context: journal, module, code and version, user, company, office and
 * branch as typed fields, with further values such as accountingdate kept in the inherited
 * name-value map. SaveData keeps one per thread, and MessageManager turns one into a log line by
 * reading all eight of these getters.
 */
package com.fp.dto;

/**
 * Datos de una transaccion: diario, transaccion, usuario, compania, oficina y sucursal.
 */
public class Request extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * All fields start null and nothing here checks them; MessageManager prints a null as the text
	 * null.
	 */
	private String journalId;
	private String transactionModule;
	private String user;
	/**
	 * These are boxed Integers, so a caller that unboxes them must handle null.
	 */
	private Integer transactionCode;
	private Integer transactionVersion;
	private Integer company;
	private Integer officeCode;
	private Integer branchCode;

	public String getJournalId() {
		return journalId;
	}

	public void setJournalId(String journalId) {
		this.journalId = journalId;
	}

	public String getTransactionModule() {
		return transactionModule;
	}

	public void setTransactionModule(String transactionModule) {
		this.transactionModule = transactionModule;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public Integer getTransactionCode() {
		return transactionCode;
	}

	public void setTransactionCode(Integer transactionCode) {
		this.transactionCode = transactionCode;
	}

	public Integer getTransactionVersion() {
		return transactionVersion;
	}

	public void setTransactionVersion(Integer transactionVersion) {
		this.transactionVersion = transactionVersion;
	}

	public Integer getCompany() {
		return company;
	}

	public void setCompany(Integer company) {
		this.company = company;
	}

	public Integer getOfficeCode() {
		return officeCode;
	}

	public void setOfficeCode(Integer officeCode) {
		this.officeCode = officeCode;
	}

	public Integer getBranchCode() {
		return branchCode;
	}

	public void setBranchCode(Integer branchCode) {
		this.branchCode = branchCode;
	}
}
