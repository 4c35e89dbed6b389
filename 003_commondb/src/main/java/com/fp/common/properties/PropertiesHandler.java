package com.fp.common.properties;

import java.util.ResourceBundle;

/**
 * Lee un archivo de propiedades del classpath por su nombre, sin la extension .properties.
 */
public class PropertiesHandler {

	private final ResourceBundle bundle;

	public PropertiesHandler(String pName) {
		bundle = ResourceBundle.getBundle(pName);
	}

	public String getStringValue(String pKey) {
		return bundle.getString(pKey);
	}
}
