/*
 * Keeps JPA EntityManagerFactory objects per company, where the company id and the ejb flag come
 * from the current thread's session data through ThreadFacade. The singleton is reached through
 * getInstance or getInstanceTest, and either one must run before the createEntityManager methods
 * for that company, which read the maps without null checks. The "ejb" and "local" factories are
 * held in separate maps keyed by company, and units without a company are kept by unit name.
 * Static reflection helpers read @Column and @EmbeddedId annotations to list column names, resolve
 * field types and convert values.
 */
package com.fp.persistence.commondb;

import com.fp.common.helper.BeanManager;
import com.fp.common.logger.APPLogger;
import com.fp.persistence.commondb.data.ThreadFacade;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.FlushModeType;
import javax.persistence.Persistence;
import javax.persistence.Table;
import javax.persistence.metamodel.EntityType;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * CLASE QUE CREA EL ENTITYMANAGERFACTORY
 */
public class PersistenceManager {
	public static final String NAME = "NAMES";
	public static final String OPEN = "OPEN";
	public static final String CLOSED = "CLOSED";
	public static final String START_TIME = "START TIME";
	private static PersistenceManager instance = null;
	/**
	 * Factories for the "ejb" unit, keyed by company id; createEntityManager and close read this
	 * map.
	 */
	private final Map<Integer, EntityManagerFactory> memfejb = new HashMap<Integer, EntityManagerFactory>();
	private final Map<Integer, EntityManagerFactory> memf = new HashMap<Integer, EntityManagerFactory>();
	/**
	 * Factories created by unit name alone, with no company suffix and no configuration overrides.
	 */
	private final Map<String, EntityManagerFactory> memfaux = new HashMap<String, EntityManagerFactory>();

	/**
	 * METODO QUE OBTIENE LA INSTANCIA DE LA CLASE PERSISTENCEMANAGER SI NO LA TIENE LA CREA
	 *
	 * @return RETORNA LA INSTANCIA DE LA CLASE PERSISTENCEMANAGER
	 */
	public static PersistenceManager getInstance() {
		// Creation and refills share the class lock, so concurrent first calls build a single
		// instance.
		synchronized (PersistenceManager.class) {
			if (instance == null) {
				instance = new PersistenceManager();
				instance.fillEntityManagerFactory();

			} else {
				Integer cia = getCompany();
				// A missing factory for the current company triggers a refill, including a company
				// whose earlier build failed and was only logged. The ejb factory counts only when
				// the session asks for ejb.
				if ((instance.memfejb.get(cia) == null && isEjb()) || instance.memf.get(cia) == null) {
					instance.fillEntityManagerFactory();
				}
			}
		}
		return instance;
	}

	private void fillEntityManagerFactory() {
		Integer cia = getCompany();
		// A null company skips both builds and leaves the maps unchanged.
		if (cia != null && instance.memfejb.get(cia) == null && isEjb()) {
			try {
				instance.memfejb.put(cia, getEntityManagerFactory("ejb", cia));
			} catch (Exception e) {
				// The failure is only logged and no entry is stored, so the next getInstance call
				// retries the build.
				APPLogger.getLogger().error(e,e);
			}
		}

		if (cia != null && instance.memf.get(cia) == null) {
			try {
				instance.memf.put(cia, getEntityManagerFactory("local", cia));
			} catch (Exception e) {
				APPLogger.getLogger().error(e,e);
			}
		}
	}
	
	

	private static EntityManagerFactory getEntityManagerFactory(String pUnit, Integer pCompany) throws Exception {
		
		Map<String, Object> configOverrides = new HashMap<String, Object>();
		configOverrides.put("hibernate.ejb.cfgfile","hibernateFlipMapping.cfg.xml"); 
		
		// The unit name is the unit plus the company id, so "local" and company 5 open unit
		// "local5", with its mapping taken from the given cfg file.
		return Persistence.createEntityManagerFactory(pUnit+pCompany, configOverrides);
		
	}

	/**
	 * METODO QUE OBTIENE LA INSTANCIA DE LA CLASE PERSISTENCEMANAGER SI NO LA TIENE LA CREA
	 *
	 * @return RETORNA LA INSTANCIA DE LA CLASE PERSISTENCEMANAGER
	 */
	public static PersistenceManager getInstanceTest() {
		synchronized (PersistenceManager.class) {
			if (instance == null) {
				instance = new PersistenceManager();
			}
		}
		Integer cia = getCompany();
		if (instance.memf.get(cia) == null) {
			try {
				instance.memf.put(cia, getEntityManagerFactory("local", cia));
			} catch (Exception e) {
				APPLogger.getLogger().error("NO PUEDE CONSTRUIR EL ENTYTY MANAGER FACTORY LOCAL"+cia, e);
			}
			// The same local factory is also registered as the ejb one, so createEntityManager
			// works here without an ejb unit.
			instance.memfejb.put(cia, instance.memf.get(cia));
		}
		return instance;
	}

	/**
	 * METODO QUE INICIALIZA EL ENTITYMANAGER
	 *
	 * @return EntityManager ENTIDADMANAGER
	 */
	public javax.persistence.EntityManager createEntityManager() {
	
		// Throws NullPointerException if no ejb factory was built for the current company.
		return memfejb.get(getCompany()).createEntityManager();
	

	}

