/*
 * Holds one error's fields, filled one by one through setters, and prints them as a single
 * tab-separated line for ErrorLogger. Strings that were never set print as empty, and a timestamp
 * that was never set prints as null.
 */
package com.peldelin.app.diagnostics;

import java.io.Serializable;
import java.util.Date;

/**
 * One logged error: when, where in the code (context), on which device (origin), on which
 * Android version (source), the device id (details) and the package (label).
 */
public final class ErrorEntry implements Serializable {
	private Date timestamp;
	private String context = "";
	private String origin = "";
	private String source = "";
	private String details = "";
	private String label = "";

	public final void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public final void setContext(String context) {
		this.context = context;
	}

	public final void setOrigin(String origin) {
		this.origin = origin;
	}

	public final void setSource(String source) {
		this.source = source;
	}

	public final void setDetails(String details) {
		this.details = details;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		// The print order is timestamp, label, context, origin, source, details, which is not the
		// order the fields are declared in.
		return timestamp + "\t" + label + "\t" + context + "\t" + origin + "\t" + source + "\t" + details;
	}
}
