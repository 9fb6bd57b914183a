package com.evronia.news;

import android.content.Context;
import android.os.AsyncTask;

public class SaveDataAsync extends AsyncTask<Integer, Integer, Integer> {
	Context con;
	String str;
	Boolean showedLoad = false;
	Boolean isSoc = false;

	SaveDataAsync(Context context, String feed, boolean social){
		con=context;
		str=feed;
		isSoc = social;
	}

	@Override
	protected void onPreExecute() {
		if(!isSoc){
			// The loading view is shown only if nothing else is loading. showedLoad records that this
			// task showed it, so only this task hides it.
			if(!Utils.isLoading){
				AbsNews.sh.post(AbsNews.runShowLoad);
				showedLoad=true;
			}
		}else{ SocialActivity.hand.post(SocialActivity.runSaveSocial); }	
	}

	@Override
	protected Integer doInBackground(Integer... ty) {		
		Utils.saveFeedFile(con, str, ty[0]);
		return ty[0];
	}

	protected void onPostExecute(Integer v) {	
		if(!isSoc){
			// Types 0 and 1 mark their reader as saved. Other types only hide the indicator.
			if(v==0){ AbsNews.reader.doneSaving = true; }
			else if(v==1){ AbsNews.forexReader.doneSaving = true; }	

			if(showedLoad){ AbsNews.sh.post(AbsNews.runHideLoad); }
		}else{ SocialActivity.hand.post(SocialActivity.runHideLoad); }		
	}	
}
