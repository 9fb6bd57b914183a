/*
 * Holds app-wide static state and helpers shared by the activities. These cover the feed URLs,
 * load and refresh flags, and the preferences set by the splash screen. Feeds are cached in
 * private files chosen by an integer type, which saveFeedFile and openFeedFile map the same way
 * for types 0 to 2. Other helpers parse and format dates, show dialogs, toasts and a share menu,
 * check connectivity and decode images.
 */
package com.evronia.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.evronia.facebook.FBManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Utils {
	/**
	 * Only one dialog is held at a time, because showLoad and hideLoad both check isLoading first.
	 */
	public static ProgressDialog pd;
	/**
	 * UpdateArticlesAsync sets and clears haveNewData and only refreshes the list while backHome
	 * is true.
	 */
	public static boolean haveNewData = false; 
	public static boolean backHome = true;
	public static boolean isLoading = false;
	/**
	 * These names match the files SplashScreen deletes on the first run of a version.
	 */
	private static String FILENAME = "json_file_news";
	private static String FILENAME_FOREX = "json_file_forex";
	private static String FILENAME_CATEGS = "json_file_categs";
	private static String FILENAME_SOCIAL = "json_file_social";
	public static int err1 = 0;
	public static SharedPreferences mPreferences;
	public static boolean offlineAvailable = false;
	/**
	 * UpdateArticlesAsync fetches index 0 for articles and index 1 for forex.
	 */
	public static String[] urls = {"http://m.news.example/api/get/list.php?categories=Recommended%7CLatest%7CNation%7CMetro%7CBusiness%7CEntertainment%7CLifestyle%7CSports%7CGlobal-Filipino&platform=android&image=large&items=8",
			"http://m.news.example/api/get/forex.php?platform=android",
			"http://twitter.com/status/user_timeline/NEWSALERTS.json?count=5",
			"http://api.twitter.com/1/lists/statuses.json?owner_screen_name=examplenews&slug=anchors-and-reporters&per_page=25&page=1"};	
	
	// Finds a view by the R.id field named name + id
	public static View getView(View view, int id, String name) {
	    int viewId = 0;
	    try {
	    	// For example, name "title" with id 2 reads the static field R.id.title2; if no such
	    	// field exists, viewId stays 0.
	    	viewId = R.id.class.getField(name+id).getInt(0);
	    } catch (Exception e) {
	    	Log.i("absnews", "error getView");
	    }
	    return view.findViewById(viewId);
	}

	/**
	 * Returns null if the connection, the read or the decoding fails, since every exception is
	 * swallowed.
	 */
	public static Bitmap grabBitmap(String url) {
		Bitmap b = null;
		try {
			URL newurl = new URL(url); 
			InputStream in = newurl.openConnection().getInputStream();
			b = BitmapFactory.decodeStream(in);  
			in.close();
		} catch (Exception e) {  
		}
		return b;
		
	}

	/**
	 * Types 0 to 3 map to fixed names and any other type to "bm" plus the number, such as "bm17".
	 * The file is overwritten and the text is written in the default charset. Errors are only
	 * logged.
	 */
	public static void saveFeedFile(Context con, String data, int type) {
		  try {
			  String ty = "";
			  if (type == 0)
				  ty = FILENAME;
			  else if (type == 1)
				  ty = FILENAME_FOREX;
			  else if (type == 2)
				  ty = FILENAME_CATEGS;
			  else if (type == 3)
				  ty = FILENAME_SOCIAL;
			  else
				  ty = "bm"+type;
		      FileOutputStream fos =
		    		  con.openFileOutput(ty, Context.MODE_PRIVATE);
		      fos.write(data.getBytes());
		      fos.close();
		  } catch (Exception e) {
			  Log.i("absnews", "error saveFile: "+ e.toString());
		  }
	}

	/**
	 * Type 3 returns "na" without reading anything. Type 4 returns the names of all files
	 * containing "bm", each followed by "##", such as "bm5##bm9##". Other types read the matching
	 * file, and a missing or unreadable file also gives "na".
	 */
	public static String openFeedFile(Context con, int type) {
	  FileInputStream fis;
	  String ty = "";
	  StringBuffer buffer = new StringBuffer();
	  if (type == 0)
		  ty = FILENAME;
	  else if (type == 1)
		  ty = FILENAME_FOREX;
	  else if (type == 2)
		  ty = FILENAME_CATEGS;
	  else if (type == 3)
		  return "na";
	  else if (type == 4) {
		  // list of saved bookmark files, separated by "##"
		  for (int i = 0; i < con.fileList().length; i++) 
			  if (con.fileList()[i].contains("bm")) 
				  buffer.append(con.fileList()[i]+"##");
	  }
	  
	  try {
		  if (type != 4) {
			  // Type 3 has already returned, so this branch opens only files 0 to 2; negatives and
			  // numbers of 5 or more open "bm" files.
			  if (type >= 0 && type <= 3) fis = con.openFileInput(ty);
			  else fis = con.openFileInput("bm"+type);
			  BufferedReader r = new BufferedReader(new InputStreamReader(fis));
			  String line;
			  // Lines are joined with no separator, so line breaks in the saved data are lost.
			  while ((line = r.readLine()) != null) {
				  buffer.append(line);
			  }
			  fis.close();
			  r.close();
		  }
	  } catch(Exception e) {
		  return "na";
	  }
	 
	  return buffer.toString();
	}
	
	public static void checkPrefs(Context c, String s) {
		// An empty argument means the categories are loaded from the cache file of type 2.
		PrefCategory.savedPrefs = s.equals("") ? openFeedFile(c, 2) : s;
	     // The == test matches the "na" literal that openFeedFile returns, and then the default
	     // categories are used. Otherwise the text is split on '#', so "Latest#Sports" gives two
	     // items and NUM_ITEMS becomes 2.
	     if (PrefCategory.savedPrefs == "na")
	    	 AbsNews.categList = AbsNews.defaultCateg;
	     else
	    	 AbsNews.categList = PrefCategory.savedPrefs.split("#");
	     AbsNews.NUM_ITEMS = AbsNews.categList.length;	
	}
	
	public static void showLoad(Context con, String txt) {
		if (!isLoading) {
			isLoading = true;
			pd = ProgressDialog.show(con, "Example News", txt, true);
		}
	}
	
	public static void hideLoad() {
		if (isLoading) {
			isLoading = false;
			pd.dismiss();
		}
	}	

	/**
	 * Item 0 passes all the values to FBManager. The other item sends only the title and link, as
	 * "title link", through the system chooser.
	 */
	public static void share(final Activity act, final Context con, final String title, final String text, final String link, final String img) {
		 ShareItem[] items = new ShareItem[] {
				 new ShareItem("Facebook", R.drawable.fb_icon),
                 new ShareItem("Choose installed application", android.R.drawable.ic_menu_search),
		 };
		 ListAdapter adapter = new ArrayAdapter<ShareItem>(
	                con, 
	                android.R.layout.select_dialog_item, 
	                android.R.id.text1, 
	                items){
	         public View getView(int position, View convertView, ViewGroup parent){
	             View v = super.getView(position, convertView, parent);
	             try {
	            	 TextView tv = (TextView)v.findViewById(android.R.id.text1);

	            	 // show the item's icon left of its text
	            	 Drawable draw = AbsNews.res.getDrawable(items[position].icon);		
	            	 // Converts 45 dp to pixels with rounding; at density 2.0 this gives (int)(90
	            	 // + 0.5) = 90, and the padding becomes 10.
	            	 int dp = (int) (45*AbsNews.res.getDisplayMetrics().density + 0.5f);
	            	 draw.setBounds(0, 0, dp, dp);	            	 
	            	 tv.setCompoundDrawables(draw, null, null, null);
	            	 dp = (int) (5*AbsNews.res.getDisplayMetrics().density + 0.5f);
	            	 tv.setCompoundDrawablePadding(dp);
	             } catch (Exception e) {
	            	 Log.i("absnews", e.toString());
	             }	             
	             return v;
	         }
	     };
	 new AlertDialog.Builder(con)
     .setTitle("Share")
     .setAdapter(adapter, new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int item) {
        	 if (item == 0) {
        		 FBManager.sendtoFacebook(act, con, title, text, link, img);
        	 }
        	 else {
        		 Intent i = new Intent(Intent.ACTION_SEND);
		         i.setType("text/plain");
        	 
		         i.putExtra(Intent.EXTRA_SUBJECT, title);
		         i.putExtra(Intent.EXTRA_TEXT, title+" "+link);
		         con.startActivity(Intent.createChooser(i, "Share via installed application"));
        	 }
         }
     }).show();

	}
		

	/**
	 * Checks only the Wi-Fi network, so a device on mobile data gives false here.
	 */
	public static boolean isNetworkAvailable(Context con) {
		  ConnectivityManager manager = (ConnectivityManager)con.getSystemService(Context.CONNECTIVITY_SERVICE); 
		  NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		  return networkInfo.isConnected();
	}
	
	public static boolean isOnline(Context ctx) {
	    ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    // Counts any active network type, and a connection still being set up also gives true.
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
	}
	
    public static void alertbox(Context con, String title, String mymessage) {
    	   new AlertDialog.Builder(con)
    	      .setMessage(mymessage)
    	      .setTitle(title)
    	      .setCancelable(true)
    	      .setNeutralButton(android.R.string.ok,
    	         new DialogInterface.OnClickListener() {
    	         public void onClick(DialogInterface dialog, int whichButton){
    	         dialog.cancel();
    	         }
    	         })
    	      .show();
    }	
    
    public static void showToast(Context con, String txt) {
	  Toast.makeText(con, txt, Toast.LENGTH_SHORT).show();
    }	
    
    /**
     * Parses in the default time zone and reformats in the locale's default date-time style; input
     * that doesn't parse is returned unchanged.
     */
    public static String toDateString(String s) {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	try {
    		s = DateFormat.getDateTimeInstance().format(sdf.parse(s));
		} catch (ParseException e) {
			Log.i("absnews", "error toDateString");
		}
    	return s;
    }

    public static String getEpoch(Context c, Date date) {
    	String dt = "";
	    try {
			SimpleDateFormat sdf = new SimpleDateFormat("MMM dd hh:mm yyyy");
			// Always formats in UTC+8, whatever the device zone; "hh" is a 12-hour clock with no
			// AM/PM marker.
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+0800"));
			dt = sdf.format(date);
			return dt;
	    } catch (Exception e) {
	    	Log.i("absnews", "error getEpoch "+ e.toString());
	    	return dt;
	    }
    }

    public static String getEpoch(Context c, String s) {
    	long when;
    	
        try {
            // For "Wed Aug 27 13:08:45 +0000 2008", substring drops "Wed " and the regex removes
            // "+0000 ", leaving "Aug 27 13:08:45 2008". Only a "+" offset is removed, so other
            // offsets fail to parse and "" is returned.
            String dt = s.substring(4).replaceAll("\\+[0-9]{1,4}\\s", "");
    		SimpleDateFormat sdf = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
    		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
    		Date date = sdf.parse(dt);
    		when = date.getTime();
    		
        } catch (Exception e) {
        	Log.i("absnews", "error getEpoch "+ e.toString());
        	return "";
        }
  
        // Gives a time relative to now, counted down to seconds, and switches to an absolute date
        // once the time is more than a week away.
        return (String) DateUtils.getRelativeDateTimeString(c, when, DateUtils.SECOND_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 0);
    }
    
    /**
     * Decodes an image downsampled by a power of two, halving while
     * both sides stay at least 100 pixels.
     * 
     * @param selectedImage path of the image file
     * @return the decoded bitmap
     * @throws Exception
     * 
    */
    public static Bitmap resizeImage(String selectedImage, Context con)
			throws Exception {
    	
    	final int THUMBNAIL_SIZE = 100;

		BitmapFactory.Options firstOptions = new BitmapFactory.Options();
		firstOptions.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(selectedImage, firstOptions);

		int width_tmp = firstOptions.outWidth, height_tmp = firstOptions.outHeight;
		int scale = 1;

		// For a 1000x800 image the sizes halve to 500x400, 250x200 and 125x100, so scale becomes
		// 8; the next halving to 62 stops the loop.
		while (width_tmp / 2 >= THUMBNAIL_SIZE && height_tmp / 2 >= THUMBNAIL_SIZE) {
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		BitmapFactory.Options secondOptions = new BitmapFactory.Options();
		// With inJustDecodeBounds left false, this second pass decodes the pixels at the reduced
		// size.
		secondOptions.inSampleSize = scale;

		return BitmapFactory.decodeFile(selectedImage, secondOptions);
	}
    
    public static void CopyStream(InputStream is, OutputStream os) throws IOException
    {
        final int buffer_size=1024;
        byte[] bytes=new byte[buffer_size];
        for(;;)
        {
          // Copies up to 1024 bytes per pass until end of stream. Neither stream is closed
          // here, and a read or write error goes to the caller.
          int count=is.read(bytes, 0, buffer_size);
          if(count==-1)
              break;
          os.write(bytes, 0, count);
        }
    }	
    
    public static void saveTextSize(float size) {
    	SharedPreferences.Editor editor = mPreferences.edit();
    	editor.putFloat("textSize", size);
    	// commit writes synchronously on the calling thread.
    	editor.commit();
    }
}
