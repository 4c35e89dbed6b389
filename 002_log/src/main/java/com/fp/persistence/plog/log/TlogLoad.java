/*
 * Maps one row of TLOGLOAD for each process within a load. The embedded key identifies the
 * process, and the row holds its load id, a one-letter status and up to 4000 characters of
 * additional text. Rows are built with a key and then filled through setters; cloneMe returns a
 * shallow copy.
 */
package com.fp.persistence.plog.log;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.hb.HibernateBean;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Proceso de una carga: P en proceso, S exitoso, E con error.
 */
@Entity(name = "TlogLoad")
@Table(name = "TLOGLOAD")
public class TlogLoad extends AbstractDataTransport implements Serializable, HibernateBean, Cloneable {
	private static final long serialVersionUID = 1L;

	/**
	 * LogBookTest finds these rows with new TlogLoadKey(journal id, process number), and the
	 * numbers run from 1 in the order processes were added.
	 */
	@EmbeddedId
	private TlogLoadKey pk;

	@Column(name = "ADITIONALDATA", length = 4000)
	private String aditionaldata;

	@Column(name = "LOADID")
	private String loadid;

	/**
	 * LogBookTest expects S after endProcess and E after errorProcess.
	 */
	@Column(name = "STATUS")
	private String status;

	public TlogLoad() {
	}

	/**
	 * Creates an instance with the given primary key
	 */
	public TlogLoad(TlogLoadKey ppk) {
		this();
		pk = ppk;
	}

	public TlogLoadKey getPk() {
		return pk;
	}

	public void setPk(TlogLoadKey pk) {
		this.pk = pk;
	}

	public String getAditionaldata() {
		return aditionaldata;
	}

	public void setAditionaldata(String aditionaldata) {
		this.aditionaldata = aditionaldata;
	}

	public String getLoadid() {
		return loadid;
	}

	public void setLoadid(String loadid) {
		this.loadid = loadid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * The copy is shallow, so the clone and the original share the same TlogLoadKey object;
	 * changing the key through one also changes it in the other.
	 */
	public Object cloneMe() throws CloneNotSupportedException {
		return this.clone();
	}
}
