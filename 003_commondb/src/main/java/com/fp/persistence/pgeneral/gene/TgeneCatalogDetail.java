/*
 * Maps one TGENECATALOGDETAIL row, a single entry of a catalog: an embedded key and a description.
 * The key's fields identify the catalog and the entry. The description is a plain String column
 * with no length set here. cloneMe returns a shallow copy that shares the key.
 */
package com.fp.persistence.pgeneral.gene;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.hb.HibernateBean;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Detalle de un catalogo generico.
 */
@Entity(name = "TgeneCatalogDetail")
@Table(name = "TGENECATALOGDETAIL")
public class TgeneCatalogDetail extends AbstractDataTransport implements Serializable, HibernateBean, Cloneable {
	private static final long serialVersionUID = 1L;

	/**
	 * All primary key columns come from the embeddable key class.
	 */
	@EmbeddedId
	private TgeneCatalogDetailKey pk;

	@Column(name = "DESCRIPTION")
	private String description;

	public TgeneCatalogDetail() {
	}

	/**
	 * Creates an instance with the given primary key
	 */
	public TgeneCatalogDetail(TgeneCatalogDetailKey ppk) {
		this();
		pk = ppk;
	}

	public TgeneCatalogDetailKey getPk() {
		return pk;
	}

	public void setPk(TgeneCatalogDetailKey pk) {
		this.pk = pk;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * A shallow copy, so a change made through the shared key shows in both objects.
	 */
	public Object cloneMe() throws CloneNotSupportedException {
		return this.clone();
	}
}
