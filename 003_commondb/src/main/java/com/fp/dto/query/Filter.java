/*
 * Immutable triple of field, value and condition kept in DtoQuery's filter list; value is held as
 * text and condition is stored as given, without checking.
 */
package com.fp.dto.query;

import java.io.Serializable;

/**
 * Filtro de una consulta JSF: campo, valor y condicion.
 */
public class Filter implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String field;
	private final String value;
	private final String condition;

	public Filter(String pField, String pValue, String pCondition) {
		field = pField;
		value = pValue;
		condition = pCondition;
	}

	public String getField() {
		return field;
	}

	public String getValue() {
		return value;
	}

	public String getCondition() {
		return condition;
	}
}
