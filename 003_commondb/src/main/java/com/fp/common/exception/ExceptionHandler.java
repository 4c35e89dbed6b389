/*
 * Wraps one exception to give a display text and the full stack trace as a string.
 */
package com.fp.common.exception;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Arma el mensaje para el usuario y la traza de una excepcion.
 */
public class ExceptionHandler {

	private final Exception exception;

	public ExceptionHandler(Exception pException, String pLanguage) {
		exception = pException;
	}

	/**
	 * An APPException gets its code prefixed, e.g. code C01 with message falta x gives C01 falta
	 * x.
	 */
	public String getUserMessage() {
		if (exception instanceof APPException) {
			return ((APPException) exception).getCode() + " " + exception.getMessage();
		}
		return exception.getMessage();
	}

	public String getStackTrace() {
		StringWriter sw = new StringWriter();
		exception.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
