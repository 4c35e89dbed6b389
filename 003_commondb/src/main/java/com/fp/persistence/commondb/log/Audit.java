package com.fp.persistence.commondb.log;

import com.fp.common.helper.BeanManager;
import com.fp.common.logger.APPLogger;
import com.fp.dto.hb.HibernateBean;

import java.lang.reflect.Field;
import java.util.Objects;

/**
 * Auditoria de las entidades Log: escribe la operacion, la entidad, su pk y los cambios en el log de la aplicacion.
 */
public class Audit {

	private static void write(String pOperation, HibernateBean pBean, String pDetail) throws Exception {
		APPLogger.getLogger().info("AUDIT " + pOperation + " " + pBean.getClass().getSimpleName() + " pk="
				+ BeanManager.getBeanAttributeValue(pBean, "pk") + pDetail);
	}

	public static void insert(HibernateBean pBean) throws Exception {
		write("INSERT", pBean, "");
	}

	public static void delete(HibernateBean pBean) throws Exception {
		write("DELETE", pBean, "");
	}

	/**
	 * Registra cada atributo cuyo valor cambio: valor anterior y nuevo.
	 */
	public static void process(HibernateBean pNewBean, HibernateBean pOldBean) throws Exception {
		StringBuilder detail = new StringBuilder();
		for (Field f : BeanManager.getPersistentFields(pNewBean.getClass())) {
			Object oldvalue = f.get(pOldBean);
			Object newvalue = f.get(pNewBean);
			if (!Objects.equals(oldvalue, newvalue)) {
				detail.append(" ").append(f.getName()).append(": ").append(oldvalue).append(" -> ").append(newvalue);
			}
		}
		write("UPDATE", pNewBean, detail.toString());
	}
}
