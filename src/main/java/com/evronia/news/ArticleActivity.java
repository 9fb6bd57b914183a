package com.evronia.news;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.evronia.facebook.FBManager;

/**
 * Pages through the eight articles of category "bcat", or through the bookmarks when "bcat" is 99,
 * starting at "bart". The pages read category, invert and tSize from here.
 */
public class ArticleActivity extends FragmentActivity {
	static int category;
	static boolean invert;
	static float tSize;
	FPAdapter mAdapter;
	ViewPager mPager;
	boolean fromBm;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.article_pager);
		category = getIntent().getIntExtra("bcat", 0);
		fromBm = category == 99;
		TextView head = (TextView) findViewById(R.id.text_a);
		if (fromBm) {
			// FPAdapter type 2 counts the bookmarks this loads. A bookmark can't be bookmarked again.
			AbsNews.bman.getTitlesArrBm();
			head.setText("Bookmarks");
			findViewById(R.id.bookIcon).setVisibility(View.GONE);
		} else {
			head.setText(!AbsNews.categList[category].contains("Global") ? AbsNews.categList[category] : AbsNews.categList[category].replace("-", " "));
			findViewById(R.id.colorLine_a).setBackgroundColor(AbsNews.res.getColor(AbsNews.colors[category]));
		}

		mAdapter = new FPAdapter(getSupportFragmentManager(), this, fromBm ? 2 : 1);
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(pageChange);
		mPager.setCurrentItem(getIntent().getIntExtra("bart", 0));
		pageChange.onPageSelected(mPager.getCurrentItem());
	}

	private ViewPager.SimpleOnPageChangeListener pageChange = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			AbsNews.tracker.trackPageView("/android/article/" + title(position));
			// The pages beside the one shown were made before the last pinch, so they take its size now.
			for (int x = 0; x < mPager.getChildCount(); x++)
				((TextView) mPager.getChildAt(x).findViewById(R.id.story)).setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
		}
	};

	static void setSize() {
		Utils.saveTextSize(tSize);
	}

	private String title(int i) {
		return fromBm ? AbsNews.bman.getTitleBm(i) : AbsNews.reader.getTitle(category, i);
	}

	public void bookmarkArticle(View v) {
		int i = mPager.getCurrentItem();
		// Bookmark files are named after the title's hashCode.
		if (AbsNews.bman.exists(String.valueOf(title(i).hashCode()))) {
			Utils.showToast(this, "This article is already in your bookmarks.");
		} else {
			AbsNews.bman.setBookmark(this, category, i);
			Utils.showToast(this, "Article added to your bookmarks.");
		}
	}

	public void shareArticle(View v) {
		int i = mPager.getCurrentItem();
		if (fromBm)
			Utils.share(this, this, title(i), AbsNews.bman.getStoryBm(i), AbsNews.bman.getLinkBm(i), AbsNews.bman.getImgBm(i));
		else
			Utils.share(this, this, title(i), AbsNews.reader.getStory(category, i), AbsNews.reader.getLink(category, i), AbsNews.reader.getImg(category, i));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.in_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.fblogout_pref).setVisible(FBManager.isActive());
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.invert_pref) {
			// Every page is made again with the other layout. The pager stays on the article shown.
			invert = !invert;
			mAdapter.notifyDataSetChanged();
			return true;
		}
		return AbsNews.menuItem(this, item.getItemId()) || super.onOptionsItemSelected(item);
	}
}
