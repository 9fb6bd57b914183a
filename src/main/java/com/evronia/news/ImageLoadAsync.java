package com.evronia.news;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

/**
 * Downloads an article's picture and shows it in the page's artImg0. A failed download leaves the
 * view as it was.
 */
public class ImageLoadAsync extends AsyncTask<Integer, Void, Bitmap> {
	private View page;
	private String url;

	public ImageLoadAsync(View page, String url) {
		this.page = page;
		this.url = url;
	}

	protected Bitmap doInBackground(Integer... params) {
		return Utils.grabBitmap(url);
	}

	protected void onPostExecute(Bitmap b) {
		if (b != null) ((ImageView) page.findViewById(R.id.artImg0)).setImageBitmap(b);
	}
}
