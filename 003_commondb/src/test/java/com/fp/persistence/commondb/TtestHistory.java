/*
 * A test-only history entity keyed by a code plus a dateto, which marks the end of each version's
 * validity. It carries the user and date stamps that the persistence helper fills in. Equality of
 * keys uses their text form. cloneMe makes a copy with its own key object, so a new version's
 * dateto can change without touching the original.
 */
package com.fp.persistence.commondb;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.hb.History;
import com.fp.dto.hb.HibernateBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

import javax.persistence.Embeddable;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Tests only: a history-versioned entity with the user and date stamps.
 */
@Entity(name = "TtestHistory")
@Table(name = "TTESTHISTORY")
public class TtestHistory extends AbstractDataTransport implements Serializable, HibernateBean, Cloneable {
	private static final long serialVersionUID = 1L;

	@Embeddable
	public static class Key implements Serializable, History, Cloneable {
		private static final long serialVersionUID = 1L;
		private String code;
		private Timestamp dateto;

		/**
		 * JPA needs a no-argument constructor to build the embedded key.
		 */
		public Key() {
		}

		public Key(String pCode, Timestamp pDateto) {
			code = pCode;
			dateto = pDateto;
		}

		public String getCode() { return code; }
		public void setCode(String code) { this.code = code; }
		public Timestamp getDateto() { return dateto; }
		public void setDateto(Timestamp dateto) { this.dateto = dateto; }
		/**
		 * Keys compare by their text, for example "H1^" plus the timestamp's text. Keys with equal
		 * code and dateto match, and two null datetos also match as "code^null".
		 */
		public boolean equals(Object o) { return o instanceof Key && toString().equals(o.toString()); }
		public int hashCode() { return toString().hashCode(); }
		public String toString() { return code + "^" + dateto; }
	}

	@EmbeddedId
	private Key pk;
	private String detail;
	private Timestamp datefrom;
	private String ingressuser;
	private String modifyuser;
	private Date lastupdate;
	private Date creationdate;
	private BigDecimal amount;

	public TtestHistory() {
	}

	public TtestHistory(String pCode, Timestamp pDateto, String pDetail) {
		pk = new Key(pCode, pDateto);
		detail = pDetail;
	}

	public Key getPk() { return pk; }
	public void setPk(Key pk) { this.pk = pk; }
	public String getDetail() { return detail; }
	public void setDetail(String detail) { this.detail = detail; }
	public Timestamp getDatefrom() { return datefrom; }
	public void setDatefrom(Timestamp datefrom) { this.datefrom = datefrom; }
	public String getIngressuser() { return ingressuser; }
	public void setIngressuser(String ingressuser) { this.ingressuser = ingressuser; }
	public String getModifyuser() { return modifyuser; }
	public void setModifyuser(String modifyuser) { this.modifyuser = modifyuser; }
	public Date getLastupdate() { return lastupdate; }
	public void setLastupdate(Date lastupdate) { this.lastupdate = lastupdate; }
	public Date getCreationdate() { return creationdate; }
	public void setCreationdate(Date creationdate) { this.creationdate = creationdate; }

	public Object cloneMe() throws CloneNotSupportedException {
		// clone() is shallow and would share the key. A fresh Key lets the copy's dateto change
		// without altering the original's key.
		TtestHistory p = (TtestHistory) clone();
		p.pk = new Key(pk.code, pk.dateto);
		return p;
	}
}
