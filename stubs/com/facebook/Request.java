/*
 * Stand-in for the Facebook SDK's Request: a graph call that RequestAsyncTask runs.
 */
package com.facebook;

import android.os.Bundle;

/**
 * Only holds its arguments; the SDK's Request can also run itself, for example with executeAsync.
 */
public class Request {
	final Session session;
	final String graphPath;
	final Bundle parameters;
	final HttpMethod httpMethod;
	final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	public interface Callback {
		void onCompleted(Response response);
	}
}
