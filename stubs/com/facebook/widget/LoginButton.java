/*
 * Stand-in for the Facebook SDK's LoginButton: its click makes a new active Session and shows
 * the sign-in page for the read permissions.
 */
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {
	private String applicationId;
	private List<String> readPermissions = new ArrayList<String>();

	public LoginButton(Context context) {
		super(context);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Always signs in anew; the SDK's button logs out instead when a session is
				// already open.
				Session.openActiveSession((Activity) getContext(), applicationId, readPermissions);
			}
		});
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public void setReadPermissions(List<String> permissions) {
		readPermissions = permissions;
	}
}
