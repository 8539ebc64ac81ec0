/*
 * Signals that the connection JSON carries a type other than "file" or "jdbc", and always uses a
 * fixed message.
 */
package com.zalberio.midev.service.miproaddin.definition;

import com.zalberio.midev.service.miproaddin.MIProAddinException;

public final class UnsupportedConnectionTypeException extends MIProAddinException{

	public UnsupportedConnectionTypeException() {
		super("Connection Type is not specified or is invalid.");
	}
}
