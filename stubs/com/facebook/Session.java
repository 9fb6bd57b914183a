package com.facebook;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for Facebook's SDK sign-in and posting, which can't be had here. Sign-in always
 * succeeds; the open session and every story posted through it are kept here.
 */
public class Session {
	public interface StatusCallback {
		void call(Session session);
	}

	public static final List<Bundle> posts = new ArrayList<Bundle>();
	private static Session active;
	private boolean opened = true;

	public static Session getActiveSession() {
		return active;
	}

	/** Signs in, then calls back with the new session. */
	public static void openActiveSession(Activity activity, StatusCallback callback) {
		active = new Session();
		callback.call(active);
	}

	public boolean isOpened() {
		return opened;
	}

	public void closeAndClearTokenInformation() {
		opened = false;
	}

	/** Posts params to graphPath (e.g. "me/feed"); false when the session is closed. */
	public boolean post(String graphPath, Bundle params) {
		if (!opened) return false;
		posts.add(params);
		return true;
	}
}
