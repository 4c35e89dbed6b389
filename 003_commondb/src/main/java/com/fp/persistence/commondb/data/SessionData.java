package com.fp.persistence.commondb.data;

/**
 * Basic Session information
 */
public class SessionData {
    private Integer company;
    private boolean isEjb = false;
    
    /**
     * Consult if the program now, is running on EJB 
     * @return
     */
    public boolean isEjb() {
        return isEjb;
    }
    public void setIsEjb(boolean isEjb) {
        this.isEjb = isEjb;
    }
    
    /**
     * Obtain the default company (connect)
     * @return
     */
    public Integer getCompany() {
        return company;
    }
    public void setCompany(Integer company) {
        this.company = company;
    }

}
