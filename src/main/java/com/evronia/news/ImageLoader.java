package com.evronia.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images off the UI thread and keeps them, in memory for this run and as files in the cache
 * folder across runs. A view shows only the image of its latest request, so a recycled row never
 * ends up with an older row's picture.
 */
public class ImageLoader {
	private Map<String, Bitmap> memory = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private Map<ImageView, String> views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private ExecutorService pool = Executors.newFixedThreadPool(3);
	private Handler handler = new Handler();
	private File cacheDir;

	public ImageLoader(Context context) {
		cacheDir = context.getCacheDir();
	}

	public void DisplayImage(final String url, final ImageView iv, boolean flag) {
		views.put(iv, url);
		Bitmap b = memory.get(url);
		iv.setImageBitmap(b);
		if (b != null) return;
		pool.submit(new Runnable() {
			public void run() {
				final Bitmap bmp = getBitmap(url);
				if (bmp != null) memory.put(url, bmp);
				handler.post(new Runnable() {
					public void run() {
						if (bmp != null && url.equals(views.get(iv))) iv.setImageBitmap(bmp);
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		File f = new File(cacheDir, String.valueOf(url.hashCode()));
		try {
			if (!f.exists()) {
				InputStream is = new URL(url).openStream();
				OutputStream os = new FileOutputStream(f);
				try {
					Utils.CopyStream(is, os);
				} finally {
					os.close();
					is.close();
				}
			}
			return BitmapFactory.decodeFile(f.getPath());
		} catch (Exception e) {
			f.delete(); // a part-copied image is not kept in the cache
			Log.i("absnews", "error image load: " + e.toString());
			return null;
		}
	}
}
