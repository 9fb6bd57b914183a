/*
 * Builds one category page: the category name, a color strip from AbsNews.colors, and up to eight
 * title and thumbnail slots filled from AbsNews.reader for category mNum. Names containing
 * "Global" are shown with hyphens replaced by spaces, and the last category hides the nextCateg
 * view.
 */
package com.evronia.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class CategoryFragment extends Fragment {
	int mNum;
	ImageView iv;

    static CategoryFragment newInstance(int num){
        CategoryFragment f = new CategoryFragment();
        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);
        return f;
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Falls back to category 1 when no arguments are set.
		mNum = getArguments() != null ? getArguments().getInt("num") : 1;		
	}
    
    @Override
    public void onSaveInstanceState (Bundle outState){
    	if (outState.isEmpty()) {
    		outState.putBoolean("bug:fix", true);
    	}
    	super.onSaveInstanceState(outState);	     	
    } 

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	View mView  = inflater.inflate(R.layout.scroller, container, false);      	
    	((TextView) mView.findViewById(R.id.text)).setText(!AbsNews.categList[mNum].contains("Global") ? AbsNews.categList[mNum] : AbsNews.categList[mNum].replace("-", " "));
    	mView.findViewById(R.id.colorLine).setBackgroundColor(AbsNews.res.getColor(AbsNews.colors[mNum]));
    	
    	// Length minus one is the last category, which has no next page.
    	if (mNum == AbsNews.categList.length - 1) mView.findViewById(R.id.nextCateg).setVisibility(View.GONE);
    	
        for(int x=0; x<8; x++){
        	// Each slot has its own try, so a failure in one slot is logged and the remaining
        	// slots still fill.
        	try {
	        	((TextView) Utils.getView(mView, x, "tv")).setText(AbsNews.reader.getTitle(mNum, x)); 
	        	iv = ((ImageView) Utils.getView(mView, x, "img"));
	        	AbsNews.imageLoader.DisplayImage(AbsNews.reader.getThumb(mNum, x), iv, false);
        	}catch (Exception e) {
        		Log.i("absnews", "error categoryFragment: " + e.toString());
        	}
        }        
    return mView;
    }
}
