package com.fp.dto.data;

import com.fp.dto.Request;

/**
 * Request que se graba en el hilo actual.
 */
public class SaveData {

	private static final ThreadLocal<Request> threadsave = new ThreadLocal<Request>();

	public static Request getSaveRequest() {
		return threadsave.get();
	}

	public static void setSaveRequest(Request pRequest) {
		threadsave.set(pRequest);
	}
}
