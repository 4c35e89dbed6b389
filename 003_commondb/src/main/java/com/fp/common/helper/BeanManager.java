package com.fp.common.helper;

import com.fp.persistence.commondb.helper.FormatDates;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import javax.persistence.Transient;

/**
 * Lee y asigna atributos de un bean por sus getters y setters; acepta rutas con punto (pk.dateto).
 */
public class BeanManager {

	/**
	 * Only the first letter is uppercased. An empty name throws StringIndexOutOfBoundsException.
	 */
	private static String capitalize(String pName) {
		return Character.toUpperCase(pName.charAt(0)) + pName.substring(1);
	}

	/**
	 * This tries getX first, then isX, and the second NoSuchMethodException propagates. Only
	 * public methods are found, inherited ones included.
	 */
	private static Method getter(Class<?> pClass, String pName) throws NoSuchMethodException {
		try {
			return pClass.getMethod("get" + capitalize(pName));
		} catch (NoSuchMethodException e) {
			return pClass.getMethod("is" + capitalize(pName));
		}
	}

	/**
	 * Getter del ultimo atributo de la ruta, segun los tipos que devuelven los getters.
	 */
	public static Method getBeanGetterMethod(Object pBean, String pPath) throws Exception {
		Class<?> c = pBean.getClass();
		Method m = null;
		for (String name : pPath.split("\\.")) {
			m = getter(c, name);
			// The walk follows declared return types, so no bean is read and a null along the path
			// does not matter.
			c = m.getReturnType();
		}
		return m;
	}

	public static Object getBeanAttributeValue(Object pBean, String pPath) throws Exception {
		Object value = pBean;
		for (String name : pPath.split("\\.")) {
			// A null midway returns null instead of a NullPointerException; with a null pk,
			// pk.dateto gives null.
			if (value == null) {
				return null;
			}
			// The runtime class is used, so getters declared only in a subclass are found.
			value = getter(value.getClass(), name).invoke(value);
		}
		return value;
	}

	/**
	 * Asigna el valor, convertido al tipo del setter.
	 */
	public static void setBeanAttributeValue(Object pBean, String pPath, Object pValue) throws Exception {
		int i = pPath.lastIndexOf('.');
		// This is the owner of the last segment: for pk.dateto it is the value of getPk().
		Object bean = i < 0 ? pBean : getBeanAttributeValue(pBean, pPath.substring(0, i));
		String name = "set" + capitalize(pPath.substring(i + 1));
		// The first public one-argument method with the name wins. With overloaded setters, which
		// one is chosen depends on getMethods order, which is unspecified.
		for (Method m : bean.getClass().getMethods()) {
			if (m.getName().equals(name) && m.getParameterTypes().length == 1) {
				m.invoke(bean, convertObject(pValue, m.getParameterTypes()[0]));
				return;
			}
		}
		throw new NoSuchMethodException(bean.getClass().getName() + "." + name);
	}

	/**
	 * Convierte textos, numeros y fechas a String, Integer, Long, BigDecimal, Date y Timestamp.
	 */
	public static Object convertObject(Object pValue, Class<?> pType) throws Exception {
		// los valores de una lista (in, not in) se pasan tal cual
		if (pValue == null || pType.isInstance(pValue) || pValue instanceof Collection) {
			return pValue;
		}
		FormatDates fd = FormatDates.getInstance();
		if (pType == String.class) {
			if (pValue instanceof Timestamp) {
				// Timestamp is tested before java.util.Date because it is a subclass of it and
				// needs the timestamp format.
				return fd.getTransportTimestampFormat().format(pValue);
			}
			if (pValue instanceof java.util.Date) {
				return fd.getTransportDateFormat().format(pValue);
			}
			return pValue.toString();
		}
		// The text is trimmed before parsing, so " 42 " converts to 42.
		String s = pValue.toString().trim();
		if (pType == Integer.class) {
			// intValue drops fractions and keeps only the low bits on overflow: 3.9 gives 3.
			return pValue instanceof Number ? ((Number) pValue).intValue() : Integer.valueOf(s);
		}
		if (pType == Long.class) {
			return pValue instanceof Number ? ((Number) pValue).longValue() : Long.valueOf(s);
		}
		if (pType == BigDecimal.class) {
			// The value is built from its text, so a Double 0.1 becomes exactly 0.1.
			return new BigDecimal(s);
		}
		// Every type not handled above gets here, so text that does not parse as a date throws
		// ParseException even when the target is not a date. Ten characters are parsed with the
		// date format, text with a dot after the first character with the timestamp format, and
		// anything else with the datetime format.
		long time;
		if (pValue instanceof java.util.Date) {
			time = ((java.util.Date) pValue).getTime();
		} else if (s.length() == 10) {
			time = fd.getTransportDateFormat().parse(s).getTime();
		} else if (s.indexOf('.') > 0) {
			time = fd.getTransportTimestampFormat().parse(s).getTime();
		} else {
			time = fd.getTransportDatetimeFormat().parse(s).getTime();
		}
		if (pType == Date.class) {
			return new Date(time);
		}
		if (pType == Timestamp.class) {
			return new Timestamp(time);
		}
		// A type other than Date or Timestamp whose text did parse gets the original value back.
		return pValue;
	}

	/**
	 * Atributos persistentes declarados en la clase: ni estaticos ni @Transient.
	 */
	public static List<Field> getPersistentFields(Class<?> pClass) {
		List<Field> fields = new ArrayList<Field>();
		for (Field f : pClass.getDeclaredFields()) {
			// Only fields declared in this class count, not inherited ones. They are made
			// accessible so compareObject can read private fields.
			if (!Modifier.isStatic(f.getModifiers()) && !f.isAnnotationPresent(Transient.class)) {
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}

	/**
	 * True cuando los atributos persistentes de los dos beans tienen los mismos valores.
	 */
	public static boolean compareObject(Object pBean, Object pOther) throws Exception {
		// Fields come from pBean's class, so pOther must have them too or Field.get throws
		// IllegalArgumentException. Two nulls count as equal.
		for (Field f : getPersistentFields(pBean.getClass())) {
			if (!Objects.equals(f.get(pBean), f.get(pOther))) {
				return false;
			}
		}
		return true;
	}
}
