package com.fp.dto.hb;

/**
 * Marca una entidad que se guarda en el CacheManager con el nombre simple de su clase.
 */
public interface Cache {
}
