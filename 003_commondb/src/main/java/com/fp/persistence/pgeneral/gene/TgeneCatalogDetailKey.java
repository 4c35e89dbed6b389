/*
 * Composite key embedded in TgeneCatalogDetail, mapped to CATALOG and CATALOGCODE, both strings;
 * JPA needs the empty constructor and Serializable.
 */
package com.fp.persistence.pgeneral.gene;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave de TgeneCatalogDetail: valor y codigo del catalogo.
 */
@Embeddable
public class TgeneCatalogDetailKey implements Serializable {
	private static final long serialVersionUID = 1L;

	@Column(name = "CATALOG")
	private String catalog;

	@Column(name = "CATALOGCODE")
	private String catalogcode;

	public TgeneCatalogDetailKey() {
	}

	public TgeneCatalogDetailKey(String pCatalog, String pCatalogcode) {
		catalog = pCatalog;
		catalogcode = pCatalogcode;
	}

	public String getCatalog() {
		return catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public String getCatalogcode() {
		return catalogcode;
	}

	public void setCatalogcode(String catalogcode) {
		this.catalogcode = catalogcode;
	}

	/**
	 * Comparison is exact, case-sensitive and null-safe on both strings; hashCode hashes the same
	 * pair, so equal keys share a bucket.
	 */
	public boolean equals(Object rhs) {
		if (!(rhs instanceof TgeneCatalogDetailKey))
			return false;
		TgeneCatalogDetailKey that = (TgeneCatalogDetailKey) rhs;
		return Objects.equals(catalog, that.catalog) && Objects.equals(catalogcode, that.catalogcode);
	}

	public int hashCode() {
		return Objects.hash(catalog, catalogcode);
	}

	/**
	 * For example, catalog A and code B give A^B.
	 */
	public String toString() {
		return catalog + "^" + catalogcode;
	}
}
