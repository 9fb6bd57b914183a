package com.evronia.news;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import feeds.FeedServer;

/**
 * The start: does the Android launcher's part under Robolectric and prints the main screen.
 * It serves the feeds from the stand-in in stubs/, launches SplashScreen, waits for the intent
 * that SplashScreen starts and starts AbsNews with it, as the system would.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void main() throws Exception {
		FeedServer server = FeedServer.start("stubs/feed.json");
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Intent next = null;
		while (next == null) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		AbsNews main = Robolectric.buildActivity(AbsNews.class, next).setup().get();
		// Lets the feed and breaking news tasks finish, as a user would wait a moment.
		for (int t = 0; t < 50 && AbsNews.pb.getVisibility() == View.VISIBLE; t++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();

		View page = main.findViewById(R.id.pager);
		System.out.println("Category: " + ((TextView) page.findViewById(R.id.text)).getText());
		for (int i = 0; i < 8; i++)
			System.out.println("  " + ((TextView) Utils.getView(page, i, "tv")).getText());
		if (AbsNews.forexView.getVisibility() == View.VISIBLE)
			System.out.println("Forex: " + AbsNews.forexDisp.getText());
		if (main.findViewById(R.id.breakingCont).getVisibility() == View.VISIBLE)
			System.out.println(((TextView) main.findViewById(R.id.breakingText)).getText());
		server.stop();
	}
}
