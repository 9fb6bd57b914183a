/*
 * Holds one downloaded JSON feed and answers the screens' lookups from it. News and forex keep a
 * JSONObject, with news also split into one array per category; social and breaking keep a JSON
 * array of posts. A fetch replaces what is held only after the new text parses. The field getters
 * return an empty string for anything missing.
 */
package com.evronia.news;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads one feed: type 0 news, 1 forex, 3 social or breaking (the types of Utils.saveFeedFile).
 * A failed fetch or parse keeps what the reader had.
 */
public class JsonReader {
	/**
	 * forexError is set by every readerOnline call: true when its fetch or parse failed, whatever
	 * the type.
	 */
	public boolean doneSaving, forexError;
	Context con;
	int type;
	JSONObject feed;
	JSONArray[] lists;
	JSONArray posts;
	/**
	 * The raw text of the kept posts, written to file by saveData.
	 */
	String postsText;

	public JsonReader(Context con, int type) {
		this.con = con;
		this.type = type;
		// News and forex start from their saved file, if there is one.
		if (type == 0 || type == 1) {
			String s = Utils.openFeedFile(con, type);
			// openFeedFile returns "na" when there is no saved feed.
			if (!s.equals("na")) {
				try {
					feed = new JSONObject(s);
					// Only news is split into lists; forex reads feed directly.
					if (type == 0) setLists();
				} catch (Exception e) {
					Log.i("absnews", "error saved feed: " + e.toString());
				}
			}
		}
	}

	// Returns the whole body, or null when the fetch fails.
	private String fetch(String url) {
		HttpURLConnection c = null;
		try {
			c = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading each give up after 15 seconds.
			c.setConnectTimeout(15000);
			c.setReadTimeout(15000);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Utils.CopyStream(c.getInputStream(), out);
			return out.toString("UTF-8");
		} catch (Exception e) {
			Log.i("absnews", "error fetch " + url + ": " + e.toString());
			return null;
		} finally {
			if (c != null) c.disconnect();
		}
	}

	public void readerOnline(String url) {
		String text = fetch(url);
		try {
			JSONObject o = new JSONObject(text);
			// A forex feed with no rates array, or an empty one, throws here, so it never replaces
			// the one held.
			if (type == 1) o.getJSONArray("rates").getJSONObject(0);
			feed = o;
			if (type == 0) setLists();
		} catch (Exception e) {
			Log.i("absnews", "error readerOnline: " + e.toString());
			forexError = true;
			return;
		}
		forexError = false;
		// Only text that parsed is saved, with flag false; social posts are saved by saveData with
		// flag true.
		new SaveDataAsync(con, text, false).execute(type);
	}

	// One list per page, in categList order.
	public void setLists() {
		// Example: a categList of 9 names gives 9 slots; a name the feed lacks, or no feed at all,
		// leaves a null slot, which article reports as "".
		JSONArray[] l = new JSONArray[AbsNews.categList.length];
		for (int x = 0; x < l.length; x++)
			l[x] = feed == null ? null : feed.optJSONArray(AbsNews.categList[x]);
		lists = l;
	}

	private String article(int page, int i, String key) {
		try {
			// A null slot, an index past the list or a missing key all end in the catch.
			return lists[page].getJSONObject(i).getString(key);
		} catch (Exception e) {
			Log.i("absnews", "error article " + page + "/" + i + ": " + e.toString());
			return "";
		}
	}

	public String getTitle(int page, int i) { return article(page, i, "title"); }
	public String getImg(int page, int i) { return article(page, i, "img"); }
	public String getThumb(int page, int i) { return article(page, i, "thumb"); }
	public String getCreator(int page, int i) { return article(page, i, "creator"); }
	public String getPubdate(int page, int i) { return Utils.toDateString(article(page, i, "pubdate")); }
	public String getStory(int page, int i) { return article(page, i, "story"); }
	public String getLink(int page, int i) { return article(page, i, "link"); }

	private String rate(int i, String key) {
		try {
			return feed.getJSONArray("rates").getJSONObject(i).getString(key);
		} catch (Exception e) {
			Log.i("absnews", "error forex: " + e.toString());
			return "";
		}
	}

	public String getForexValue(int i) { return rate(i, "value"); }
	public String getForexCurrency(int i) { return rate(i, "currency"); }

	public String getForexClosing() {
		return Utils.toDateString(feed == null ? "" : feed.optString("closing"));
	}

	public String[] getForexUnitArr() {
		JSONArray r = feed == null ? null : feed.optJSONArray("rates");
		// Example: 3 rates give 3 units; no feed or no rates gives an empty array.
		String[] units = new String[r == null ? 0 : r.length()];
		for (int i = 0; i < units.length; i++) units[i] = rate(i, "unit");
		return units;
	}

	// Keeps the posts of text when it holds at least one.
	private boolean setPosts(String text) {
		try {
			JSONArray a = new JSONArray(text);
			// An empty array keeps the previous posts, as a failed fetch or parse does.
			if (a.length() == 0) return false;
			posts = a;
			postsText = text;
			return true;
		} catch (Exception e) {
			Log.i("absnews", "error posts: " + e.toString());
			return false;
		}
	}

	// text and created_at are the post's own; name and profile_image_url its user's.
	private String post(int i, String key) {
		try {
			JSONObject p = posts.getJSONObject(i);
			// Example: "text" is on the post itself; "name" is missing there, so it is read from
			// the post's user.
			return p.has(key) ? p.getString(key) : p.getJSONObject("user").getString(key);
		} catch (Exception e) {
			Log.i("absnews", "error post " + i + ": " + e.toString());
			return "";
		}
	}

	private String[] postArr(String key) {
		String[] arr = new String[posts == null ? 0 : posts.length()];
		for (int i = 0; i < arr.length; i++) arr[i] = post(i, key);
		return arr;
	}

	public String[] getBreakingNews(String url) {
		// Returns null when nothing new was kept, though the earlier posts remain for the other
		// getters.
		return setPosts(fetch(url)) ? postArr("text") : null;
	}

	public String getBreakingUser() { return post(0, "name"); }
	public String getBreakingImg() { return post(0, "profile_image_url"); }
	public String getBreakingDate(int i) { return Utils.getEpoch(con, post(i, "created_at")); }
	public String getBreakingText(int i) { return post(i, "text"); }

	public boolean setSocial(String url, boolean fetch) {
		// With fetch false the saved type 3 file is read instead.
		return setPosts(fetch ? fetch(url) : Utils.openFeedFile(con, 3));
	}

	public String[] getSocialNameArr() { return postArr("name"); }
	public String getSocialName(int i) { return post(i, "name"); }
	public String getSocialDate(int i) { return Utils.getEpoch(con, post(i, "created_at")); }
	public String getSocialText(int i) { return post(i, "text"); }
	public String getSocialImg(int i) { return post(i, "profile_image_url"); }

	public void saveData() {
		new SaveDataAsync(con, postsText, true).execute(3);
	}
}
