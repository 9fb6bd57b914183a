/*
 * Refreshes the article and forex feeds in the background, with a progress bar shown in place of
 * the refresh control meanwhile. The work goes through the readers and views held statically in
 * AbsNews, using Utils.urls[0] and [1]. Afterwards it shows or hides the forex rate and refreshes
 * the article list.
 */
package com.evronia.news;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

public class UpdateArticlesAsync extends AsyncTask<Integer, Integer, Boolean> {
	@Override
    protected void onPreExecute() {
		AbsNews.refresh.setVisibility(View.GONE);
		AbsNews.pb.setVisibility(View.VISIBLE);
    }

    @Override
    protected Boolean doInBackground(Integer... position) {
    	AbsNews.reader.readerOnline(Utils.urls[0]);
    	AbsNews.forexReader.readerOnline(Utils.urls[1]);
    	return true;
    }
    
	@Override
    protected void onPostExecute(Boolean result) {
		
		if (!AbsNews.forexReader.forexError) {
			try {
				// Shows the first forex value, for example "$1 = P56.2"; an exception while
				// reading or showing it is logged and leaves the view as it was.
				AbsNews.forexDisp.setText("$1 = P" + AbsNews.forexReader.getForexValue(0));
				AbsNews.forexView.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				Log.i("absnews", "error forex display");
			}
		} else {
			AbsNews.forexView.setVisibility(View.GONE);
		}
    	
        try {
        	// haveNewData is set just before the test, so only backHome decides the refresh; when
        	// not home, the flag stays true.
        	Utils.haveNewData = true;
        	if (Utils.backHome && Utils.haveNewData) {
        		AbsNews.mAdapter.notifyDataSetChanged();
        		Utils.haveNewData = false;
        	}	        	        	
        	AbsNews.pb.setVisibility(View.GONE);
  		    AbsNews.refresh.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        	Log.i("absnews", "error update articles: "+ e.toString());
        }
    }
}
