package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service's page tracker, which can't be had here. It keeps the
 * session's account and logs each page view instead of sending it.
 */
public class GoogleAnalyticsTracker {
	private static GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();
	private String account;

	public static GoogleAnalyticsTracker getInstance() {
		return instance;
	}

	public void startNewSession(String accountId, Context context) {
		account = accountId;
	}

	public void trackPageView(String page) {
		Log.i("tracker", account + " " + page);
	}
}
