/*
 * Robolectric tests for the article screen that a main-screen tile opens: paging, restoring after
 * a process restart, bookmarking, display settings carried to the next page, and sharing. Each
 * test gets its screen from open(), which starts the main screen through App, taps the rel2 tile
 * and follows the intent that tap started. page() then finds the view of the page on display.
 * Expected texts come from the static AbsNews.reader, so the tests check that the screen shows
 * what the reader parsed. Static fields such as BookmarkArticleFragment.con, ArticleActivity.tSize
 * and Session.posts are shared between screens, and the tests set or read them directly.
 */
package com.evronia.news;

import static org.junit.Assert.*;
import static com.evronia.news.App.text;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evronia.facebook.FBManager;
import com.facebook.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

	/** The third tile of the first category, opened as the user does. */
	static ArticleActivity open() throws Exception {
		AbsNews main = App.start();
		// The rel2 tile leads to item 2 of category 0, as tileOpensItsArticle checks through the
		// pager position and reader.getTitle(0, 2).
		main.openArticle(main.findViewById(R.id.rel2));
		return App.follow(main, ArticleActivity.class);
	}

	/** The page the pager shows. */
	static View page(ArticleActivity a) {
		// The tag has the form FragmentPagerAdapter gives its fragments: "android:switcher:", the
		// pager id, ":" and the position. Passing the current item as the position finds the
		// fragment for the page on screen. getView() is null until that fragment has built its
		// view, so callers idle the looper first.
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + a.mPager.getCurrentItem()).getView();
	}

	@Test
	public void tileOpensItsArticle() throws Exception {
		ArticleActivity a = open();
		assertEquals(8, a.mAdapter.getCount());
		assertEquals(2, a.mPager.getCurrentItem());
		// The category header is part of the activity's window, not the page, so it is read from
		// the decor view.
		assertEquals(AbsNews.categList[0], text(a.getWindow().getDecorView(), R.id.text_a));
		View p = page(a);
		assertEquals(AbsNews.reader.getTitle(0, 2), text(p, R.id.text2));
		assertEquals(AbsNews.reader.getCreator(0, 2), text(p, R.id.creator));
		assertNotNull(((ImageView) p.findViewById(R.id.artImg0)).getDrawable());
	}

	@Test
	public void pageComesBackInANewProcess() throws Exception {
		AbsNews main = App.start();
		main.openArticle(main.findViewById(R.id.rel2));
		ActivityController<ArticleActivity> c = App.open(shadowOf(main).getNextStartedActivity(), ArticleActivity.class);
		// Clearing this static stands for the static state lost when the process dies. The
		// recreated activity must then rebuild the same page from its saved state alone.
		BookmarkArticleFragment.con = null; // as a new process starts
		c.recreate();
		App.idle();
		assertEquals(AbsNews.reader.getTitle(0, 2), text(page(c.get()), R.id.text2));
	}

	@Test
	public void bookmarkIsListedOpenedAndDeleted() throws Exception {
		ArticleActivity a = open();
		a.bookmarkArticle(null);
		// A second bookmark of the same article must not add an entry: a toast containing
		// "already" is expected, and the list below holds exactly 1 item.
		a.bookmarkArticle(null);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("already"));
		shadowOf(a).clickMenuItem(R.id.bookmarks_pref);
		BookmarksActivity b = App.follow(a, BookmarksActivity.class);
		ListView lv = (ListView) b.findViewById(R.id.bmList);
		assertEquals(1, lv.getCount());

		shadowOf(lv).performItemClick(0);
		View p = page(App.follow(b, ArticleActivity.class));
		assertEquals(AbsNews.reader.getTitle(0, 2), text(p, R.id.text2));
		assertEquals(AbsNews.reader.getPubdate(0, 2), text(p, R.id.pubdate));
		assertEquals(AbsNews.reader.getStory(0, 2), text(p, R.id.story));

		// onContextItemSelected reads the row from getMenuInfo(), so the item supplies an
		// AdapterContextMenuInfo for position 0. Deleting the only bookmark should leave the empty
		// view showing.
		b.onContextItemSelected(new RoboMenuItem(R.id.delete_bm) {
			public ContextMenuInfo getMenuInfo() {
				return new AdapterContextMenuInfo(null, 0, 0);
			}
		});
		assertEquals(View.VISIBLE, b.findViewById(R.id.empty_bm).getVisibility());
	}

	@Test
	public void invertAndSizeHoldOnNextPage() throws Exception {
		ArticleActivity a = open();
		int colour = ((TextView) page(a).findViewById(R.id.story)).getCurrentTextColor();
		shadowOf(a).clickMenuItem(R.id.invert_pref);
		App.idle();
		// Inverting the colours must not move the pager off the article that was open.
		assertEquals(2, a.mPager.getCurrentItem());
		// tSize is static, so the page built next reads this value. Moving to page 3 checks that
		// both the inverted colour and the size carry over to a freshly built page.
		ArticleActivity.tSize = 30f; // as a pinch on this page leaves it
		a.mPager.setCurrentItem(3, false);
		App.idle();
		TextView story = (TextView) page(a).findViewById(R.id.story);
		assertNotEquals(colour, story.getCurrentTextColor());
		assertEquals(30f, story.getTextSize(), 0);
	}

	@Test
	public void shareToFacebookThenLogoutThenChooser() throws Exception {
		ArticleActivity a = open();
		String title = AbsNews.reader.getTitle(0, 2), link = AbsNews.reader.getLink(0, 2);
		a.shareArticle(null);
		// Item 0 of the share dialog posts through the session. Session.post appends the Bundle to
		// Session.posts while the session is open, so this post is the last element.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Bundle post = Session.posts.get(Session.posts.size() - 1);
		assertEquals(title, post.getString("name"));
		assertEquals(link, post.getString("link"));

		// The menu is built by hand on a RoboMenu so the visibility set in onPrepareOptionsMenu
		// can be read. The logout item is expected to be visible while the session is active.
		Menu m = new RoboMenu(a);
		a.onCreateOptionsMenu(m);
		a.onPrepareOptionsMenu(m);
		assertTrue(m.findItem(R.id.fblogout_pref).isVisible());
		shadowOf(a).clickMenuItem(R.id.fblogout_pref);
		assertFalse(FBManager.isActive());

		a.shareArticle(null);
		// With the session closed, item 1 of the share dialog starts a chooser. The send intent it
		// wraps carries the title as subject, and "title link" as text.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(title, send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(title + " " + link, send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
