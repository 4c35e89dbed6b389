/*
 * Wraps a JPA EntityManager's resource-local transaction in the JTA UserTransaction interface, so
 * code written against UserTransaction drives the entity manager's own transaction. begin, commit
 * and rollback delegate to em.getTransaction(), converting JPA exceptions into JTA ones with the
 * message but not the cause.
 */
package com.fp.persistence.commondb;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

public class FlipUserTransaction implements UserTransaction {

	private EntityManager em;

	public FlipUserTransaction(EntityManager em) {
		this.em = em;
	}

	public void begin() throws NotSupportedException {
		if (em.getTransaction().isActive()) {
			// No se admiten transacciones anidadas
			throw new NotSupportedException();
		}
		em.getTransaction().begin();
	}

	/**
	 * Only the JPA RollbackException is converted; any other runtime exception from commit reaches
	 * the caller unchanged.
	 */
	public void commit() throws RollbackException {
		try {
			em.getTransaction().commit();
		} catch (javax.persistence.RollbackException e) {
			throw new RollbackException(e.getMessage());
		}
	}

	public void rollback() throws SystemException {
		try {
			em.getTransaction().rollback();
		} catch (PersistenceException e) {
			throw new SystemException(e.getMessage());
		}
	}

	public void setRollbackOnly() {
		em.getTransaction().setRollbackOnly();
	}

	/**
	 * Only two states are reported: a transaction marked rollback-only still returns
	 * STATUS_ACTIVE, because only isActive is checked.
	 */
	public int getStatus() {
		if (em.getTransaction().isActive()) {
			return Status.STATUS_ACTIVE;
		} else {
			return Status.STATUS_NO_TRANSACTION;
		}
	}

	public void setTransactionTimeout(int timeout) {
		throw new UnsupportedOperationException();
	}

	/**
	 * The persistence context is cleared before closing, and any exception here is discarded, so
	 * close never throws.
	 */
	public void close() {
		try {
			if (em.isOpen()) {
				em.clear();
				em.close();
			}
		} catch (Exception e) {
		}
	}

}
