package com.fp.facadeclient.ejb;

/**
 * Interfaz remota del EJB de fachada para JSF.
 */
public interface FacadeBeanJsfRemote {
}
