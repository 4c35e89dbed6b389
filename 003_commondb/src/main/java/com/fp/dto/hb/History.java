package com.fp.dto.hb;

import java.sql.Timestamp;

/**
 * Clave de una entidad con historia: la fecha hasta la que el registro esta vigente.
 */
public interface History {

	Timestamp getDateto();

	void setDateto(Timestamp pDateto);
}
