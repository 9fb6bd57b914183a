/*
 * Posts a story to the signed-in user's Facebook feed. sendtoFacebook posts at once over an open
 * session, or opens a session first and posts from the login callback; isActive also decides
 * whether the logout menu item shows.
 */
package com.evronia.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.evronia.news.Utils;
import com.facebook.Session;

/**
 * Shares stories to the user's Facebook wall, signing in first when no session is open.
 */
public class FBManager {

	public static void sendtoFacebook(Activity act, final Context con, final String title, final String text, final String link, final String img) {
		if (isActive()) {
			post(con, title, text, link, img);
			return;
		}
		// The title, text, link and image are final so that the callback can still post them after
		// login; a failed login only shows a toast.
		Session.openActiveSession(act, new Session.StatusCallback() {
			public void call(Session session) {
				if (session.isOpened()) post(con, title, text, link, img);
				else Utils.showToast(con, "Facebook login failed.");
			}
		});
	}

	private static void post(Context con, String title, String text, String link, String img) {
		Bundle params = new Bundle();
		params.putString("name", title);
		params.putString("description", text);
		params.putString("link", link);
		params.putString("picture", img);
		// The result of the feed post decides which of the two toasts is shown.
		if (Session.getActiveSession().post("me/feed", params))
			Utils.showToast(con, "Story posted to Facebook.");
		else
			Utils.showToast(con, "Posting to Facebook failed.");
	}

	public static boolean isActive() {
		Session session = Session.getActiveSession();
		return session != null && session.isOpened();
	}

	public static void logout(Activity act) {
		if (isActive()) Session.getActiveSession().closeAndClearTokenInformation();
		Utils.showToast(act, "Logged out of Facebook.");
	}
}
