package com.fp.persistence.commondb;

import com.fp.persistence.commondb.exception.CommondbException;
import com.fp.persistence.commondb.helper.FormatDates;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.cfg.Configuration;
import org.hibernate.mapping.Column;
import org.hibernate.mapping.PersistentClass;
import org.hibernate.mapping.Property;
import org.hibernate.mapping.RootClass;
import org.hibernate.mapping.SimpleValue;

/**
 * EN ESTA CLASE SE REALIZAN LOS VALIDACIONES SOBRE LA CLASE
 * PERSISTENCE METADATA
 */
public class PersistenceMetadata {
	private Configuration cfg;

	/**
	 * @param pConf CONFIGURACION DE HIBERNATE
	 */
	public PersistenceMetadata(Configuration pConf) {
		this.cfg = pConf;
	}

	/**
	 * METODO QUE RETORNA EL OBJETO PERSISTENTCLASS QUE REPRESENTA EL MAPEO DE LA CLASE
	 * EN EL ARCHIVO .HBM.XML
	 * @param pName NOMBRE DE LA CLASE
	 * @return PersistentClass RETORNA EL OBJETO PERSISTENTCLASS
	 * @throws CommondbException
	 */
	private PersistentClass getPersistenceClass(String pName) throws CommondbException {
		// A CLASS NAME WITH NO MAPPING RAISES COMMONDB-0009 INSTEAD OF RETURNING NULL.
		PersistentClass c = cfg.getClassMapping(pName);
		if (c == null) {
			throw new CommondbException("COMMONDB-0009", "EL BEAN {0} NO SE ENCUENTRA EN EL SESSIONFACTORY", new Object[] {
				pName
			});
		}

		return c;
	}

	/**
	 * METODO QUE RETORNA LA PROPIEDAD DE UN ATRIBUTO DE LA TABLA
	 * @param pBean
	 * @param pField
	 * @return
	 * @throws CommondbException
	 */
	public String getJavaProperty(Class pBean, String pField) throws CommondbException {
		PersistentClass c = getPersistenceClass(pBean.getName());
		int cont = 0;

		// THE FIRST PASS ONLY COUNTS KEY COLUMNS. WITH KEY {ID}, "ID" GIVES "PK"; WITH KEY {CODE,
		// ID} IT GIVES "PK.ID"; A NON KEY "NAME" GIVES "NAME".
		Iterator countIterator = c.getKey().getColumnIterator();
		while (countIterator.hasNext()) {
			countIterator.next();
			cont++;
		}

		Iterator it = c.getKey().getColumnIterator();

		while (it.hasNext()) {
			Column col = (Column) it.next();
			if (col.getName().toUpperCase().compareTo(pField.toUpperCase()) == 0) {

				if (cont == 1) {
					return "pk";
				}
				return "pk." + pField.toLowerCase();

			}
		}

		return pField.toLowerCase();

	}

	/**
	 * METODO QUE RETORNA EL NOMBRE DE UY CAMPO DE LA TABLA
	 * @param pBean
	 * @param pField
	 * @return
	 * @throws CommondbException
	 */
	public String getFieldName(Class pBean, String pField) throws CommondbException {
		PersistentClass c = getPersistenceClass(pBean.getName());
		Iterator it = c.getPropertyIterator();
		Column col;

		// "PK." MAY APPEAR ANYWHERE, IN ANY CASE; THE TEXT AFTER IT MUST BE A KEY COLUMN, E.G.
		// "PK.ID" GIVES "ID".
		if (pField.toLowerCase().indexOf("pk.") > -1) {
			pField = pField.substring(pField.toLowerCase().indexOf("pk.") + 3);

			it = c.getKey().getColumnIterator();
			while (it.hasNext()) {
				Column element = (Column) it.next();

				if (element.getName().compareToIgnoreCase(pField) == 0) {
					return element.getName().toUpperCase();

				}
			}
			throw new CommondbException("", "", new Object[] {});

		}

		// A BARE "PK" IS ONLY ACCEPTED FOR A ONE COLUMN KEY; A COMPOSITE KEY THROWS.
		if (pField.compareToIgnoreCase("pk") == 0) {
			it = c.getKey().getColumnIterator();
			col = (Column) it.next();
			if (it.hasNext()) {
				throw new CommondbException("", "", new Object[] {});

			}
			return col.getName().toUpperCase();
		}

		while (it.hasNext()) {
			Property col1 = (Property) it.next();

			// MATCHES THE PROPERTY NAME IGNORING CASE AND RETURNS THE INPUT UPPERCASED, NOT THE
			// MAPPED NAME.
			if (col1.getName().compareToIgnoreCase(pField.toUpperCase()) == 0) {
				return pField.toUpperCase();
			}
		}
		throw new CommondbException("", "", new Object[] {});
	}

