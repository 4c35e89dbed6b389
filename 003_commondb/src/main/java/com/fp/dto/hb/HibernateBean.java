/*
 * Persistent entity contract: each implementation supplies cloneMe, returning a copy of itself.
 */
package com.fp.dto.hb;

/**
 * Entidad persistente.
 */
public interface HibernateBean {

	Object cloneMe() throws CloneNotSupportedException;
}
