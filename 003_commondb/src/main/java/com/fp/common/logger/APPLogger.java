/*
 * Hands out one shared log4j logger named com.fp to every caller.
 */
package com.fp.common.logger;

import org.apache.log4j.Logger;

/**
 * Logger de la aplicacion.
 */
public class APPLogger {

	private static final Logger LOG = Logger.getLogger("com.fp");

	public static Logger getLogger() {
		return LOG;
	}
}
