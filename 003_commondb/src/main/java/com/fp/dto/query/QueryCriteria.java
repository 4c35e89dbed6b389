/*
 * Immutable property, operation and value triple; QueryBean uses it for filters, where value is
 * the operand, and for sort entries, where operation is asc or desc and value is null.
 */
package com.fp.dto.query;

import java.io.Serializable;

/**
 * Criterio de una consulta: propiedad, operacion y valor.
 */
public class QueryCriteria implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String property;
	private final String operation;
	private final Object value;

	public QueryCriteria(String pProperty, String pOperation, Object pValue) {
		property = pProperty;
		operation = pOperation;
		value = pValue;
	}

	public String getProperty() {
		return property;
	}

	public String getOperation() {
		return operation;
	}

	public Object getValue() {
		return value;
	}
}
