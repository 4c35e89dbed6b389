package com.fp.dto.hb;

/**
 * Marca una entidad cuyos cambios se auditan.
 */
public interface Log {
}
