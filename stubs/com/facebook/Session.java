/*
 * Stand-in for the Facebook SDK's Session; Facebook's sign-in can't be reached here and is not
 * rebuilt. The sign-in and permission pages are asked for with startActivityForResult, and their
 * result opens the session (with the permissions asked for) or closes it.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class Session {

	// request code of the sign-in and permission pages
	public static final int REQUEST_CODE = 30;
	public static final String ACTION_SIGN_IN = "com.facebook.SIGN_IN";

	private static Session activeSession;

	final Context context;
	final String applicationId;
	private SessionState state = SessionState.CREATED;
	private final List<String> permissions = new ArrayList<String>();
	private List<String> requested = new ArrayList<String>();

	Session(Context context, String applicationId) {
		this.context = context.getApplicationContext();
		this.applicationId = applicationId;
	}

	// a new active session, signing in with these permissions
	public static Session openActiveSession(Activity activity, String applicationId, List<String> permissions) {
		activeSession = new Session(activity, applicationId);
		activeSession.ask(activity, permissions);
		return activeSession;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	public SessionState getState() {
		return state;
	}

	public List<String> getPermissions() {
		return new ArrayList<String>(permissions);
	}

	// shows the sign-in page, asking for these permissions
	void ask(Activity activity, List<String> permissions) {
		requested = new ArrayList<String>(permissions);
		Intent intent = new Intent(ACTION_SIGN_IN);
		intent.putExtra("app_id", applicationId);
		intent.putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		ask(request.activity, request.permissions);
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE) {
			return false;
		}
		if (resultCode == Activity.RESULT_OK) {
			for (String permission : requested) {
				if (!permissions.contains(permission)) {
					permissions.add(permission);
				}
			}
			// Every requested permission counts as granted on RESULT_OK, and the state stays plain
			// OPENED even after a new-permissions request, where the SDK reports
			// OPENED_TOKEN_UPDATED.
			state = SessionState.OPENED;
		} else {
			state = SessionState.CLOSED;
		}
		requested = new ArrayList<String>();
		return true;
	}

	public static class NewPermissionsRequest {
		final Activity activity;
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.activity = activity;
			this.permissions = permissions;
		}
	}
}
