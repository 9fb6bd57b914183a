package com.evronia.news;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.ads.AdView;

/**
 * Puts an ad view into the screen's ad container: adspace, or relativeLayoutAds on the
 * bookmarks screen. The flag of the second constructor changes nothing.
 */
public class AdManager {
	private static final String AD_UNIT = "news-android";
	private Activity act;
	private AdView adView;
	private ViewGroup cont;

	public AdManager(Activity act) {
		this.act = act;
	}

	public AdManager(Activity act, boolean flag) {
		this(act);
	}

	public void init() {
		cont = (ViewGroup) act.findViewById(R.id.adspace);
		if (cont == null) cont = (ViewGroup) act.findViewById(R.id.relativeLayoutAds);
		if (cont == null) return;
		adView = new AdView(act, AD_UNIT);
		cont.addView(adView);
		adView.loadAd();
	}

	public void destroy() {
		if (adView == null) return;
		adView.destroy();
		cont.removeView(adView);
		adView = null;
	}
}
