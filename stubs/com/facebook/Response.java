/*
 * Stand-in for the Facebook SDK's Response: a request's outcome, with an error or none.
 */
package com.facebook;

public class Response {
	private final FacebookRequestError error;

	Response(FacebookRequestError error) {
		this.error = error;
	}

	public FacebookRequestError getError() {
		return error;
	}
}
