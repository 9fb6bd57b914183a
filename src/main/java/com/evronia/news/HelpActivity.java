package com.evronia.news;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The help text is in the layout; only the version is set here. Callers pass the extra "boo",
 * which changes nothing.
 */
public class HelpActivity extends Activity {
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.helppage);
		((TextView) findViewById(R.id.ver)).setText("v" + SplashScreen.verName);
	}
}
