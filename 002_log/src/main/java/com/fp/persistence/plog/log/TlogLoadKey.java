/*
 * Composite primary key embedded in TlogLoad, mapped to JOURNALID and PROCESS; it has the
 * no-argument constructor and Serializable form that JPA requires of an embeddable key.
 */
package com.fp.persistence.plog.log;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave de TlogLoad: diario y proceso.
 */
@Embeddable
public class TlogLoadKey implements Serializable {
	private static final long serialVersionUID = 1L;

	@Column(name = "JOURNALID")
	private String journalid;

	@Column(name = "PROCESS")
	private Long process;

	public TlogLoadKey() {
	}

	public TlogLoadKey(String pJournalid, Long pProcess) {
		journalid = pJournalid;
		process = pProcess;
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

	/**
	 * Both fields are compared null-safely and hashCode hashes the same two, so keys work in hash
	 * sets; changing a field through a setter after insertion breaks lookup.
	 */
	public boolean equals(Object rhs) {
		if (!(rhs instanceof TlogLoadKey))
			return false;
		TlogLoadKey that = (TlogLoadKey) rhs;
		return Objects.equals(journalid, that.journalid) && Objects.equals(process, that.process);
	}

	public int hashCode() {
		return Objects.hash(journalid, process);
	}

	public String toString() {
		return journalid + "^" + process;
	}
}
