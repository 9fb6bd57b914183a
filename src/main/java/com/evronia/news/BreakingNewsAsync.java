/*
 * Fetches breaking news for a URL on a background thread and, when a result arrives, shows its
 * first string in the breaking-news bar after the AbsNews.bntitle prefix, then calls
 * AbsNews.startBreaking. A null result leaves the bar as it was.
 */
package com.evronia.news;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.method.ScrollingMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

public class BreakingNewsAsync extends AsyncTask<String, Integer, String[]> {
	
	private Activity activity;
    private RelativeLayout rl;
    private TextView tv;
    private FrameLayout gradient;
	
    public BreakingNewsAsync(Activity a) {
		activity = a;
	}
	
	protected String[] doInBackground(String... urls) {		
		try {  
			rl = (RelativeLayout) activity.findViewById(R.id.breakingCont);
		    tv = (TextView) activity.findViewById(R.id.breakingText);
		    gradient = (FrameLayout) activity.findViewById(R.id.breakingGradient);
		} catch(Exception e){
			Log.i("absnews", "error breaking async " + e.toString());
		}

		return AbsNews.breakingReader.getBreakingNews(urls[0]);
     }
 
     protected void onPostExecute(String [] result) {    	 
    	 if (result != null) {
    		 try {
    			 // The SPANNABLE buffer lets the text be cast to Spannable below. The first 14
    			 // characters get a red background, and the spanned text is kept in
    			 // AbsNews.bnText.
    			 tv.setText(AbsNews.bntitle + result[0], BufferType.SPANNABLE);
    			 tv.setMovementMethod(new ScrollingMovementMethod());
    			 AbsNews.bnText = (Spannable)tv.getText();
    			 AbsNews.bnText.setSpan(new BackgroundColorSpan(Color.RED), 0, 14, 0);
    			 rl.setVisibility(View.VISIBLE);
    			 gradient.setVisibility(View.VISIBLE);
    			 AbsNews.startBreaking();
    		 } catch(Exception e){
    			 Log.i("absnews", "error breaking " + e.toString());
    		 }
    	 }	 
     }
}
