package com.fp.common.helper;

/**
 * Obtiene las tablas padre e hija de una clave foranea.
 */
public interface FkException {

	String[] getFkData(String pFk);
}
