/*
 * Builds the main screen and fills the shared statics: it restores the preferences, makes the
 * three feed readers, the bookmarks, the image loader and the analytics session, wires the pager
 * and, when online, starts the news and breaking-news fetches. Other screens and tasks read these
 * statics, so they rely on onCreate having run first. Tile taps, menu choices and the category
 * picker lead to other activities, and the picker's result is handed to ChangeCategAsync.
 */
package com.evronia.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evronia.facebook.FBManager;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * The main screen: one CategoryFragment page per chosen category, the forex strip and the
 * breaking news banner. These statics are shared with the tasks, the pages and the other screens.
 */
public class AbsNews extends FragmentActivity {
	/**
	 * Feed readers of types 0 (news), 1 (forex) and 3 (breaking), shared with the other screens.
	 */
	public static JsonReader reader, forexReader, breakingReader;
	public static BookmarkManager bman;
	public static ImageLoader imageLoader;
	public static GoogleAnalyticsTracker tracker;
	public static String[] categList;
	public static String[] defaultCateg = {"Recommended", "Latest", "Nation", "Metro", "Business", "Entertainment", "Lifestyle", "Sports", "Global-Filipino"};
	public static int NUM_ITEMS;
	// One colour per page index.
	public static int[] colors = {R.color.red, R.color.blue, R.color.green, R.color.orange, R.color.purple, R.color.teal, R.color.maroon, R.color.navy, R.color.olive};
	/**
	 * Kept so that code without this activity's context can read resources, e.g. ArticleActivity's
	 * colour line.
	 */
	public static Resources res;
	public static FPAdapter mAdapter;
	public static ViewPager mPager;
	public static ImageView refresh;
	public static ProgressBar pb;
	public static TextView forexDisp;
	public static View forexView;
	public static Handler sh;
	/**
	 * sh is made on the UI thread in onCreate, so posting these to it shows or hides the loading
	 * dialog on that thread.
	 */
	public static Runnable runShowLoad, runHideLoad;
	public static String bntitle = "BREAKING NEWS: ";
	public static Spannable bnText;
	public static final float TEXT_MIN = 16f, TEXT_MAX = 48f;
	/**
	 * Set in onCreate; startBreaking and closeBreaking use it, so they need this screen created
	 * first.
	 */
	private static SlidingPanel panel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		final Context con = this;
		res = getResources();
		sh = new Handler();
		runShowLoad = new Runnable() {
			public void run() { Utils.showLoad(con, "Saving the latest news..."); }
		};
		runHideLoad = new Runnable() {
			public void run() { Utils.hideLoad(); }
		};

		// The pages come from the saved category choice; the readers start from their saved feeds.
		Utils.checkPrefs(this, "");
		// Text size for the article pages, 24 when none was saved.
		ArticleActivity.tSize = Utils.mPreferences.getFloat("textSize", 24f);
		// Comes after checkPrefs: a type 0 reader's constructor may call setLists, which sizes its
		// lists from AbsNews.categList.
		reader = new JsonReader(this, 0);
		forexReader = new JsonReader(this, 1);
		breakingReader = new JsonReader(this, 3);
		bman = new BookmarkManager(this);
		imageLoader = new ImageLoader(this);
		tracker = GoogleAnalyticsTracker.getInstance();
		// The session starts before the first trackPageView below and before the other screens
		// created later track their pages.
		tracker.startNewSession("UA-news-1", this);

		refresh = (ImageView) findViewById(R.id.refreshIcon);
		pb = (ProgressBar) findViewById(R.id.updateStat);
		forexDisp = (TextView) findViewById(R.id.forexDisp);
		forexView = findViewById(R.id.forexView);
		panel = (SlidingPanel) findViewById(R.id.note);
		// Type 0 makes the main pages; ArticleActivity uses 1 and 2.
		mAdapter = new FPAdapter(getSupportFragmentManager(), this, 0);
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		tracker.trackPageView("/android/home/");

