package com.fp.dto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Base de los objetos de transporte: valores con nombre. No se persisten.
 */
public abstract class AbstractDataTransport implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map<String, Object> values = new HashMap<String, Object>();

	public Object get(String pName) {
		return values.get(pName);
	}

	public void put(String pName, Object pValue) {
		values.put(pName, pValue);
	}
}