	  public javax.persistence.EntityManager createEntityManagerLocal() {
		    EntityManager em = memf.get(getCompany()).createEntityManager();
		    // With COMMIT mode JPA flushes pending changes at commit rather than before each
		    // query.
		    em.setFlushMode(FlushModeType.COMMIT);
		    return em;
		    
		  }
	/**
	 * METODO QUE CIERRA EL ENTIDADMANAGER
	 */
	public void close() {
		memfejb.get(getCompany()).close();
	}

	/**
	 * Synchronized so two threads cannot both create and store a factory for the same unit.
	 */
	public synchronized EntityManagerFactory getEntityManagerFactoryAuxiliar(String pUnit) {
		EntityManagerFactory emf = memfaux.get(pUnit);
		if (emf == null) {
			emf = Persistence.createEntityManagerFactory(pUnit);

			memfaux.put(pUnit, emf);
		}
		return emf;
	}
	
	public void setTrace(Session pSession,boolean pStatus){
		
		// The boolean is concatenated as "true" or "false" into the session statement.
		SQLQuery sql= pSession.createSQLQuery("alter session set sql_trace ="+pStatus);
		sql.executeUpdate();
		
	
	}
	
	

	private static Integer getCompany() {
		return ThreadFacade.getSessionData().getCompany();
	}

	private static boolean isEjb() {
		return ThreadFacade.getSessionData().isEjb();
	}

	/**
	 * METODO QUE OBTIENE LA CLASE DE LA BASE DE DATOS
	 *
	 * @param pTable NOMBRE DE LA TABLA
	 *
	 * @return RETORNA LA REFERENCIA DE LA TABLA DE LA BASE DE DATOS
	 *
	 * @throws Exception
	 */
	public Class<?> findEntityClass(String pTable) throws Exception {
		return findEntity(pTable).getJavaType();
	}

	public EntityType<?> findEntity(String pTable) throws Exception {
		EntityManagerFactory emf = PersistenceHelper.getEntityManager().getEntityManagerFactory();
		Set<EntityType<?>> set = emf.getMetamodel().getEntities();
		EntityType<?> entity = null;

		for (EntityType<?> entityType : set) {
			Table t = entityType.getJavaType().getAnnotation(Table.class);

			// The match is exact and case-sensitive on the @Table name; when nothing matches, the
			// method returns null.
			if (t.name().compareTo(pTable) == 0) {
				entity = entityType;
				break;
			}
		}
		return entity;
	}

	public static List<String> getDataBasePKFields(Class bean) {

		List<String> ldata = new ArrayList<String>();

		for (Field f : bean.getDeclaredFields()) {

			if (f.isAnnotationPresent(EmbeddedId.class)) {
				Class<?> pkT = f.getType();
				for (Field f1 : pkT.getDeclaredFields()) {
					if (f1.isAnnotationPresent(Column.class)) {
						// Each embedded-key column becomes a lowercased path, for example column
						// CODIGO gives "pk.codigo".
						ldata.add("pk."+f1.getAnnotation(Column.class).name().toLowerCase());
					}
				}
			}
		}
		if (ldata.isEmpty()) {
			// No @EmbeddedId column was found, so the key is treated as the single property "pk".
			ldata.add("pk");
		}
		return ldata;
	}
	
	
	
	
	public List<String> getDataBaseFields(String pTable) throws Exception {
		List<String> data = new ArrayList<String>();
		Class<?> et = findEntityClass(pTable);
		for(Field f:et.getDeclaredFields()){
			if (f.isAnnotationPresent(javax.persistence.Column.class)){
				// Column names are kept as declared here, unlike the lowercased names in
				// getDataBasePKFields.
				data.add(f.getAnnotation(javax.persistence.Column.class).name());
			}
			if (f.isAnnotationPresent(javax.persistence.EmbeddedId.class)){
				Class<?> pkT=f.getType();
				for(Field f1:pkT.getDeclaredFields()){
					if (f1.isAnnotationPresent(javax.persistence.Column.class)){
						data.add(f1.getAnnotation(javax.persistence.Column.class).name());
					}
				}
				
			}
		}
		return data;
	}
	
	
	
	public static Class<?> getType(Class<?> clase, String field){

		Class<?> tipo = null;
		for(Field f:clase.getDeclaredFields()){
			 tipo=f.getType();
			if (f.isAnnotationPresent(javax.persistence.EmbeddedId.class)){
				
				for(Field f1:tipo.getDeclaredFields()){

					if (f1.isAnnotationPresent(javax.persistence.Column.class)&&f1.getName().equals(field)){
						return f1.getType();
					}
				}
			}
			
			if (f.isAnnotationPresent(javax.persistence.Column.class)&&f.getName().equals(field)){

				return tipo;
			}
		}
	
		return null;
	}
	
	public static Object changeType(String bean,String field,Object value) throws Exception{
		if (value==null){
			return value;
		}
		// Removing "pk." lets a key path such as "pk.codigo" resolve to field codigo inside the
		// embedded id.
		Class<?> tipo=PersistenceManager.getType(Class.forName(bean), field.replace("pk.",""));
		
		if (tipo!=null){
			// When no type is found, the value is returned without conversion.
			value=BeanManager.convertObject(value	, tipo);
		}
		
		return value;
	}
	
	
	
}
