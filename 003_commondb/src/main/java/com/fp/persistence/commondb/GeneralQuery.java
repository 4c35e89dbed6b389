/*
 * Builds the "and" clauses and ORDER BY of a query whose root alias is t from filter objects, then
 * binds their values and paging on the created javax.persistence.Query. addParameters and
 * addParametersJSF append text to a StringBuilder the caller owns. addParameters also fills a map
 * from parameter names to raw values. setParameters, setParametersJSF and setParametersNative then
 * bind those names on the query, so each pair must be called with the same criteria, and the text
 * must be appended before the query is created. Paging comes either from a 1-based page number or,
 * in setParametersJSF, from a row offset.
 */
package com.fp.persistence.commondb;

import com.fp.common.helper.BeanManager;
import com.fp.common.logger.APPLogger;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.QueryBean;
import com.fp.dto.query.QueryCriteria;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.Query;

@SuppressWarnings({"rawtypes", "unchecked" })
public class GeneralQuery {

	// Same as the four-argument form with isnative false, so dots in property names become
	// underscores in parameter names.
	public static void addParameters(QueryBean qb, StringBuilder jpql, Map<String, Object> mcriteria) throws Exception {

		addParameters(qb, jpql, mcriteria, false);
	}

	public static void addParameters(QueryBean qb, StringBuilder jpql, Map<String, Object> mcriteria, boolean isnative) throws Exception {

		if (qb == null) {
			return;
		}
		List<QueryCriteria> lcriteria = qb.getCriteria();
		for (QueryCriteria obj : lcriteria) {
			String condition = obj.getOperation();
			// A criterion is used only when it has a property and either a value or an operation,
			// so a criterion with a null value still reaches the map.
			if ( (obj.getProperty() != null) && ( (obj.getValue() != null) || (condition != null) )) {
				String name = obj.getProperty();
				if (isnative) {
					// When the property has a dot after its first character, the column loses its
					// first three characters, so "ab.code" becomes "code", while the placeholder
					// keeps the whole property.
					if (name.indexOf(".") > 0) {
						name = name.substring(3, name.length());
					}
					String param = obj.getProperty();
					// The operations in and not in wrap the placeholder in parentheses so that a
					// collection value can be bound.
					if ( "in".equals(condition) || "not in".equals(condition) ) {
						jpql.append(" and t.").append(name).append(" ").append(obj.getOperation()).append(" (:").append(param).append(") ");
						name = param;
					} else {
						jpql.append(" and t.").append(name).append(" ").append(obj.getOperation()).append(" :").append(param);
						name = param;
					}
				} else {
					// The placeholder swaps dots for underscores, so "pk.code" becomes :pk_code;
					// setParameters turns underscores back into dots to find the getter.
					name = name.replace(".", "_");
					jpql.append(" and t.").append(obj.getProperty()).append(" ").append(obj.getOperation()).append(" :").append(name);
				}
				if (name != null) {
					mcriteria.put(name, obj.getValue());
				}
			}
		}

		boolean first = true;
		for (QueryCriteria order : qb.getOrder(true)) {
			if (first) {
				jpql.append(" ORDER BY ");
			} else {
				jpql.append(" ,");
			}
			// Every ordering is ascending; only the property of each order entry is read.
			jpql.append("t.").append(order.getProperty()).append(" asc ");
			first = false;
		}

	}

	public static void setParameters(QueryBean qb, Map<String, Object> mcriteria, Query qry) throws Exception {

		if (qb == null) {
			return;
		}

		// A fresh instance of the named bean class is used only to look up getter return types for
		// conversion.
		Object beanReference = Class.forName(qb.getBeanName()).newInstance();

		Set<String> s = mcriteria.keySet();
		Class        type  = null;

		for (String key : s) {
			try {
				type = BeanManager.getBeanGetterMethod(beanReference, key.replace("_", ".")).getReturnType();
			} catch (Exception e1) {
				type = null;
				APPLogger.getLogger().error(e1, e1);
			}

			Object value = mcriteria.get(key);

			try {
				// A failed conversion is ignored, and the raw map value is bound instead.
				value = BeanManager.convertObject(value, type);

			} catch (Exception e) {
			}
			qry.setParameter(key, value);
		}

		Integer page = qb.getPage();
		if ((page != null) && (page >= 0) && (qb.getPageSize() > 0)) {
			// The page is 1-based: page 3 with page size 20 skips 40 rows and returns 20, while
			// page 0 or 1 starts at the first row.
			if (page > 1) {
				qry.setFirstResult(((qb.getPage()-1) * (qb.getPageSize())));
			}
			qry.setMaxResults(qb.getPageSize());
		}

	}

