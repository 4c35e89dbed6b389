package com.fp.facadeclient.ejb;

import java.io.Serializable;

/**
 * Stands in for the facade EJB deployed on the application server (which is not rebuilt here): bound in the naming
 * server by the example and the tests.
 */
public class FacadeBean implements FacadeBeanRemote, Serializable {
}
