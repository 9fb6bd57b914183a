/*
 * Tests the forex rates screen, the help and report screens reached from the menu, and the ads on
 * four screens. text() reads a TextView from an activity or a view, and alert() reads the latest
 * dialog's message. ads() counts the AdView children in a screen's ad container. close() destroys
 * a screen, checks that no ads remain, and returns the count it had. adScreens() opens bookmarks,
 * forex, a social item and the social list in turn, and joins their ad counts into a string, one
 * digit per screen.
 */
package com.evronia.news;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.google.ads.AdView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	static String text(Object v, int id) {
		// Accepts either an Activity, searched through its decor view, or a View.
		View p = v instanceof Activity ? ((Activity) v).getWindow().getDecorView() : (View) v;
		return ((TextView) p.findViewById(id)).getText().toString();
	}

	static String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void forexStripOpensTheRates() throws Exception {
		AbsNews main = App.start();
		main.openForex(AbsNews.forexView);
		ForexActivity fx = App.follow(main, ForexActivity.class);
		JsonReader r = AbsNews.forexReader;
		assertEquals("As of " + r.getForexClosing(), text(fx, R.id.forexClosing));
		assertTrue(r.getForexClosing().length() > 0);
		ListView lv = (ListView) fx.findViewById(R.id.forexList);
		String[] units = r.getForexUnitArr();
		assertEquals(8, lv.getAdapter().getCount());
		assertEquals("USD", units[0]);
		for (int i = 0; i < units.length; i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			ImageView flag = (ImageView) row.findViewById(R.id.flag);
			// Each flag's resource is found by reflection on the R.drawable field named after the
			// lowercased unit, so "USD" must match R.drawable.usd.
			assertEquals(R.drawable.class.getField(units[i].toLowerCase()).getInt(null), shadowOf(flag.getDrawable()).getCreatedFromResId());
			assertEquals(units[i], text(row, R.id.unit));
			assertEquals(r.getForexCurrency(i), text(row, R.id.currency));
			assertEquals(r.getForexValue(i), text(row, R.id.value));
			assertTrue(r.getForexValue(i).matches("[0-9.]+"));
		}
	}

	@Test
	public void menuOpensHelpAndReport() throws Exception {
		AbsNews main = App.start();
		shadowOf(main).clickMenuItem(R.id.help_pref);
		HelpActivity help = App.follow(main, HelpActivity.class);
		assertTrue(SplashScreen.verName.length() > 0);
		assertEquals("v" + SplashScreen.verName, text(help, R.id.ver));
		ArrayList<View> found = new ArrayList<View>();
		help.getWindow().getDecorView().findViewsWithText(found, help.getString(R.string.helptxt), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());

		shadowOf(main).clickMenuItem(R.id.bmpm_pref);
		BmpmActivity b = App.follow(main, BmpmActivity.class);
		b.submitReport(null);
		// The alert shown for an empty report is kept, so the next check can require a different
		// message once text is entered.
		String empty = alert();
		((EditText) b.findViewById(R.id.report_text)).setText("Flooded street");
		b.submitReport(null);
		assertNotEquals(empty, alert());
		// With only the report text filled in, a second alert appears and no chooser starts.
		assertNull(shadowOf(b).getNextStartedActivity());

		b.showTerms(null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(b.getString(R.string.termstitle), shadowOf(d).getTitle().toString());
		assertEquals(b.getString(R.string.bmpmterms), text(d.getWindow().getDecorView(), R.id.termsView));

		File png = File.createTempFile("flood", ".png");
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", png);
		b.addAttachment(null);
		// addAttachment starts a picker. Its result comes back here carrying the PNG's file Uri,
		// which must then appear as the thumbnail and the file name.
		shadowOf(b).receiveResult(shadowOf(b).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		assertNotNull(((ImageView) b.findViewById(R.id.attachment)).getDrawable());
		assertEquals(png.getName(), text(b, R.id.attachment_name));

		((EditText) b.findViewById(R.id.sender)).setText("Juan");
		((EditText) b.findViewById(R.id.location)).setText("Manila");
		((CheckBox) b.findViewById(R.id.termsAgree)).setChecked(true);
		b.submitReport(null);
		Intent chooser = shadowOf(b).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(png), send.getParcelableExtra(Intent.EXTRA_STREAM));
		// (?s) lets .* cross line breaks. The text must contain the sender, then the location, and
		// end with the report text.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).matches("(?s).*Juan.*Manila.*Flooded street"));
	}

	/** The ad views in the screen's ad container. */
	static int ads(Activity a) {
		ViewGroup c = (ViewGroup) a.findViewById(R.id.adspace);
		// Screens name their ad container adspace or relativeLayoutAds, so the second id is tried
		// when the first is missing.
		if (c == null) c = (ViewGroup) a.findViewById(R.id.relativeLayoutAds);
		int n = 0;
		for (int i = 0; i < c.getChildCount(); i++) if (c.getChildAt(i) instanceof AdView) n++;
		return n;
	}

	static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
		return App.open(shadowOf(from).getNextStartedActivity(), cls);
	}

	/** Ads the screen held open; closing it leaves none. */
	static int close(ActivityController<?> c) {
		int n = ads(c.get());
		// Destroying the screen must remove its ad views, which the next line checks.
		c.pause().stop().destroy();
		assertEquals(0, ads(c.get()));
		return n;
	}

	/** Opens the four ad screens as the app does. */
	static String adScreens(AbsNews main) {
		shadowOf(main).clickMenuItem(R.id.bookmarks_pref);
		String s = "" + close(open(main, BookmarksActivity.class));
		main.openForex(AbsNews.forexView);
		s += close(open(main, ForexActivity.class));
		shadowOf(main).clickMenuItem(R.id.social_pref);
		ActivityController<SocialActivity> sc = open(main, SocialActivity.class);
		// sList is static. Clicking row 0 starts the item screen, which closes before the social
		// list it came from.
		SocialActivity.sList.performItemClick(null, 0, 0);
		s += close(open(sc.get(), SocialItemActivity.class));
		return s + close(sc);
	}

	@Test
	public void adScreensShowAnAdOnlyOnline() throws Exception {
		AbsNews main = App.start();
		// Online, each of the four screens holds one ad. With no active network none holds an ad,
		// giving "0000".
		assertEquals("1111", adScreens(main));
		shadowOf((ConnectivityManager) main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertEquals("0000", adScreens(main));
	}
}
