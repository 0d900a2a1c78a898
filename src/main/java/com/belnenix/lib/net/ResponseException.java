/*
 * Carries an HTTP status code along with the exception message, and getCode returns it.
 */
package com.belnenix.lib.net;

/**
 * HTTP status other than 200.
 */
public class ResponseException extends Exception {
	private final int code;

	public ResponseException(int code, String msg) {
		super(msg);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
