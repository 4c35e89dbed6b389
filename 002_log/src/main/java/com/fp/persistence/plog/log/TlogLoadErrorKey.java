/*
 * Composite primary key embedded in the TlogLoadError entity, mapped to JOURNALID, PROCESS and
 * ERRORSEQUENCE; it has the no-argument constructor and Serializable form that JPA requires of an
 * embeddable key. Equality and hash use all three fields null-safely, so two keys match only when
 * every field matches.
 */
package com.fp.persistence.plog.log;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave de TlogLoadError: diario, proceso y secuencia del error.
 */
@Embeddable
public class TlogLoadErrorKey implements Serializable {
	private static final long serialVersionUID = 1L;

	@Column(name = "JOURNALID")
	private String journalid;

	@Column(name = "PROCESS")
	private Long process;

	@Column(name = "ERRORSEQUENCE")
	private Integer errorsequence;

	public TlogLoadErrorKey() {
	}

	public TlogLoadErrorKey(String pJournalid, Long pProcess, Integer pErrorsequence) {
		journalid = pJournalid;
		process = pProcess;
		errorsequence = pErrorsequence;
	}

	public String getJournalid() {
		return journalid;
	}

	public void setJournalid(String journalid) {
		this.journalid = journalid;
	}

	public Long getProcess() {
		return process;
	}

	public void setProcess(Long process) {
		this.process = process;
	}

	public Integer getErrorsequence() {
		return errorsequence;
	}

	public void setErrorsequence(Integer errorsequence) {
		this.errorsequence = errorsequence;
	}

	/**
	 * Any other type, including null, is unequal.
	 */
	public boolean equals(Object rhs) {
		if (!(rhs instanceof TlogLoadErrorKey))
			return false;
		TlogLoadErrorKey that = (TlogLoadErrorKey) rhs;
		return Objects.equals(journalid, that.journalid) && Objects.equals(process, that.process) && Objects.equals(errorsequence, that.errorsequence);
	}

	public int hashCode() {
		return Objects.hash(journalid, process, errorsequence);
	}

	/**
	 * Joins the fields with ^, for example J-0001, 2 and 1 give J-0001^2^1; a null field prints as
	 * null.
	 */
	public String toString() {
		return journalid + "^" + process + "^" + errorsequence;
	}
}
