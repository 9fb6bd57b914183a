/*
 * Calls Utils and PrefCategory directly, without opening the main screen. The date checks fix the
 * system clock in GMT, so relative times come out exact. The category check goes through the
 * preference screen's saved result and Utils.checkPrefs. The thumbnail check writes a real PNG
 * file and resizes it.
 */
package com.evronia.news;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import javax.imageio.ImageIO;

/** The rules the screens rest on: post dates, saved category choices and report thumbnails. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Test
	public void postDatesAreRelativeAndBadDatesEmpty() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		// With the clock at 10:05 GMT, a post stamped 10:00 +0000 is exactly five minutes old.
		SystemClock.setCurrentTimeMillis(f.parse("2026-12-16 10:05").getTime());
		assertTrue(Utils.getEpoch(c, "Wed Dec 16 10:00:00 +0000 2026").startsWith("5 minutes ago"));
		// A week or more away shows the date instead.
		assertTrue(Utils.getEpoch(c, "Wed Dec 09 10:00:00 +0000 2026").startsWith("Dec 9"));
		// An unparseable date gives an empty string from getEpoch, while toDateString returns its
		// input unchanged.
		assertEquals("", Utils.getEpoch(c, "yesterday"));
		assertEquals("not a date", Utils.toDateString("not a date"));
	}

	@Test
	public void savedCategoryChoiceKeepsOrderAndTheHyphen() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		Utils.checkPrefs(c, "");
		assertArrayEquals(AbsNews.defaultCateg, AbsNews.categList);
		// The stored form joins names with '#' and ends with a trailing '#'. It writes
		// "Global-Filipino" where the list shows "Global Filipino". Two names give NUM_ITEMS 2.
		Utils.checkPrefs(c, "Recommended#Global-Filipino#");
		assertEquals(2, AbsNews.NUM_ITEMS);
		PrefCategory pref = Robolectric.buildActivity(PrefCategory.class).setup().get();
		ListView list = (ListView) pref.findViewById(R.id.mainListView);
		PrefCategory.CategoryItem global = (PrefCategory.CategoryItem) list.getAdapter().getItem(8);
		assertEquals("Global Filipino", global.getName());
		assertTrue(global.isChecked());
		// Ticking row 3 (Metro) places it in list order between Recommended and Global-Filipino,
		// not at the end.
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		pref.findViewById(R.id.button1).performClick();
		String saved = "Recommended#Metro#Global-Filipino#";
		// The screen returns its saved string as the result intent's action.
		assertEquals(saved, shadowOf(pref).getResultIntent().getAction());
		assertEquals(Activity.RESULT_OK, shadowOf(pref).getResultCode());
		// Called with the same argument as before, checkPrefs now yields the list the screen
		// saved.
		Utils.checkPrefs(c, "");
		assertArrayEquals(saved.split("#"), AbsNews.categList);
	}

	@Test
	public void reportThumbnailHalvesWhileBothSidesStayAtLeast100() throws Exception {
		File png = File.createTempFile("report", ".png");
		ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", png);
		// The image is halved while both sides stay at least 100: 800x600 becomes 400x300, then
		// 200x150. A further halving to 100x75 would drop the height below 100, so it stops at
		// 200x150.
		Bitmap b = Utils.resizeImage(png.getPath(), RuntimeEnvironment.getApplication());
		assertEquals(200, b.getWidth());
		assertEquals(150, b.getHeight());
	}
}
