/*
 * Flattens a Request into one semicolon-separated key=value line; accountingdate comes from the
 * request's named-value map rather than a field, and null values print as null.
 */
package com.fp.base.persistence.util.helper;

import com.fp.dto.Request;

/**
 * Texto de un Request, para guardarlo en el log.
 */
public class MessageManager {

	public static String getMessage(Request pRequest) {
		return "journalid=" + pRequest.getJournalId() + ";module=" + pRequest.getTransactionModule() + ";transaction="
				+ pRequest.getTransactionCode() + ";version=" + pRequest.getTransactionVersion() + ";user=" + pRequest.getUser()
				+ ";company=" + pRequest.getCompany() + ";office=" + pRequest.getOfficeCode() + ";branch="
				+ pRequest.getBranchCode() + ";accountingdate=" + pRequest.get("accountingdate");
	}
}
