/*
 * Commondb-specific APPException; both constructors pass the code, message and parameters through,
 * so {0}-style placeholders are filled by MessageFormat.
 */
package com.fp.persistence.commondb.exception;

import com.fp.common.exception.APPException;

/**
 * Excepcion del modulo commondb.
 */
public class CommondbException extends APPException {

	private static final long serialVersionUID = 1L;

	public CommondbException(String pCode, String pMessage) {
		super(pCode, pMessage);
	}

	public CommondbException(String pCode, String pMessage, Object[] pParameters) {
		super(pCode, pMessage, pParameters);
	}
}
