package com.evronia.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import feeds.FeedServer;

/** Test helper: the feed stand-in behind the JVM's proxy, and the app started as the launcher does. */
class App {
	static FeedServer server;

	/** Starts the feed stand-in once and runs the app's AsyncTasks on the calling thread. */
	static void serve() throws Exception {
		if (server == null) server = FeedServer.start("stubs/feed.json");
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** SplashScreen, skipped by a touch, then the AbsNews it starts. */
	static AbsNews start() throws Exception {
		serve();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Intent next = null;
		for (int t = 0; next == null && t < 100; t++) {
			Thread.sleep(50);
			idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		return follow(next, AbsNews.class);
	}

	/** Starts the activity that from last asked for, as the system would. */
	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		return follow(shadowOf(from).getNextStartedActivity(), cls);
	}

	static <T extends Activity> T follow(Intent i, Class<T> cls) {
		return open(i, cls).get();
	}

	/** The same, handing back the controller that can close it. */
	static <T extends Activity> ActivityController<T> open(Intent i, Class<T> cls) {
		org.junit.Assert.assertEquals(cls.getName(), i.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
		idle();
		return c;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
