/*
 * Tests for the main screen. They cover the category pages and forex strip built from the feed,
 * refresh online and offline, and the breaking-news banner opening an item and closing. They also
 * check that a category choice rebuilds the pager and is kept through a new start. A last test
 * drives ImageLoader directly to check background loading, and that a reused ImageView ends on its
 * latest request. State is read mostly through AbsNews statics such as mAdapter, mPager, reader
 * and forexView.
 */
package com.evronia.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.evronia.news.App.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Test
	public void startShowsThePagesAndForexFromTheFeed() throws Exception {
		AbsNews main = App.start();
		View page = main.findViewById(R.id.pager);
		// With every category chosen there are nine pages. The category test below unticks seven
		// of them and leaves two pages.
		assertEquals(9, AbsNews.mAdapter.getCount());
		assertEquals("Recommended", text(page, R.id.text));
		assertEquals(AbsNews.reader.getTitle(0, 7), text(page, R.id.tv7));
		assertTrue(text(page, R.id.tv0).length() > 0);
		assertEquals(View.VISIBLE, AbsNews.forexView.getVisibility());
		// The strip text is "$1 = P" followed by the first forex value.
		assertEquals("$1 = P" + AbsNews.forexReader.getForexValue(0), AbsNews.forexDisp.getText().toString());
		// nextCateg moves the pager from the first category to the second.
		main.nextCateg(null);
		assertEquals(1, AbsNews.mPager.getCurrentItem());
	}

	@Test
	public void refreshFetchesOnlineAndAlertsOffline() throws Exception {
		AbsNews main = App.start();
		// Deleting the saved news file first proves that the refresh writes it anew.
		main.deleteFile("json_file_news");
		main.findViewById(R.id.refreshIcon).performClick();
		App.idle();
		assertTrue(new File(main.getFilesDir(), "json_file_news").exists());
		assertEquals(View.VISIBLE, AbsNews.refresh.getVisibility());
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Activity.CONNECTIVITY_SERVICE);
		// With no active network the app counts as offline, so refresh must show an alert instead
		// of fetching.
		shadowOf(cm).setActiveNetworkInfo(null);
		main.findViewById(R.id.refreshIcon).performClick();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void bannerShowsOpensAndCloses() throws Exception {
		AbsNews main = App.start();
		String first = AbsNews.breakingReader.getBreakingText(0);
		// The banner text is the bntitle prefix followed by the first breaking item.
		assertEquals(AbsNews.bntitle + first, text(main.getWindow().getDecorView(), R.id.breakingText));
		View panel = main.findViewById(R.id.note);
		assertEquals(View.VISIBLE, panel.getVisibility());
		main.findViewById(R.id.breakingText).performClick();
		Activity item = App.follow(main, SocialItemActivity.class);
		assertEquals(first, text(item.getWindow().getDecorView(), R.id.tText));
		main.findViewById(R.id.closeB).performClick();
		// Closing the panel only takes effect after queued time on the main looper passes, so the
		// looper is advanced two seconds before checking that the panel is GONE.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void categoryChoiceRebuildsThePagesAndSurvivesARestart() throws Exception {
		AbsNews main = App.start();
		shadowOf(main).clickMenuItem(R.id.categ_pref);
		// peek leaves the intent queued so App.follow can still take it. It is kept here because
		// receiveResult must be given the same intent that asked for the result.
		Intent asked = shadowOf(main).peekNextStartedActivity();
		PrefCategory pref = App.follow(main, PrefCategory.class);
		ListView list = (ListView) pref.findViewById(R.id.mainListView);
		// Leaves Recommended and Sports ticked.
		for (int i : new int[] {1, 2, 3, 4, 5, 6, 8})
			list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		pref.findViewById(R.id.button1).performClick();
		// Hands the preference screen's result back to the main screen as its activity result,
		// which rebuilds the pages.
		shadowOf(main).receiveResult(asked, Activity.RESULT_OK, shadowOf(pref).getResultIntent());
		App.idle();
		assertEquals(2, AbsNews.mAdapter.getCount());
		assertEquals("Sports", AbsNews.categList[1]);
		// A fresh start must read the saved choice back, not fall back to all nine categories.
		App.start();
		assertEquals(2, AbsNews.mAdapter.getCount());
		assertEquals("Sports", AbsNews.categList[1]);
	}

	@Test
	public void imagesLoadInTheBackgroundAndAViewShowsItsLatestRequest() throws Exception {
		App.serve();
		ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());
		ImageView a = new ImageView(RuntimeEnvironment.getApplication()), b = new ImageView(RuntimeEnvironment.getApplication());
		loader.DisplayImage("http://m.news.example/images/a.jpg", a, false);
		loader.DisplayImage("http://m.news.example/images/a.jpg", b, false);
		// b is recycled for a picture the server doesn't have before the first one arrives.
		loader.DisplayImage("http://m.news.example/images/none", b, false);
		// The loader fetches off the main thread, so the test sleeps for the downloads. App.idle()
		// then runs the UI updates they posted.
		Thread.sleep(1000);
		App.idle();
		assertNotNull(((BitmapDrawable) a.getDrawable()).getBitmap());
		// b's latest request was for a path the server answers with 404. So b must show that
		// failed result, a drawable with no bitmap, not the picture of its earlier request.
		assertNull(((BitmapDrawable) b.getDrawable()).getBitmap());
	}
}
