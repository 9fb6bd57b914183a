/*
 * Shows one saved bookmark as a pager page: title, creator and date lines, the story text, and an
 * image that ImageLoadAsync loads into the page view, all looked up by the index in the arguments.
 * A pinch on the page resizes the story text in pixel steps. The new size goes into the shared
 * ArticleActivity.tSize, so pages built later start at it. ArticleActivity.setSize runs when a
 * gesture that changed the size ends, and onCreate must run before touches arrive because the
 * touch listener feeds its detector.
 */
package com.evronia.news;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.TextView;

public class BookmarkArticleFragment extends Fragment {
	/**
	 * Index into BookmarkManager's arrays; falls back to 1 when no arguments are set.
	 */
	int mNum;
	static Context con;
	/**
	 * Story view, set in onCreateView and read by ScaleListener, so onScale needs the view to
	 * exist already.
	 */
	private TextView tv;
    private ScaleGestureDetector mScaleDetector;
    /**
     * prevVal holds the scale factor of the previous event in the current gesture and is reset to
     * 1 in onScaleBegin.
     */
    private float mScaleFactor, prevVal;
    /**
     * True once the current gesture has changed the size, so onScaleEnd calls
     * ArticleActivity.setSize only after a real change.
     */
    private boolean saveResized;

     /**
      * Keeps the context in a static field shared by all instances. onCreate builds the gesture
      * detector from the fragment's own activity, so a fragment that the system recreates works too.
      */
     static BookmarkArticleFragment newInstance(int num, Context c) {
    	 con = c;
    	 BookmarkArticleFragment f = new BookmarkArticleFragment();
        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);
        return f;
    }
     
     @Override
 	public void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		mNum = getArguments() != null ? getArguments().getInt("num") : 1;		
 		mScaleDetector = new ScaleGestureDetector(getActivity(), new ScaleListener());
 	}
     
     @Override
     public void onSaveInstanceState (Bundle outState){
     	// Adds one entry when the bundle is empty, so the state handed to the superclass is never
     	// empty.
     	if (outState.isEmpty()) {
     		outState.putBoolean("bug:fix", true);
     	}
     	super.onSaveInstanceState(outState);	     	
     } 

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	
    	int layoutId = ArticleActivity.invert ? R.layout.articleb : R.layout.article;
    	View mView = inflater.inflate(layoutId, container, false);                            
    	
        // This local tv shadows the field; only the story view below is kept in this.tv for
        // resizing.
        TextView tv = ((TextView) mView.findViewById(R.id.text2));
        tv.setText(title());
        tv = ((TextView) mView.findViewById(R.id.creator));
        tv.setText(creator());
        tv = ((TextView) mView.findViewById(R.id.pubdate));
        tv.setText(date());
        
        this.tv = ((TextView) mView.findViewById(R.id.story));        
        this.tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ArticleActivity.tSize);
        this.tv.setText(story());
        new ImageLoadAsync(mView, img()).execute(0);             
        mView.setOnTouchListener(touch);
    return mView;
    }

    // The bookmark shown. ArticleFragment overrides these to show a feed article instead.
    protected String title() { return AbsNews.bman.getTitleBm(mNum); }
    protected String creator() { return AbsNews.bman.getCreatorBm(mNum); }
    protected String date() { return AbsNews.bman.getDateBm(mNum); }
    protected String story() { return AbsNews.bman.getStoryBm(mNum); }
    protected String img() { return AbsNews.bman.getImgBm(mNum); }
    
    private OnTouchListener touch = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {			
			mScaleDetector.onTouchEvent(event);
			// Reports the touch as unhandled so the view's own touch handling still runs while
			// pinch events also feed the detector.
			return false;
		}
    }; 
     
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor = detector.getScaleFactor();
            if (detector.getScaleFactor() > 1.0f) {
            	// Growth adds the factor as pixels rather than multiplying. At 30px with a factor
            	// of 1.05 after prevVal 1, the step passes the .01 threshold and the size becomes
            	// 31.05px, clamped to TEXT_MIN..TEXT_MAX; a further step needs a factor more than
            	// .01 above the previous one.
            	if(tv.getTextSize() < AbsNews.TEXT_MAX && mScaleFactor - prevVal > .01) {
            		ArticleActivity.tSize = Math.max(AbsNews.TEXT_MIN, Math.min(tv.getTextSize() + mScaleFactor, AbsNews.TEXT_MAX));            		
            		saveResized = true;
            		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ArticleActivity.tSize);
            	}
            } else {
            	// Shrinking subtracts the factor: at 30px with a factor of 0.95 after prevVal 1,
            	// the size becomes 29.05px.
            	if(tv.getTextSize() > AbsNews.TEXT_MIN && prevVal - mScaleFactor > .01) {
            		ArticleActivity.tSize = Math.max(AbsNews.TEXT_MIN, Math.min(tv.getTextSize() - mScaleFactor, AbsNews.TEXT_MAX));
            		saveResized = true;
            		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ArticleActivity.tSize);
            	}
            }
            prevVal = mScaleFactor;
            return true;
        }
        
        @Override        
        public void onScaleEnd (ScaleGestureDetector detector){
        	if (saveResized) ArticleActivity.setSize();
        }
        
        @Override
        public boolean onScaleBegin (ScaleGestureDetector detector){
        	saveResized = false;
        	prevVal = 1;
        	return true;
        }
    }
    
}
