/*
 * Loads the social feed in the background and updates SocialActivity's static views with the
 * result. onPreExecute swaps the refresh icon for the progress bar; doInBackground calls setSocial
 * on the shared reader; onPostExecute fills the list with a new SocialListAdapter or shows an
 * error, saves fresh data, and restores the icon. When a first load showed cached data and the
 * device is online, it starts a second task with refresh set to fetch new data.
 */
package com.evronia.news;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

public class SocialLoadAsync extends AsyncTask<Activity, Integer, Activity> {
	boolean refresh;
	Context con;
	String cached;
	/**
	 * Result of setSocial: true when the reader now has items to show.
	 */
	boolean setDone;
	boolean hideLoad;
	boolean showingCache;

	SocialLoadAsync(Context context, boolean refreshing, String cachedFeed){
		con=context;
		showingCache = false;
		refresh = refreshing;
		cached = cachedFeed;
		hideLoad = false;
	}

	@Override
	protected void onPreExecute() {
		SocialActivity.sProg.setVisibility(View.VISIBLE);
		SocialActivity.ref.setVisibility(View.GONE);
	}

	@Override
	protected Activity doInBackground(Activity... ac) {				
		// First load with cached text other than "na" sets showingCache, meaning the feed is shown first
		// and refreshed afterwards.
		if(!refresh){
			// Text "na" takes the same fetch as a refresh, so this load is never marked as cached.
			if(cached.equals("na")){ setDone = SocialActivity.socialReader.setSocial("http://api.twitter.com/1/lists/statuses.json?owner_screen_name=samplenewsdesk&slug=anchors-and-reporters&per_page=25&page=1", true); }
			else{ 
				setDone = SocialActivity.socialReader.setSocial("http://api.twitter.com/1/lists/statuses.json?owner_screen_name=samplenewsdesk&slug=anchors-and-reporters&per_page=25&page=1", false);
				showingCache=true;
			}
		}else{ setDone = SocialActivity.socialReader.setSocial("http://api.twitter.com/1/lists/statuses.json?owner_screen_name=samplenewsdesk&slug=anchors-and-reporters&per_page=25&page=1", true); }

		// Passed through so onPostExecute has an Activity to build the adapter with.
		return ac[0];
	}

	@Override
	protected void onPostExecute(Activity act) {	
		// Only a first load that had no cache and failed skips this branch. Example: cached "na"
		// and setSocial false leave all three false, so the empty text shows with no alert.
		if(refresh || showingCache || setDone){ 
			// Data shown from cache is not saved again; only fetched data is saved.
			if(!showingCache){
				if(setDone){ SocialActivity.socialReader.saveData(); }						
			}
			try {																
				if(setDone){ 
					SocialActivity.emp.setVisibility(View.GONE);
					SocialActivity.sList.setAdapter(new SocialListAdapter(act, SocialActivity.socialReader.getSocialNameArr()));
					SocialActivity.sList.setVisibility(View.VISIBLE); 
				}else{ 
					Utils.alertbox(con, "Update error", "There seems to be a problem with retrieving the feed. Please try again in a moment, and please check that you have an active Internet connection.");
				}
			} catch (Exception e) { Log.i("absnews",e.toString()); }
			
			SocialActivity.sProg.setVisibility(View.GONE);
			SocialActivity.ref.setVisibility(View.VISIBLE);
			
			if( showingCache && (Utils.isOnline(con)) ){ 
				// The follow-up has refresh set and never sets showingCache, so it cannot start
				// another task.
				new SocialLoadAsync(con,true,"hide").execute(act); 
			}						
		}else{ 
			SocialActivity.emp.setVisibility(View.VISIBLE);
			SocialActivity.sProg.setVisibility(View.GONE);
			SocialActivity.ref.setVisibility(View.VISIBLE);
		}
	}	

}
