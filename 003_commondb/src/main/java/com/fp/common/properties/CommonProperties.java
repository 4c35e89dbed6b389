/*
 * Lazily created, synchronized singleton over the common bundle; getIntValue trims before parsing,
 * so " 25 " gives 25, while non-numeric text throws NumberFormatException.
 */
package com.fp.common.properties;

/**
 * Parametros comunes de la aplicacion (common.properties).
 */
public class CommonProperties extends PropertiesHandler {

	private static CommonProperties instance = null;

	private CommonProperties() {
		super("common");
	}

	public static synchronized CommonProperties getInstance() {
		if (instance == null) {
			instance = new CommonProperties();
		}
		return instance;
	}

	public Integer getIntValue(String pKey) {
		return Integer.valueOf(getStringValue(pKey).trim());
	}
}
