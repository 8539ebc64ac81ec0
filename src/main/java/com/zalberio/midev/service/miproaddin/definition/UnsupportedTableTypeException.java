/*
 * Signals a table type other than shape, tab, geopackage or jdbc, and uses a fixed message.
 */
package com.zalberio.midev.service.miproaddin.definition;

import com.zalberio.midev.service.miproaddin.MIProAddinException;

public final class UnsupportedTableTypeException extends MIProAddinException {

	public UnsupportedTableTypeException() {
		super("Table Type is not specified or is invalid.");
	}
}
