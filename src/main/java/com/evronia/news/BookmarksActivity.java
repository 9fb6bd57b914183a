/*
 * Lists saved bookmarks with their dates, opens one in ArticleActivity when tapped, and deletes
 * one through a long-press context menu. The list is built from BookmarkManager's getTitlesArrBm
 * and getDatesArrBm. A StringIndexOutOfBoundsException from that load is treated as an empty list
 * and shows the empty_bm view. The options menu launches helper screens and Facebook logout. An
 * AdManager is started only when online and destroyed in onDestroy.
 */
package com.evronia.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.evronia.facebook.FBManager;

public class BookmarksActivity extends Activity {
    boolean adInit;
    AdManager ads;
	TextView em;
    ListView lv;
    BookmarksListAdapter bla;
 
    private OnItemClickListener itemClick = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			if (position == 0)AbsNews.tracker.trackPageView("/android/bookmarks/" + AbsNews.bman.getTitleBm(position));
			Utils.backHome = false;
			Bundle bundle = new Bundle();
			bundle.putInt("bcat", 99);
			// The row position doubles as the index into BookmarkManager's arrays, since the
			// adapter rows come from getTitlesArrBm in the same order.
			bundle.putInt("bart", position);
			Intent newIntent = new Intent(getApplicationContext(), ArticleActivity.class);
			newIntent.putExtras(bundle);
			startActivityForResult(newIntent, 0);
		}
	};
 
 	@Override
    public void onCreate(Bundle icicle) {
            super.onCreate(icicle);
            setContentView(R.layout.bookmarks);
            adInit = false;
            
	        lv = (ListView) findViewById(R.id.bmList);
        	em = (TextView) findViewById(R.id.empty_bm);
	        try {
				// Arguments evaluate left to right, so getTitlesArrBm reloads the arrays before
				// getDatesArrBm returns the matching dates.
				bla = new BookmarksListAdapter(this, AbsNews.bman.getTitlesArrBm(), AbsNews.bman.getDatesArrBm());
				lv.setAdapter(bla);
			} catch (StringIndexOutOfBoundsException e) {
				// Reached when the bookmark listing is empty, as traced in
				// BookmarkManager.getTitlesArrBm.
				em.setVisibility(View.VISIBLE);
			}
        	
        	AbsNews.tracker.trackPageView("/android/bookmarks/");
	        lv.setOnItemClickListener(itemClick);
	        registerForContextMenu(lv);	        

            // adInit is set only after ads is created, so onDestroy never calls destroy on a null
            // AdManager.
            if (Utils.isOnline(this)) {
            	ads = new AdManager(this);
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
  		// Logout shows only with an active Facebook session; the bookmarks item is hidden because
  		// this screen is the bookmarks list.
  		menu.findItem(R.id.fblogout_pref).setVisible(FBManager.isActive());
  		menu.findItem(R.id.bookmarks_pref).setVisible(false);
  		menu.findItem(R.id.invert_pref).setVisible(false);
 		return true;
 	}
 	
	@Override
 	public boolean onOptionsItemSelected(MenuItem item) {
 	    int itemId = item.getItemId();
 	    Intent i;
 	    boolean retList;
 	    switch (itemId) {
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
            retList = super.onOptionsItemSelected(item);
            break;
        }
        return retList;
 	    }
	
	   @Override
	    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
	      super.onCreateContextMenu(menu, v, menuInfo);
	      AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
	      // Reads the title array filled by the last getTitlesArrBm, so the header matches the row
	      // only while the list and the arrays agree.
	      menu.setHeaderTitle(AbsNews.bman.btitles[info.position]);
	      
	      MenuInflater inflater = getMenuInflater();
	      inflater.inflate(R.menu.context_menu, menu);
	    }
	   
	   @Override
	    public boolean onContextItemSelected(MenuItem item) {
	      AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
	      boolean returnList = false; 
	      switch (item.getItemId()) {
	      // Deletes the file named "bm" plus the hashCode of the row's title string, the same hash
	      // setBookmark passes to saveFeedFile, then reloads the list. If the listing is now
	      // empty, the load throws and the empty view replaces the list.
	      case R.id.delete_bm: 
	        // Remove the bookmark
	        deleteFile("bm" + lv.getItemAtPosition(info.position).hashCode());	        			
	        try {
				bla = new BookmarksListAdapter(this, AbsNews.bman.getTitlesArrBm(), AbsNews.bman.getDatesArrBm());
				lv.setAdapter(bla);
			} catch (StringIndexOutOfBoundsException e) {
				em.setVisibility(View.VISIBLE);
				lv.setVisibility(View.GONE);
			}
	        
	        returnList = true;
	        break;
	      default:
	        returnList = super.onContextItemSelected(item);
	        break;
	      }
	      return returnList;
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
