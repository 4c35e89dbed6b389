/*
 * Composite key embedded in TgeneAccountingDateBranch, mapped to COMPANYCODE and BRANCHCODE; the
 * empty constructor and Serializable satisfy JPA's rules for an embeddable key.
 */
package com.fp.persistence.pgeneral.date;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave de TgeneAccountingDateBranch: compania y sucursal.
 */
@Embeddable
public class TgeneAccountingDateBranchKey implements Serializable {
	private static final long serialVersionUID = 1L;

	@Column(name = "COMPANYCODE")
	private Integer companycode;

	@Column(name = "BRANCHCODE")
	private Integer branchcode;

	public TgeneAccountingDateBranchKey() {
	}

	public TgeneAccountingDateBranchKey(Integer pCompanycode, Integer pBranchcode) {
		companycode = pCompanycode;
		branchcode = pBranchcode;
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

	/**
	 * Null-safe comparison of both codes; any other class, or null, is unequal, and hashCode uses
	 * the same two fields to stay consistent.
	 */
	public boolean equals(Object rhs) {
		if (!(rhs instanceof TgeneAccountingDateBranchKey))
			return false;
		TgeneAccountingDateBranchKey that = (TgeneAccountingDateBranchKey) rhs;
		return Objects.equals(companycode, that.companycode) && Objects.equals(branchcode, that.branchcode);
	}

	public int hashCode() {
		return Objects.hash(companycode, branchcode);
	}

	/**
	 * Joins with ^, e.g. company 1 and branch 2 give 1^2.
	 */
	public String toString() {
		return companycode + "^" + branchcode;
	}
}