	public static void paginate(QueryBean qb, Query qry) throws Exception {
		// Uses the same 1-based paging as setParameters, without binding any parameters.
		Integer page = new Integer(qb.getPage());
		Integer recordperpage = new Integer(qb.getPageSize());
		if ((page != null) && (recordperpage != null) && (page >= 0) && (recordperpage > 0)) {
			if (page> 1) {
				qry.setFirstResult((page-1) * recordperpage.intValue());
			}
			qry.setMaxResults(recordperpage.intValue());
		}
	}

	public static void addParametersJSF(StringBuilder jpql, DtoQuery dto) {
		addParametersJSF(jpql, dto, true);
	}

	public static void addParametersJSF(StringBuilder jpql, DtoQuery dto, boolean addwhere) {

		List<Filter> lfilters = dto.getLfilter();
		boolean first = addwhere;
		String connector = " and ";
		if (!lfilters.isEmpty()) {
			for (Filter filter : lfilters) {
				String condition = null;
				// Any non-null condition forces equality; without one, a value containing %
				// switches to like, so "AB%" gives "t.name like :name".
				if (filter.getCondition() != null) {
					condition = "=";
				} else {
					if (filter.getValue().indexOf("%") >= 0) {
						condition = "like";
					} else {
						condition = "=";
					}
				}
				// Every filter is prefixed with " and ", so the text before it needs a WHERE
				// clause to attach to.
				jpql.append(connector).append("t." + filter.getField() + " ").append(condition).append( " :" + filter.getField().replace(".", "_"));
			}
		}
	}

	public static void setParametersJSF(StringBuilder jpql, DtoQuery dto, Query qry) throws Exception {
		List<Filter> lfilters = dto.getLfilter();
		Object beanReference = Class.forName(dto.getBeanname()).newInstance();
		try {
			// Attaching an instance of the class named by the bean name plus "Key" as pk lets
			// getter lookup resolve fields such as "pk.code"; if this fails, the lookup goes on
			// without it.
			Object beankey = Class.forName(dto.getBeanname() + "Key").newInstance();
			if (beankey != null) {
				BeanManager.setBeanAttributeValue(beanReference, "pk", beankey);
			}
		} catch (Exception e) {}
		Class type = null;
		if (!lfilters.isEmpty()) {
			for (Filter filter : lfilters) {
				// Unlike setParameters, a missing getter or a failed conversion here throws to the
				// caller.
				type = BeanManager.getBeanGetterMethod(beanReference, filter.getField()).getReturnType();
				Object value = BeanManager.convertObject(filter.getValue(), type);
				qry.setParameter(filter.getField().replace(".", "_"), value);
			}
		}
		Integer pagina = dto.getPage();
		// Here page is a row offset, not a page number: page 20 with no recperpage reads rows 20
		// to 29, and only when the dto is multirecord.
		Integer numreg = dto.getRecperpage() == null ? 10 : dto.getRecperpage();
		if (dto.isMultirecord()) {
			qry.setFirstResult(pagina);
			qry.setMaxResults(numreg);
		}
	}

	public static void setParametersNative(StringBuilder jpql, DtoQuery dto, Query qry) throws Exception {
		List<Filter> lfilters = dto.getLfilter();
		if (!lfilters.isEmpty()) {
			for (Filter filter : lfilters) {
				// Values are bound as given, with no type conversion, under the same underscore
				// names that addParametersJSF produces.
				qry.setParameter(filter.getField().replace(".", "_"), filter.getValue());
			}
		}
		Integer page = dto.getPage();
		// Uses the same 1-based paging as setParameters, taken from the dto's page and recperpage.
		if ((page != null) && (page >= 0) && (dto.getRecperpage() > 0)) {
			if (page > 1) {
				qry.setFirstResult(((dto.getPage()-1) * (dto.getRecperpage())));
			}
			qry.setMaxResults(dto.getRecperpage());
		}
	}

}
