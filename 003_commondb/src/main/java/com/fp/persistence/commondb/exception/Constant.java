/*
 * Defines two shared string constants: a "0" result code and an error code.
 */
package com.fp.persistence.commondb.exception;

public class Constant {
	public static final String RS_SUCCESS="0";
	public static final String NO_DATA_FOUND="COMMONDB-0006";
}
