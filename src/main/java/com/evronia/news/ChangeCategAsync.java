/*
 * Applies a category setting in the background through Utils.checkPrefs and reader.setLists. Then,
 * on the UI thread, it refreshes the main pager, returns it to the first page and hides the
 * loading view, logging any failure.
 */
package com.evronia.news;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

public class ChangeCategAsync extends AsyncTask<Integer, Integer, Boolean> {
	private Context co;
	private String st;
	
	public ChangeCategAsync(Context c, String st) {
		this.co = c;
		this.st = st;
	}
	
	@Override
    protected Boolean doInBackground(Integer ... params) { 
		Utils.checkPrefs(co, st);
		AbsNews.reader.setLists();
		return true;
	}

	@Override
    protected void onPostExecute(Boolean params){
		try {
			AbsNews.mAdapter.notifyDataSetChanged();
			AbsNews.mPager.setCurrentItem(0);		
			Utils.hideLoad();
		} catch (Exception e) {
			Log.i("absnews", e.toString());
		}
	}
}
