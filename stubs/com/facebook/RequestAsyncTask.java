/*
 * Stand-in for the Facebook SDK's RequestAsyncTask; Facebook can't be reached here. Off the main
 * thread it posts for an open session that holds publish_actions on a connected network, logging
 * the post under the tag "FacebookPost", and answers an error that says why otherwise. The callback
 * runs on the main thread.
 */
package com.facebook;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

public class RequestAsyncTask extends AsyncTask<Void, Void, Response> {
	private final Request request;

	public RequestAsyncTask(Request request) {
		this.request = request;
	}

	@Override
	protected Response doInBackground(Void... params) {
		Session session = request.session;
		if (session == null || !session.isOpened()) {
			return new Response(new FacebookRequestError("The session is not open"));
		}
		if (!session.getPermissions().contains("publish_actions")) {
			return new Response(new FacebookRequestError("The session has no publish_actions permission"));
		}
		ConnectivityManager cm = (ConnectivityManager) session.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			return new Response(new FacebookRequestError("No network connection"));
		}
		byte[] picture = request.parameters.getByteArray("picture");
		Log.d("FacebookPost", request.httpMethod + " " + request.graphPath
				+ " message: " + request.parameters.getString("message")
				+ " link: " + request.parameters.getString("link")
				+ " picture: " + (picture == null ? 0 : picture.length) + " bytes");
		// A success carries no graph object here, unlike the SDK's Response, which holds the
		// result the server returned.
		return new Response(null);
	}

	@Override
	protected void onPostExecute(Response response) {
		request.callback.onCompleted(response);
	}
}
