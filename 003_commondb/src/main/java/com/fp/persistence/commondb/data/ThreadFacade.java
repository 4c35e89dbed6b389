package com.fp.persistence.commondb.data;

/**
 * All transients informations are saved in this class. By thread.
 */
public class ThreadFacade {
	
	private static final ThreadLocal<SessionData> threadsave = new ThreadLocal<SessionData>();

  	public static SessionData getSessionData() {
        return threadsave.get();
    }
  	
  	public static void setSaveRequest(SessionData pSessionData) {
  	    threadsave.set(pSessionData);
  	}
}
