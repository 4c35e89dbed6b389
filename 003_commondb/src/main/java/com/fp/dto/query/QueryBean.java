/*
 * Builds a paged query on a named bean: addCriteria and addOrder each append a QueryCriteria to
 * their own list, and getOrder splits the order list by direction.
 */
package com.fp.dto.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Consulta sobre un bean: criterios, orden y paginacion.
 */
public class QueryBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String beanName;
	private final Integer page;
	private final Integer pageSize;
	private final List<QueryCriteria> criteria = new ArrayList<QueryCriteria>();
	private final List<QueryCriteria> order = new ArrayList<QueryCriteria>();

	public QueryBean(String pBeanName, Integer pPage, Integer pPageSize) {
		beanName = pBeanName;
		page = pPage;
		pageSize = pPageSize;
	}

	public void addCriteria(String pProperty, String pOperation, Object pValue) {
		criteria.add(new QueryCriteria(pProperty, pOperation, pValue));
	}

	public void addOrder(String pProperty, boolean pAscending) {
		// Sort entries reuse QueryCriteria with operation asc or desc and a null value; getOrder
		// depends on that exact asc text.
		order.add(new QueryCriteria(pProperty, pAscending ? "asc" : "desc", null));
	}

	public String getBeanName() {
		return beanName;
	}

	public List<QueryCriteria> getCriteria() {
		return criteria;
	}

	/**
	 * Criterios de orden ascendentes (true) o descendentes (false).
	 */
	public List<QueryCriteria> getOrder(boolean pAscending) {
		// Keeps insertion order within each direction, e.g. adding a asc, b desc, c asc gives [a,
		// c] for true and [b] for false.
		List<QueryCriteria> l = new ArrayList<QueryCriteria>();
		for (QueryCriteria c : order) {
			if ("asc".equals(c.getOperation()) == pAscending) {
				l.add(c);
			}
		}
		return l;
	}

	public Integer getPage() {
		return page;
	}

	public Integer getPageSize() {
		return pageSize;
	}
}
