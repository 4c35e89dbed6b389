/*
 * Immutable description of a paged query on a named bean, except for its filter list, which starts
 * empty and is filled through the list getLfilter returns.
 */
package com.fp.dto.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Consulta JSF sobre un bean: filtros y paginacion.
 */
public class DtoQuery implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String beanname;
	private final Integer page;
	private final Integer recperpage;
	private final boolean multirecord;
	private final List<Filter> lfilter = new ArrayList<Filter>();

	public DtoQuery(String pBeanname, Integer pPage, Integer pRecperpage, boolean pMultirecord) {
		beanname = pBeanname;
		page = pPage;
		recperpage = pRecperpage;
		multirecord = pMultirecord;
	}

	public String getBeanname() {
		return beanname;
	}

	/**
	 * Returns the live list, not a copy; adding to it changes this query.
	 */
	public List<Filter> getLfilter() {
		return lfilter;
	}

	public Integer getPage() {
		return page;
	}

	public Integer getRecperpage() {
		return recperpage;
	}

	public boolean isMultirecord() {
		return multirecord;
	}
}
