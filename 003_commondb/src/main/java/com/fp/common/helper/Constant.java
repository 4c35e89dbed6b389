package com.fp.common.helper;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import javax.persistence.EntityManager;

import org.hibernate.Session;
import org.hibernate.engine.spi.SessionFactoryImplementor;

/**
 * Constantes y valores por defecto de la aplicacion.
 */
public class Constant {

	public static boolean ifYes(String pValue) {
		return "Y".equals(pValue);
	}

	/**
	 * Nombre de la clase del dialecto de Hibernate del EntityManager.
	 */
	public static String getDialect(EntityManager pEntityManager) {
		Session s = (Session) pEntityManager.getDelegate();
		return ((SessionFactoryImplementor) s.getSessionFactory()).getDialect().getClass().getName();
	}

	/**
	 * Particion (yyyyMM) de una fecha.
	 */
	public static String getPartition(java.util.Date pDate) {
		return new SimpleDateFormat("yyyyMM").format(pDate);
	}

	public static Timestamp getDefaultExpiryTimestamp() {
		return Timestamp.valueOf("2999-12-31 00:00:00");
	}

	public static Date getDefaultExpiryDate() {
		return Date.valueOf("2999-12-31");
	}
}
