package com.fp.facadeclient.ejb;

/**
 * Interfaz remota del EJB de fachada.
 */
public interface FacadeBeanRemote {
}
