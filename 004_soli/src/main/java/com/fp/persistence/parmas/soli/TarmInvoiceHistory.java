/*
 * Maps one row of the TARMINVOICEHISTORY table to a JPA entity with a database-generated integer
 * ID, a required user code, and optional registration time, request and procedure numbers, file
 * path and file content. Getters and setters hold the column values, and find loads a row through
 * a caller-supplied EntityManager. Equality and hashing follow the primary key once it is set and
 * fall back to object identity before that. toString builds its text by reflection over the
 * declared fields.
 */
package com.fp.persistence.parmas.soli;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.hb.HibernateBean;
import com.fp.dto.hb.Log;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.Timestamp;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity(name = "TarmInvoiceHistory")
@Table(name = "TARMINVOICEHISTORY")
public class TarmInvoiceHistory extends AbstractDataTransport implements Serializable, HibernateBean, Cloneable, Log {
	/**
	 * Caches the hash code, with 0 meaning not yet computed; it is marked transient so JPA does
	 * not persist it.
	 */
	@Transient
	private int hashValue = 0;
	private static final long serialVersionUID = 1L;

	/**
	 * IDENTITY generation leaves pk null on a new instance until the database assigns it on
	 * insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Basic(optional = false)
	@Column(name = "ID")
	private Integer pk;

	@Basic(optional = false)
	@Column(name = "USERCODE")
	private String usercode;

	@Column(name = "REGISTRATIONDATE", nullable = true)
	private Timestamp registrationdate;

	@Column(name = "CSOLICITUD", nullable = true)
	private String csolicitud;

	@Column(name = "SOLICITUDNUMBER", nullable = true)
	private String solicitudnumber;

	@Column(name = "TRAMITENUMBER", nullable = true)
	private String tramitenumber;

	@Column(name = "PATHFILE", nullable = true)
	private String pathfile;

	@Column(name = "CONTENTFILE", nullable = true)
	private String contentfile;

	public TarmInvoiceHistory() {
	}

	/**
	 * Creates an instance with the given primary key
	 */
	public TarmInvoiceHistory(Integer ppk) {
		this();
		pk = ppk;
	}

	public Integer getPk() {
		return pk;
	}

	public void setPk(Integer pk) {
		this.pk = pk;
	}

	public String getUsercode() {
		return usercode;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	public Timestamp getRegistrationdate() {
		return registrationdate;
	}

	public void setRegistrationdate(Timestamp registrationdate) {
		this.registrationdate = registrationdate;
	}

	public String getCsolicitud() {
		return csolicitud;
	}

	public void setCsolicitud(String csolicitud) {
		this.csolicitud = csolicitud;
	}

	public String getSolicitudnumber() {
		return solicitudnumber;
	}

	public void setSolicitudnumber(String solicitudnumber) {
		this.solicitudnumber = solicitudnumber;
	}

	public String getTramitenumber() {
		return tramitenumber;
	}

	public void setTramitenumber(String tramitenumber) {
		this.tramitenumber = tramitenumber;
	}



	public String getPathfile() {
		return pathfile;
	}

	public void setPathfile(String pathfile) {
		this.pathfile = pathfile;
	}

	public String getContentfile() {
		return contentfile;
	}

	public void setContentfile(String contentfile) {
		this.contentfile = contentfile;
	}

	/**
	 * Find by primary key
	 * 
	 * @param pEntityManager
	 * @param pKey
	 * @return TarmInvoiceHistory instance by keys values
	 */
	public static TarmInvoiceHistory find(EntityManager pEntityManager, Object pKey) throws Exception {
		// Returns null when no row has this key, as EntityManager.find does.
		return pEntityManager.find(TarmInvoiceHistory.class, pKey);
	}

	public boolean equals(Object rhs) {
		if (rhs == null)
			return false;
		if (!(rhs instanceof TarmInvoiceHistory))
			return false;
		TarmInvoiceHistory that = (TarmInvoiceHistory) rhs;
		// Instances compare by key only when both keys are set, so two separate objects with key 7
		// are equal, while an unsaved instance equals only itself.
		if (this.getPk() != null && that.getPk() != null) {
			return (this.getPk().equals(that.getPk()));
		}
		return this == that;
	}

	public int hashCode() {
		// The first computed value is kept, so an instance hashed before its pk was assigned keeps
		// its identity hash afterward; a computed value of exactly 0 is recomputed on every call.
		if (hashValue == 0) {
			int result = 17;
			if (this.getPk() == null)
				result = super.hashCode();
			else
				result = this.getPk().hashCode();
			hashValue = result;
		}
		return this.hashValue;
	}

	public String toString() {

		Field[] fs = this.getClass().getDeclaredFields();
		String data = "";
		for (Field f : fs) {
			try {
				String name = f.getName();
				// Set-typed fields, the hash cache and the serial ID are skipped, giving text like
				// pk=5;usercode=ab;... and any field whose read throws is left out.
				if (f.getType().getName().compareTo("java.util.Set") != 0) {
					if (name.compareTo("hashValue") != 0 && name.compareTo("serialVersionUID") != 0) {
						data += (name + "=" + f.get(this) + ";");
					}
				}
			} catch (Exception e) {

			}
		}
		// With no readable fields, the inherited toString is used instead.
		if (data.compareTo("") == 0)
			data = super.toString();
		return data;
	}

	public Object createInstance() {
		return new TarmInvoiceHistory();
	}

	/**
	 * The class implements Cloneable, so an inherited Object.clone makes a shallow field copy that
	 * includes the cached hash.
	 */
	public Object cloneMe() throws CloneNotSupportedException {
		return this.clone();
	}

}
