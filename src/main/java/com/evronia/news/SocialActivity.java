/*
 * Shows the social feed list and owns the state that the feed tasks and rows reach. onCreate puts
 * the reader, cached feed text, views, handler, progress dialog and image loader in static fields,
 * which SocialLoadAsync, SocialListAdapter, SocialItemActivity and SaveDataAsync read directly,
 * and only then starts the first SocialLoadAsync with the cached text. refreshHand starts a
 * refresh task when online. The static runnables, posted through hand, show and dismiss the
 * progress dialog. Ads are created only if the device is online at creation.
 */
package com.evronia.news;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evronia.facebook.FBManager;

public class SocialActivity extends FragmentActivity {
	public static ProgressBar sProg;
	public static ImageView ref;
	public static ImageLoader socImgLoader;
	public static ProgressDialog dg;
	public static Handler hand;
	public static TextView emp;
	public static ListView sList;
	public static JsonReader socialReader;
	/**
	 * Read from feed file 3 at creation; the value "na" makes the first load call setSocial as a
	 * refresh does, and any other value makes it count as cached data shown first.
	 */
	public static String cachedFeed;
	Context con = this;
	Activity act = this;
	/**
	 * Set only once ads exist, so onDestroy never calls destroy on an unset manager.
	 */
	boolean adInit;
	AdManager ads;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.social);
		adInit = false;

		socialReader = new JsonReader(this, 3);
		cachedFeed = Utils.openFeedFile(this, 3);

		sProg = (ProgressBar) findViewById(R.id.updateSoc);
		ref = (ImageView) findViewById(R.id.refreshSoc);
		sList = (ListView) findViewById(R.id.socialList);
		sList.setOnItemClickListener(itemClick);
		// Created on the main thread, so runnables that tasks post to it run where the dialog can
		// be touched.
		hand = new Handler();
		dg = new ProgressDialog(this);
		socImgLoader = new ImageLoader(this);
		emp = (TextView) findViewById(R.id.empty_social);

		// Starts only after every static field above is assigned, because the task's callbacks use
		// sProg, ref, sList, emp and socialReader.
		new SocialLoadAsync(this,false,cachedFeed).execute(this);

		AbsNews.tracker.trackPageView("/android/social/");

		if(Utils.isOnline(this)){ 
			ads = new AdManager(this,true);
			ads.init();
			adInit=true;			
		}
	}

	/**
	 * Passes only the row position; SocialItemActivity reads that index from the static
	 * socialReader, so the reader must still hold the list that was shown.
	 */
	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			Intent sItem = new Intent(getApplicationContext(), SocialItemActivity.class);
			sItem.putExtra("pos", position);
			startActivity(sItem);
		}
	};

	public void refreshHand(View v){
		v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		if(Utils.isOnline(this)){
			// Empty cached text with refresh set: the task fetches with true and saves the data
			// when setSocial succeeds.
			new SocialLoadAsync(this,true,"").execute(this);
		}else{
			Utils.alertbox(this, "Connection error", "Sorry, refreshing content can't be done since no Internet connection is detected. Please connect and try again.");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.in_menu, menu);
		return true;
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		// Logout is offered only while FBManager.isActive is true; bookmarks, social and invert
		// entries are hidden on this screen.
		menu.findItem(R.id.fblogout_pref).setVisible(FBManager.isActive());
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
		case R.id.fblogout_pref:
			FBManager.logout(this);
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

	/**
	 * Static so SaveDataAsync can post it through hand; it acts on dg of the latest instance, and
	 * the dialog can't be cancelled by the user, staying up until runHideLoad runs.
	 */
	public static Runnable runSaveSocial = new Runnable() {
		public void run() {
			dg.setTitle("Updating feed");
			dg.setMessage("Please wait while the feed is being updated.");
			dg.setCancelable(false);
			dg.setIndeterminate(true);
			dg.show();
		}
	};

	public static Runnable runHideLoad = new Runnable() {
		public void run() {
			dg.dismiss();
		}
	};	

	@Override
	public void onDestroy(){
		// Guarded because ads are never created when the device was offline in onCreate.
		if(adInit){ ads.destroy(); }
		// The dialog belongs to this window, and a new instance replaces dg and hand.
		dg.dismiss();
		super.onDestroy();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Eliminates color banding
		getWindow().setFormat(PixelFormat.RGBA_8888);
	}	
}
