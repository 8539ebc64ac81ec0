/*
 * Unchecked base exception for the service, so parsing failures can propagate through callers
 * without throws clauses.
 */
package com.zalberio.midev.service.miproaddin;

public class MIProAddinException extends RuntimeException {

	public MIProAddinException() {
	}

	public MIProAddinException(String message) {
		super(message);
	}

	public MIProAddinException(String message, Throwable cause) {
		super(message, cause);
	}

}
