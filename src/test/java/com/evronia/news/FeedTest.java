/*
 * Tests how the app fetches, saves and reads back its feeds. The news and forex feeds fetched at
 * start must be saved and readable by fresh JsonReader instances. When the server is down, the app
 * must keep its saved data and hide the forex strip and breaking banner. The tests also cover the
 * breaking-news reader with an unknown account, and the social screen, which lists reporters and
 * saves its feed. Literal expectations such as titles and "55.85" are values in the served feed
 * data.
 */
package com.evronia.news;

import static org.junit.Assert.*;
import static com.evronia.news.App.text;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {
	@Test
	public void fetchedFeedsAreSavedAndReadBack() throws Exception {
		AbsNews main = App.start();
		assertTrue(AbsNews.reader.doneSaving && AbsNews.forexReader.doneSaving);
		// The second argument selects the saved feed. As the assertions show, 0 reads the news
		// file and 1 reads the forex file.
		JsonReader news = new JsonReader(main, 0), forex = new JsonReader(main, 1);
		assertEquals("House approves bill on rightsizing bureaucracy", news.getTitle(2, 0));
		// Comparing a deep entry, (8, 7), between a fresh reader and the in-memory one checks that
		// the whole feed survives the round trip through the file.
		assertEquals(AbsNews.reader.getStory(8, 7), news.getStory(8, 7));
		assertEquals("55.85", forex.getForexValue(0));
		assertEquals(8, forex.getForexUnitArr().length);
	}

	@Test
	public void failedFetchLeavesTheAppOnItsSavedData() throws Exception {
		App.start();
		String title = AbsNews.reader.getTitle(3, 5);
		// The first start has already saved the feeds. With the server stopped, the second start's
		// fetches fail and it must fall back to those files, flagging forexError and hiding both
		// strips.
		App.server.stop();
		try {
			AbsNews main = App.start();
			assertEquals(title, AbsNews.reader.getTitle(3, 5));
			assertEquals("55.85", AbsNews.forexReader.getForexValue(0));
			assertTrue(AbsNews.forexReader.forexError);
			assertEquals(View.GONE, AbsNews.forexView.getVisibility());
			assertEquals(View.GONE, main.findViewById(R.id.breakingCont).getVisibility());
		} finally {
			// Runs even when an assertion fails, so the stopped server is not left in the shared
			// static field.
			App.server = null;
		}
	}

	@Test
	public void breakingNewsOfAnUnknownAccountIsNull() throws Exception {
		App.serve();
		JsonReader r = new JsonReader(RuntimeEnvironment.getApplication(), 3);
		assertEquals(5, r.getBreakingNews(Utils.urls[2]).length);
		assertEquals("Example News Alerts", r.getBreakingUser());
		// An account with no timeline in the data gets a 404 from the server, so the reader
		// returns null. The user name from the earlier successful call must stay unchanged.
		assertNull(r.getBreakingNews("http://twitter.com/status/user_timeline/NOBODY.json?count=5"));
		assertEquals("Example News Alerts", r.getBreakingUser());
	}

	@Test
	public void socialScreenListsTheReportersAndSavesThem() throws Exception {
		AbsNews main = App.start();
		shadowOf(main).clickMenuItem(R.id.social_pref);
		SocialActivity soc = App.follow(main, SocialActivity.class);
		ListView list = (ListView) soc.findViewById(R.id.socialList);
		assertEquals(8, list.getAdapter().getCount());
		// Builds the second row straight from the adapter, so its texts can be read without laying
		// out the list.
		View row = list.getAdapter().getView(1, null, list);
		assertTrue(text(row, R.id.nameDate).startsWith("Paolo Reyes "));
		assertTrue(text(row, R.id.tweet).startsWith("Ginebra-San Miguel Game 2"));
		assertTrue(new File(soc.getFilesDir(), "json_file_social").exists());
		// Clicking that row must open the item screen for the same reporter, shown in tName.
		list.performItemClick(row, 1, 1);
		SocialItemActivity item = App.follow(soc, SocialItemActivity.class);
		assertEquals("Paolo Reyes", text(item.getWindow().getDecorView(), R.id.tName));
	}
}
