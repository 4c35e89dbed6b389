/*
 * Composite key embedded in TgeneAccountingDate, mapped to COMPANYCODE, BRANCHCODE and REALDATE,
 * so a row is identified by company, branch and real date together; JPA needs its empty
 * constructor and Serializable.
 */
package com.fp.persistence.pgeneral.date;

import java.io.Serializable;
import java.sql.Date;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave de TgeneAccountingDate: compania, sucursal y fecha real.
 */
@Embeddable
public class TgeneAccountingDateKey implements Serializable {
	private static final long serialVersionUID = 1L;

	@Column(name = "COMPANYCODE")
	private Integer companycode;

	@Column(name = "BRANCHCODE")
	private Integer branchcode;

	/**
	 * A java.sql.Date, so equality compares the stored millisecond value; two values on the same
	 * day built with different times are unequal.
	 */
	@Column(name = "REALDATE")
	private Date realdate;

	public TgeneAccountingDateKey() {
	}

	public TgeneAccountingDateKey(Integer pCompanycode, Integer pBranchcode, Date pRealdate) {
		companycode = pCompanycode;
		branchcode = pBranchcode;
		realdate = pRealdate;
	}

	public Integer getCompanycode() {
		return companycode;
	}

	public void setCompanycode(Integer companycode) {
		this.companycode = companycode;
	}

	public Integer getBranchcode() {
		return branchcode;
	}

	public void setBranchcode(Integer branchcode) {
		this.branchcode = branchcode;
	}

	public Date getRealdate() {
		return realdate;
	}

	public void setRealdate(Date realdate) {
		this.realdate = realdate;
	}

	public boolean equals(Object rhs) {
		if (!(rhs instanceof TgeneAccountingDateKey))
			return false;
		TgeneAccountingDateKey that = (TgeneAccountingDateKey) rhs;
		return Objects.equals(companycode, that.companycode) && Objects.equals(branchcode, that.branchcode) && Objects.equals(realdate, that.realdate);
	}

	public int hashCode() {
		return Objects.hash(companycode, branchcode, realdate);
	}

	/**
	 * realdate prints in java.sql.Date's yyyy-mm-dd form, and a null field prints as null.
	 */
	public String toString() {
		return companycode + "^" + branchcode + "^" + realdate;
	}
}
