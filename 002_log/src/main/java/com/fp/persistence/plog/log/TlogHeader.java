/*
 * Maps one row of TLOGHEADER per journal id. Each row records which transaction ran (module, code,
 * version), the user, the company, office and branch codes, the real and accounting timestamps,
 * and free additional text. Values enter only through the constructors and setters. The
 * named-value map inherited from AbstractDataTransport is not mapped, because that base class
 * carries no JPA mapping annotation. cloneMe exposes the shallow Object.clone copy.
 */
package com.fp.persistence.plog.log;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.hb.HibernateBean;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Cabecera del log de una transaccion; su pk es el numero de diario.
 */
@Entity(name = "TlogHeader")
@Table(name = "TLOGHEADER")
public class TlogHeader extends AbstractDataTransport implements Serializable, HibernateBean, Cloneable {
	private static final long serialVersionUID = 1L;

	/**
	 * The journal id, held as a String, is the whole primary key, so at most one header row exists
	 * per journal and a second insert with the same id fails in the database.
	 */
	@Id
	@Column(name = "JOURNALID")
	private String pk;

	@Column(name = "TRANSACTIONMODULE")
	private String transactionmodule;

	@Column(name = "TRANSACTIONCODE")
	private Integer transactioncode;

	@Column(name = "TRANSACTIONVERSION")
	private Integer transactionversion;

	@Column(name = "USERCODE")
	private String usercode;

	@Column(name = "COMPANYCODE")
	private Integer companycode;

	@Column(name = "OFFICECODE")
	private Integer officecode;

	@Column(name = "BRANCHCODE")
	private Integer branchcode;

	/**
	 * Both dates are Timestamps, so a date-only value such as an accounting day is stored with a
	 * midnight time.
	 */
	@Column(name = "REALDATE")
	private Timestamp realdate;

	@Column(name = "ACCOUNTINGDATE")
	private Timestamp accountingdate;

	/**
	 * length = 4000 sets the column size only when JPA generates the schema; no Java code here
	 * checks the length of the text.
	 */
	@Column(name = "ADITIONALDATA", length = 4000)
	private String aditionaldata;

	/**
	 * JPA uses this no-argument constructor to build instances when it reads rows; every field,
	 * the key included, starts null.
	 */
	public TlogHeader() {
	}

	/**
	 * Creates an instance with the given primary key
	 */
	public TlogHeader(String ppk) {
		// Chaining to this() sends every constructor path through the no-argument setup.
		this();
		pk = ppk;
	}

	/**
	 * Sets the key and the three transaction identity fields; the user, organization codes and
	 * dates stay null until their setters run.
	 */
	public TlogHeader(String ppk, String ptransactionmodule, Integer ptransactioncode, Integer ptransactionversion) {
		this(ppk);
		transactionmodule = ptransactionmodule;
		transactioncode = ptransactioncode;
		transactionversion = ptransactionversion;
	}

	public String getPk() {
		return pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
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

	public String getUsercode() {
		return usercode;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	public Integer getCompanycode() {
		return companycode;
	}

	public void setCompanycode(Integer companycode) {
		this.companycode = companycode;
	}

	public Integer getOfficecode() {
		return officecode;
	}

	public void setOfficecode(Integer officecode) {
		this.officecode = officecode;
	}

	public Integer getBranchcode() {
		return branchcode;
	}

	public void setBranchcode(Integer branchcode) {
		this.branchcode = branchcode;
	}

	public Timestamp getRealdate() {
		return realdate;
	}

	public void setRealdate(Timestamp realdate) {
		this.realdate = realdate;
	}

	public Timestamp getAccountingdate() {
		return accountingdate;
	}

	public void setAccountingdate(Timestamp accountingdate) {
		this.accountingdate = accountingdate;
	}

	public String getAditionaldata() {
		return aditionaldata;
	}

	public void setAditionaldata(String aditionaldata) {
		this.aditionaldata = aditionaldata;
	}

	/**
	 * Object.clone copies fields shallowly, so the clone shares its Timestamp objects and the
	 * inherited value map with the original; changing one shared Timestamp changes both copies.
	 * Cloneable is implemented, so the declared exception is not thrown here.
	 */
	public Object cloneMe() throws CloneNotSupportedException {
		return this.clone();
	}
}
