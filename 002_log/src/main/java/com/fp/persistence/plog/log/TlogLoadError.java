/*
 * Maps one row of TLOGLOADERROR for each error recorded against a load process. The embedded key
 * names the journal, the process and the error's position. The row holds the error message (up to
 * 4000 characters), a result code and an identifier, all plain Strings set through setters.
 * cloneMe returns a shallow copy that shares the key object.
 */
package com.fp.persistence.plog.log;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.hb.HibernateBean;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Detalle de un error de un proceso de carga.
 */
@Entity(name = "TlogLoadError")
@Table(name = "TLOGLOADERROR")
public class TlogLoadError extends AbstractDataTransport implements Serializable, HibernateBean, Cloneable {
	private static final long serialVersionUID = 1L;

	/**
	 * LogBookTest builds this key from the journal id, the process number and an error number; a
	 * process's first error is 0 and its next is 1, in the order they were added.
	 */
	@EmbeddedId
	private TlogLoadErrorKey pk;

	/**
	 * The 4000 length applies only to the generated column; a longer message is not cut down in
	 * Java code.
	 */
	@Column(name = "MESSAGE", length = 4000)
	private String message;

	@Column(name = "RESULTCODE")
	private String resultcode;

	@Column(name = "IDENTIFIER")
	private String identifier;

	public TlogLoadError() {
	}

	/**
	 * Creates an instance with the given primary key
	 */
	public TlogLoadError(TlogLoadErrorKey ppk) {
		this();
		pk = ppk;
	}

	public TlogLoadErrorKey getPk() {
		return pk;
	}

	public void setPk(TlogLoadErrorKey pk) {
		this.pk = pk;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getResultcode() {
		return resultcode;
	}

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	/**
	 * A shallow copy: the clone and the original hold the same TlogLoadErrorKey instance.
	 */
	public Object cloneMe() throws CloneNotSupportedException {
		return this.clone();
	}
}
