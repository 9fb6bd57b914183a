package com.google.ads;

import android.app.Activity;
import android.widget.TextView;

/**
 * Stand-in for the ad network's AdView (the ad network can't be had): a plain view that shows
 * "Ad". Only the members the app calls.
 */
public class AdView extends TextView {
	public AdView(Activity act, String adUnitId) {
		super(act);
	}

	public void loadAd() {
		setText("Ad");
	}

	public void destroy() {
		setText("");
	}
}
