/*
 * Stand-in for the framework's JSON error, which no registry serves: raised for a null or malformed
 * text, a missing key or a wrong type.
 */
package com.modnut.framework2.json;

public class JSONException extends Exception {
	private static final long serialVersionUID = 1L;

	public JSONException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
