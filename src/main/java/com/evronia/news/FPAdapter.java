/*
 * Serves ViewPager pages according to pageType: 1 gives eight ArticleFragments, 2 gives one
 * BookmarkArticleFragment per bookmark, and any other value gives one CategoryFragment for each of
 * AbsNews.NUM_ITEMS.
 */
package com.evronia.news;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

  public class FPAdapter extends FragmentPagerAdapter {
	  private int pageType;
	  private Activity activity;
	  
        public FPAdapter(FragmentManager fm, Activity activity, int type) {
            super(fm);
            this.activity = activity;
            pageType = type;
        } 
        
        @Override
       public int getCount() {
    	   // For type 2 the count is the bookmark listing last read, so BookmarkManager must have
    	   // loaded it before the pager asks.
    	   return pageType == 1 ? 8 : pageType == 2 ? AbsNews.bman.getListLen() : AbsNews.NUM_ITEMS;        	
        }

        @Override
        public Fragment getItem(int position) {
        	  return pageType == 1 ? ArticleFragment.newInstance(position, activity) : pageType == 2 ? 
        			  BookmarkArticleFragment.newInstance(position, activity) : CategoryFragment.newInstance(position); 
        }
        
		@Override
	    public int getItemPosition(Object object) { 
			return FragmentPagerAdapter.POSITION_NONE;
	        // Causes adapter to reload all Fragments when
	        // notifyDataSetChanged is called
	     } 
    }
