/*
 * Saves articles from AbsNews.reader as JSON bookmarks and loads them back into parallel arrays.
 * setBookmark passes the JSON text to Utils.saveFeedFile, keyed by the title's hashCode.
 * getTitlesArrBm rereads the listing and refills every array. The index getters only read those
 * arrays, so they fail until getTitlesArrBm has run.
 */
package com.evronia.news;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class BookmarkManager {
	String [] files;
	JSONObject [] jobj;
	String [] btitles, bpubdates, bimg, blink, bstory, bcreator;
	Context con;
	
	public BookmarkManager(Context c){
		con = c;
	}
	
	public void setBookmark(Activity activity, int categ, int thumbnum) {
		
		JSONObject json =new JSONObject();
		// A failed put is logged, and the fields added so far are still saved.
		try {
			json.put("title", AbsNews.reader.getTitle(categ, thumbnum));
			json.put("img", AbsNews.reader.getImg(categ, thumbnum));
			json.put("creator", AbsNews.reader.getCreator(categ, thumbnum));
			json.put("pubdate", AbsNews.reader.getPubdate(categ, thumbnum));
			json.put("story", AbsNews.reader.getStory(categ, thumbnum));
			json.put("link", AbsNews.reader.getLink(categ, thumbnum));
		} catch (JSONException e) {
			Log.i("absNews", "error get article: " + e.toString()); 
		}
		
		Utils.saveFeedFile(con, json.toString(), AbsNews.reader.getTitle(categ, thumbnum).hashCode());
	}
	
	public String[] getTitlesArrBm() {
		// Each entry after its first two characters must parse as an int. An empty listing splits
		// to one empty entry whose substring(2) throws StringIndexOutOfBoundsException, which
		// BookmarksActivity treats as no bookmarks.
		files = Utils.openFeedFile(con, 4).split("##");
		jobj = new JSONObject[files.length];
		btitles = new String[files.length];
		bpubdates = new String[files.length];
		bimg = new String[files.length];
		bcreator = new String[files.length];
		bstory = new String[files.length];
		blink = new String[files.length];
		for(int x=0; x<files.length; x++) {
			String st = Utils.openFeedFile(con, Integer.parseInt(files[x].substring(2)));
			
			try {
				// A parse or missing-key error is logged and leaves nulls at that index while the
				// loop goes on; only errors from substring or parseInt escape the method.
				jobj[x] = new JSONObject(st);
				btitles[x] = jobj[x].getString("title");
				bpubdates[x] = jobj[x].getString("pubdate");
				bimg[x] = jobj[x].getString("img");
				bcreator[x] = jobj[x].getString("creator");
				bstory[x] = jobj[x].getString("story");
				blink[x] = jobj[x].getString("link");
			} catch (Exception e) {
				Log.i("absnews", "error getTitlesBm: " + e.toString());
			}
		}
		return btitles;
	}

	public boolean exists(String s){
		files = Utils.openFeedFile(con, 4).split("##");
		// Matches when s occurs anywhere in an entry name, and overwrites files just as
		// getTitlesArrBm does.
		for(int x=0; x<files.length; x++) if (files[x].contains(s)) return true;
		return false;
	}
	
	public String[] getDatesArrBm() {
		return bpubdates;
	}
	
	public String getTitleBm(int i){
		return btitles[i];
	}
	
	public String getDateBm(int i){
		return bpubdates[i];
	}
	
	public String getStoryBm(int i){
		return bstory[i];
	}
	
	public String getImgBm(int i){
		return bimg[i];
	}
	
	public String getCreatorBm(int i){
		return bcreator[i];
	}
	
	public String getLinkBm(int i){
		return blink[i];
	}
	
	public int getListLen(){
		return files.length;
	}

}