		// Offline, nothing is fetched and the pages show whatever the readers loaded from the
		// saved files.
		if (Utils.isOnline(this)) {
			new UpdateArticlesAsync().execute(0);
			new BreakingNewsAsync(this).execute(Utils.urls[2]);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Utils.backHome = true;
		// The pages are rebuilt once per new data and the flag is cleared, so later resumes skip
		// the rebuild.
		if (Utils.haveNewData) {
			mAdapter.notifyDataSetChanged();
			Utils.haveNewData = false;
		}
	}

	public static void startBreaking() {
		panel.show();
	}

	/** A tile of the page shown: its tag is the article's index. */
	public void openArticle(View v) {
		Utils.backHome = false;
		Intent i = new Intent(getApplicationContext(), ArticleActivity.class);
		// bcat is the page shown and bart is the tile's tag parsed as a number, e.g. tag "3" opens
		// the fourth article; a tag that isn't a number throws.
		i.putExtra("bcat", mPager.getCurrentItem());
		i.putExtra("bart", Integer.parseInt((String) v.getTag()));
		startActivity(i);
	}

	public void nextCateg(View v) {
		// On the last page the index passes the end; ViewPager clamps it, so the page stays.
		mPager.setCurrentItem(mPager.getCurrentItem() + 1);
	}

	public void refreshArticles(View v) {
		if (Utils.isOnline(this)) {
			new UpdateArticlesAsync().execute(0);
		} else {
			Utils.alertbox(this, "Connection error", "Sorry, refreshing content can't be done since no Internet connection is detected. Please connect and try again.");
		}
	}

	public void openForex(View v) {
		startActivity(new Intent(getApplicationContext(), ForexActivity.class));
	}

	public void openBreaking(View v) {
		Intent i = new Intent(getApplicationContext(), SocialItemActivity.class);
		i.putExtra("isBreaking", true);
		i.putExtra("pos", 0);
		startActivity(i);
	}

	public void closeBreaking(View v) {
		panel.hide();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.opt_menu, menu);
		inflater.inflate(R.menu.in_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.fblogout_pref).setVisible(FBManager.isActive());
		// Invert is hidden here; only ArticleActivity acts on it.
		menu.findItem(R.id.invert_pref).setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.categ_pref) {
			startActivityForResult(new Intent(getApplicationContext(), PrefCategory.class), 1);
			return true;
		}
		// Shared items are tried first, then the framework's default for anything else.
		return menuItem(this, item.getItemId()) || super.onOptionsItemSelected(item);
	}

	/** The menu items that the main screen and the article pages share; false for any other. */
	static boolean menuItem(Activity act, int itemId) {
		// Request codes 2 to 6 are passed, but onActivityResult here acts only on code 1, so these
		// results are ignored on this screen.
		Intent i;
		switch (itemId) {
		case R.id.bmpm_pref:
			act.startActivityForResult(new Intent(act.getApplicationContext(), BmpmActivity.class), 2);
			return true;
		case R.id.bookmarks_pref:
			act.startActivityForResult(new Intent(act.getApplicationContext(), BookmarksActivity.class), 3);
			return true;
		case R.id.social_pref:
			act.startActivityForResult(new Intent(act.getApplicationContext(), SocialActivity.class), 4);
			return true;
		case R.id.fblogout_pref:
			FBManager.logout(act);
			return true;
		case R.id.help_pref:
			i = new Intent(act.getApplicationContext(), HelpActivity.class);
			i.putExtra("boo", true);
			act.startActivityForResult(i, 5);
			return true;
		case R.id.terms_pref:
			i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("http://www.broadcaster.example/sites/default/files/Terms.html"));
			act.startActivityForResult(i, 6);
			return true;
		default:
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// PrefCategory hands back the chosen categories as the result's action.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// The loading dialog opens before ChangeCategAsync runs with the new choice.
			Utils.showLoad(this, "Loading categories...");
			new ChangeCategAsync(this, data.getAction()).execute();
		}
	}
}
