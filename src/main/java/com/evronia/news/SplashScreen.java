/*
 * Shows a splash layout labelled with the app's version name and, on the first launch of each
 * version, clears the activity's preferences and deletes the cached feed files. A background
 * thread then waits up to splashTime milliseconds, polling every 100 ms, before it finishes this
 * activity and starts AbsNews. A touch sets the shared active flag to false, which ends the wait
 * early. The preferences object is stored in Utils.mPreferences so other code can reach it.
 */
package com.evronia.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

public class SplashScreen extends Activity {
	protected boolean active = true;
	protected int splashTime = 3000;
	public static String verName = "";
	protected boolean firstRunPref;	
	private Context con = this;
	
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.splash);
	    try {
	    	verName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
	    } catch (Exception e) {
	    	Log.v("absnews", "splash error "+ e.toString());
	    }
	    ((TextView)findViewById(R.id.ver)).setText("v" + verName);
	    // Utils.saveTextSize writes through this static reference, so it needs this line to have
	    // run first.
	    Utils.mPreferences = getPreferences(Context.MODE_PRIVATE);    
	    // The key includes the version name, so each new version reads its own flag, which is
	    // absent and therefore true.
	    firstRunPref = Utils.mPreferences.getBoolean("com.evronia.news.firstTime" + verName, true);

	    //first run of this version: reset preferences and cached feeds
	    if (firstRunPref) {
	    	SharedPreferences.Editor edit = Utils.mPreferences.edit();
		    edit.putBoolean("com.evronia.news.firstTime" + verName, false);
	    	// The editor applies clear() before the puts on commit, whatever the call order, so
	    	// the false flag written above survives.
	    	edit.clear();
	    	edit.commit();
	    	deleteFile("json_file");
	    	deleteFile("json_file_news");
	    	deleteFile("json_file_forex");
	    	deleteFile("json_file_social");
	    	deleteFile("json_file_categs");
	    }
	    
	    Thread splashTread = new Thread() {
	        @Override
	        public void run() {
	            try {
	                int waited = 0;
	                while(active && (waited < splashTime)) {
	                    sleep(100);
	                    // After a touch, waited stops growing and the loop exits on the next check
	                    // of active.
	                    if(active) {
	                        waited += 100;
	                    }
	                }
	            } catch(InterruptedException e) {
	                // do nothing
	            } finally {
	                // Runs after the normal wait and after an interruption alike, so AbsNews is
	                // always started.
	                finish();
		            	Intent fIntent = new Intent(con.getApplicationContext(), AbsNews.class);
					    startActivity(fIntent);
	            }
	        }
	    };
	    splashTread.start();	 
	}
	
	public boolean onTouchEvent(MotionEvent evt) {
	    if(evt.getAction() == MotionEvent.ACTION_DOWN) {
	        active = false;
	    }
	    // Every touch is consumed, but only a press-down ends the splash.
	    return true;
	}    
}
