/*
 * Shows one feed item on its own screen, chosen by the "pos" extra. When the "isBreaking" extra is
 * true, image, user, date and text come from AbsNews.breakingReader; otherwise they come from
 * SocialActivity.socialReader at pos, so that reader must still hold the list the user tapped.
 * Each view is sent to the tracker as a page path with the item text appended. Ads are set up only
 * when online, and adInit guards their teardown.
 */
package com.evronia.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

public class SocialItemActivity extends Activity {
	TextView tv;
	int pos;
	ImageLoader socItemLoader;
	boolean isBreaking;
	boolean adInit;
	AdManager ads;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.social_item_full);

		Bundle bun = getIntent().getExtras();
		// Index into whichever reader is chosen below; SocialActivity's list passes the tapped row
		// position.
		pos = bun.getInt("pos");
		// Defaults to false when absent, as with SocialActivity's click handler, which sets only
		// pos.
		isBreaking = bun.getBoolean("isBreaking", false);
		socItemLoader = new ImageLoader(this);
		if(isBreaking){
			// getBreakingImg and getBreakingUser take no index, so every breaking item shows the
			// same image and user while date and text follow pos.
			socItemLoader.DisplayImage(AbsNews.breakingReader.getBreakingImg(), (ImageView) findViewById(R.id.tImg), false);
			((TextView) findViewById(R.id.tName)).setText(AbsNews.breakingReader.getBreakingUser());
			((TextView) findViewById(R.id.tDate)).setText(AbsNews.breakingReader.getBreakingDate(pos));
			((TextView) findViewById(R.id.tText)).setText(AbsNews.breakingReader.getBreakingText(pos));
			// The page path ends in the raw item text, so two items with equal text share one
			// tracked path.
			AbsNews.tracker.trackPageView("/android/ancalerts/"+AbsNews.breakingReader.getBreakingText(pos));

		}else{
			socItemLoader.DisplayImage(SocialActivity.socialReader.getSocialImg(pos), (ImageView) findViewById(R.id.tImg), false);
			((TextView) findViewById(R.id.tName)).setText(SocialActivity.socialReader.getSocialName(pos));
			((TextView) findViewById(R.id.tDate)).setText(SocialActivity.socialReader.getSocialDate(pos));
			((TextView) findViewById(R.id.tText)).setText(SocialActivity.socialReader.getSocialText(pos));
			AbsNews.tracker.trackPageView("/android/social/"+SocialActivity.socialReader.getSocialText(pos));
		}		

		if(Utils.isOnline(this)){ 
			// Uses the one-argument AdManager, where SocialActivity passes an extra true.
			ads = new AdManager(this);
			ads.init();
			adInit=true;			
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.in_menu, menu);
		return true;
	}
	
	/**
	 * Unlike SocialActivity, the logout item's visibility is left as inflated, and selecting it
	 * falls to the default case below.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.bookmarks_pref).setVisible(false);
		menu.findItem(R.id.social_pref).setVisible(false);
		menu.findItem(R.id.invert_pref).setVisible(false);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {			
		case R.id.terms_pref:
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("http://www.newsapp.example/sites/default/files/Terms.html"));
			startActivityForResult(i, 6);
			return true;
		case R.id.bmpm_pref:
			Intent bIntent = new Intent(getApplicationContext(), BmpmActivity.class);
			startActivityForResult(bIntent, 2);
			return true;
		case R.id.help_pref:
			Intent in = new Intent(getApplicationContext(), HelpActivity.class);
			in.putExtra("boo", true);
			startActivityForResult(in, 5);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onDestroy(){
		// Guarded because ads are only created when online in onCreate.
		if(adInit){ ads.destroy(); }
		super.onDestroy();
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Eliminates color banding
		getWindow().setFormat(PixelFormat.RGBA_8888);
	}	
}
