package com.fp.common.exception;

import java.text.MessageFormat;

/**
 * Excepcion de la aplicacion: codigo y mensaje, con parametros {0}, {1}... en el mensaje.
 */
public class APPException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String code;

	public APPException(String pCode, String pMessage) {
		this(pCode, pMessage, new Object[0]);
	}

	public APPException(String pCode, String pMessage, Object[] pParameters) {
		super(MessageFormat.format(pMessage, pParameters));
		code = pCode;
	}

	public String getCode() {
		return code;
	}
}
