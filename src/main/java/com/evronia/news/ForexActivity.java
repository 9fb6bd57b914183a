/*
 * Shows forex rates: a closing-time label and a list of units, both from AbsNews.forexReader. An
 * AdManager is started only when online and destroyed in onDestroy. The options menu opens the
 * same screens as the bookmarks list plus the bookmarks list itself, and hides only the invert
 * item.
 */
package com.evronia.news;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.evronia.facebook.FBManager;

public class ForexActivity extends FragmentActivity {
    boolean adInit;
    AdManager ads;
    
 	@Override
    public void onCreate(Bundle icicle) {
            super.onCreate(icicle);
            setContentView(R.layout.forex);
            adInit = false;
            TextView tv;
            
	        tv = (TextView) findViewById(R.id.forexClosing);
	        // forexReader must already hold data, since both the label and the list read from it
	        // during creation.
	        tv.setText("As of " + AbsNews.forexReader.getForexClosing());
            
            ListView lv = (ListView) findViewById(R.id.forexList);
            lv.setAdapter(new ForexListAdapter(this, AbsNews.forexReader.getForexUnitArr()));

            // adInit is set only after ads is created, so onDestroy never calls destroy on a null
            // AdManager.
            if (Utils.isOnline(this)) {
            	ads = new AdManager(this, true);
            	ads.init();
            	adInit = true;
            }
    }
 	
 	@Override
 	public boolean onCreateOptionsMenu(Menu menu) {
 	    MenuInflater inflater = getMenuInflater();
 	    inflater.inflate(R.menu.in_menu, menu);
 	    return true;
 	}

  	@Override
 	public boolean onPrepareOptionsMenu(Menu menu) {
  		// Logout is offered only with an active Facebook session; unlike in BookmarksActivity, the
  		// bookmarks item stays visible here.
  		menu.findItem(R.id.fblogout_pref).setVisible(FBManager.isActive());
  		menu.findItem(R.id.invert_pref).setVisible(false);
 		return true;
 	}
 	
	@Override
 	public boolean onOptionsItemSelected(MenuItem item) {
 	    int itemId = item.getItemId();
 	    Intent i;
 	    boolean retList;
 	    switch (itemId) {
        case R.id.bookmarks_pref:
        	i = new Intent(getApplicationContext(), BookmarksActivity.class);
        	startActivityForResult(i, 3);
        	retList = true;
            break;        	
        case R.id.bmpm_pref:
        	i = new Intent(getApplicationContext(), BmpmActivity.class);
        	startActivityForResult(i, 2);
        	retList = true;
            break;
        case R.id.social_pref:
        	i = new Intent(getApplicationContext(), SocialActivity.class);
        	startActivityForResult(i, 4);
        	retList = true;
            break;
        case R.id.fblogout_pref:
        	FBManager.logout(this);
 			retList = true;
  	        break;
        case R.id.help_pref:
        	i = new Intent(getApplicationContext(), HelpActivity.class);
        	// The "boo" extra is set to true for HelpActivity, as in BookmarksActivity.
        	i.putExtra("boo", true);
        	startActivityForResult(i, 5);
            retList = true;
	        break;
        case R.id.terms_pref:
        	i = new Intent(Intent.ACTION_VIEW);
        	i.setData(Uri.parse("http://www.broadcaster.example/sites/default/files/Terms.html"));
        	startActivityForResult(i, 6);
            retList = true;
	        break;
        default:
            // Items not listed above go to the default handling, and its result is returned.
            retList = super.onOptionsItemSelected(item);
            break;
        }
        return retList;
 	    }
	
   @Override
	public void onDestroy() {		
		if (adInit) ads.destroy();
		super.onDestroy();
	}      
	
	@Override
	public void onAttachedToWindow() {
        super.onAttachedToWindow();
		// Requests a 32-bit RGBA window surface instead of the device's default pixel format.
		getWindow().setFormat(PixelFormat.RGBA_8888);
	}
}