	/**
	 * METODO QUE VALIDA SI ENTE ATRIBUTO EXISTE EN LA TABLA
	 *
	 * @param pBean CLASE DE LA TABLA
	 * @param pField ATRIBUTO DE LA CLASE
	 *
	 * @return TRUE SI EXISTE, FALSE SI NO EXISTE
	 *
	 * @throws CommondbException EXCEPCION LANZADA
	 */
	public boolean isJavaProperty(Class pBean, String pField) throws CommondbException {
		PersistentClass c = getPersistenceClass(pBean.getName());
		// SCANS ALL TABLE COLUMNS, KEY COLUMNS INCLUDED, IGNORING CASE.
		Iterator it = c.getTable().getColumnIterator();

		while (it.hasNext()) {
			Column col = (Column) it.next();

			if (col.getName().toUpperCase().compareTo(pField.toUpperCase()) == 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * METODO QUE OBTIENE EL NOMBRE DEL CAMPO DE LA CLAVE PRIMARIA
	 *
	 * @param pBean CLASE DE LA TABLA
	 *
	 * @return RETORNA EL CAMPO DE LA CLAVE PRIMARIA SI ESTA FORMADA POR UN SOLO CAMPO,
	 *         NULL SI LA CLAVE NO TIENE CAMPOS
	 *
	 * @throws CommondbException SI LA CLAVE ESTA FORMADA POR MAS DE UN CAMPO
	 */
	public String getFieldnameByPkSingleField(Class pBean) throws CommondbException {
		PersistentClass c = getPersistenceClass(pBean.getName());
		Iterator it = c.getKey().getColumnIterator();
		int cont = 0;
		Column col = null;

		while (it.hasNext()) {
			col = (Column) it.next();
			cont++;
		}

		// A KEY WITH NO COLUMNS RETURNS NULL.
		if (cont == 1) {
			return col.getName().toUpperCase();
		}
		if (cont > 1) {
			throw new CommondbException("COMMONDB-00010", "TABLA {0} TIENE UN PRIMARY KEY COMPUESTO ", new Object[] {
				c.getTable().getName().toUpperCase()
			});
		}

		return null;
	}

	/**
	 * METODO QUE OBTIENE EL PRIMARY KEY DE LA TABLA
	 * @param pBean
	 * @return
	 * @throws CommondbException
	 */
	public List<String> getFieldsPrimaryKey(Class pBean) throws CommondbException {
		PersistentClass c = getPersistenceClass(pBean.getName());

		Iterator it = c.getKey().getColumnIterator();
		Column col = null;
		List<String> lFieldspk = new ArrayList<String>();

		// THE ORDER IS THE ORDER OF THE KEY COLUMN ITERATOR.
		while (it.hasNext()) {
			col = (Column) it.next();
			lFieldspk.add(col.getName().toUpperCase());
		}

		return lFieldspk;
	}

	/**
	 * METODO QUE OBTIENE EL NOMBRE DEL CAMPO DE VERSION DE LA TABLA
	 * @param pBean
	 * @return
	 * @throws CommondbException
	 */
	public String getFieldVersion(Class pBean) throws CommondbException {
		PersistentClass c = getPersistenceClass(pBean.getName());
		String version = null;

		// NULL WHEN THE MAPPING HAS NO VERSION PROPERTY.
		if (c.getVersion() != null) {
			version = c.getVersion().getName();
		}
		return version;
	}

	/**
	 * METODO QUE OBTIENE EL NOMBRE DE LA TABLA
	 *
	 * @param pBean
	 *
	 * @return RETORNA EL NOMBRE DE LA TABLA SEGUN EL BEANNAME PASADO COMO PARAMETRO
	 */
	public String getTableName(Class pBean) throws CommondbException {
		PersistentClass c = getPersistenceClass(pBean.getName());
		return c.getTable().getName().toUpperCase();
	}

	/**
	 * METODO QUE OBTIENE EL NOMBRE DE LA CLASE A PARTIR DEL NOMBRE DEL BEAN
	 *
	 * @param pName
	 *
	 * @return RETORNA EL NOMBRE DE LA CLASE MAPEADA SEGUN EL BEANNAME PASADO COMO PARAMETRO
	 *
	 * @throws CommondbException
	 */
	public String getClassName(String pName) throws CommondbException {
		return getPersistenceClass(pName).getClassName();
	}

	/**
	 * METODO QUE OBTIENE EL NOMBRE DE LA CLASE A PARTIR DEL NOMBRE DE LA TABLA
	 *
	 * @param pTablename NOMBRE DE LA TABLA
	 *
	 * @return RETORNA EL NOMBRE DE LA CLASE DE LA TABLA
	 *
	 * @throws CommondbException
	 */
	public String getBeanname(String pTablename) throws CommondbException {
		Iterator itr = cfg.getClassMappings();
		String bean = null;

		while (itr.hasNext()) {
			RootClass rc = (RootClass) itr.next();

			// THE COMPARISON IGNORES CASE AND THE LOOP DOES NOT STOP, SO WITH SEVERAL MAPPINGS ON
			// ONE TABLE THE LAST ONE WINS.
			if (rc.getTable().getName().toUpperCase().compareTo(pTablename.toUpperCase()) == 0) {
				bean = rc.getClassName();
			}
		}

		if (bean == null) {
			throw new CommondbException("COMMONDB-00011", "BEAN NO DEFINIDO PARA LA TABLA {0}  ", new Object[] {
				pTablename
			});
		}

		return bean;
	}

	/**
	 * METODO QUE CONVIERTE EL VALOR AL TIPO JAVA CON EL QUE ESTA MAPEADO EL CAMPO
	 *
	 * @param pBean NOMBRE DE LA CLASE
	 * @param pCampo NOMBRE DEL CAMPO
	 * @param pValue VALOR A CONVERTIR
	 * @return
	 * @throws CommondbException
	 * @throws ParseException
	 * @throws NoSuchFieldException
	 * @throws SecurityException
	 * @throws ClassNotFoundException
	 */
	public Object convertValueType(String pBean, String pCampo, Object pValue) throws CommondbException, ParseException, SecurityException, NoSuchFieldException, ClassNotFoundException {

		Object newvalue = null;
		String type = "";

		// ONLY THE EXACT LOWERCASE "PK" TAKES THE DECLARED JAVA FIELD TYPE; OTHER NAMES USE THE
		// MAPPED COLUMN TYPE, MATCHED IGNORING CASE.
		if (pCampo.compareTo("pk") != 0) {
			PersistentClass c = getPersistenceClass(pBean);

			Iterator it = c.getTable().getColumnIterator();
			Column column = null;
			boolean find = false;

			while (it.hasNext()) {
				column = (Column) it.next();
				if (column.getName().toUpperCase().compareTo(pCampo.toUpperCase()) == 0) {
					find = true;
					break;
				}
			}
			if (!find) {
				throw new CommondbException("COMMONDB-00012", "CAMPO {0} NO DEFINIDO EN LA TABLA {1}", new Object[] {
					pCampo, c.getTable().getName()
				});
			}
			SimpleValue simplevalue = (SimpleValue) column.getValue();
			type = simplevalue.getTypeName();
		}else{
			type = Class.forName(pBean).getDeclaredField(pCampo).getType().getName();
		}

		// A VALUE ALREADY OF THE MAPPED CLASS IS RETURNED AS IS. OTHERWISE ONLY THE TYPES BELOW
		// ARE CONVERTED; ANY OTHER TYPE GIVES NULL.
		if (pValue.getClass().getName().compareTo(type) == 0) {
			newvalue = pValue;
		} else {

			if (type.compareTo("java.lang.String") == 0) {
				newvalue = pValue;
			}
			if (type.compareTo("java.lang.Integer") == 0) {
				// THE TEXT MUST BE A PLAIN INTEGER, E.G. "12"; "12.5" THROWS
				// NUMBERFORMATEXCEPTION.
				newvalue = new Integer(pValue.toString());
			}
			if (type.compareTo("java.math.BigDecimal") == 0) {
				DecimalFormatSymbols dfs = new DecimalFormatSymbols();

				dfs.setDecimalSeparator('.');
				dfs.setGroupingSeparator(',');

				// THE SEPARATORS ARE FIXED, SO PARSING DOES NOT DEPEND ON THE DEFAULT LOCALE;
				// PARSING TO BIGDECIMAL KEEPS "12.50" FROM PASSING THROUGH DOUBLE.
				DecimalFormat df = new DecimalFormat("##############.#######", dfs);
				df.setParseBigDecimal(true);
				newvalue = df.parse(pValue.toString());
			}
			if (type.compareTo("java.sql.Date") == 0) {
				SimpleDateFormat sdf = FormatDates.getInstance().getTransportDatetimeFormat();
				// ANY TIME OF DAY PARSED FROM THE TRANSPORT FORMAT STAYS IN THE MILLISECONDS OF
				// THE DATE.
				newvalue = new Date(sdf.parse(pValue.toString()).getTime());

			}
			if (type.compareTo("java.sql.Timestamp") == 0) {
				SimpleDateFormat sdf = FormatDates.getInstance().getTransportDatetimeFormat();

				String valor = pValue.toString();

				// FECHA SIN HORA: SE COMPLETA CON MEDIANOCHE
				if (valor.length() == 10) {
					valor = valor + " 00:00:00.0";
				}

				newvalue = new Timestamp(sdf.parse(valor).getTime());
			}
		}


		return newvalue;
	}


}
