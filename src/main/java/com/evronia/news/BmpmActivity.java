/*
 * Collects a reader's report and hands it to the system's send chooser. addAttachment asks for an
 * image. onActivityResult turns the returned Uri into a file path, shows a thumbnail and keeps the
 * Uri in picture. submitReport checks the text and the terms box, then sends the text, sender and
 * location, plus the picture as a stream when one is kept.
 */
package com.evronia.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/**
 * The reader's report form. A picked picture shows as a thumbnail and goes with the report to the
 * system's send chooser.
 */
public class BmpmActivity extends Activity {
	private static final int PICK_IMAGE = 1;
	/**
	 * Set only after the thumbnail and name have been shown, so a picture that failed to load
	 * isn't sent; stays null until then.
	 */
	Uri picture;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.bmpm_input);
		AbsNews.tracker.trackPageView("/android/bmpm/");
	}

	public void addAttachment(View v) {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.setType("image/*");
		startActivityForResult(Intent.createChooser(i, "Select picture"), PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request, a cancelled pick or a result without a Uri leaves the form as it was.
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) return;
		Uri uri = data.getData();
		// For a file Uri the path is used as is; a content Uri's path is replaced below.
		String path = uri.getPath();
		// A content Uri gives the file path through the MediaStore DATA column.
		if ("content".equals(uri.getScheme())) {
			Cursor c = getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
			if (c != null) {
				// An empty cursor leaves the Uri's own path.
				if (c.moveToFirst()) path = c.getString(0);
				c.close();
			}
		}
		try {
			((ImageView) findViewById(R.id.attachment)).setImageBitmap(Utils.resizeImage(path, this));
			((TextView) findViewById(R.id.attachment_name)).setText(new File(path).getName());
			picture = uri;
		} catch (Exception e) {
			Log.i("absnews", "error attachment " + e.toString());
		}
	}

	public void showTerms(View v) {
		View terms = getLayoutInflater().inflate(R.layout.bmpm_terms, null);
		((TextView) terms.findViewById(R.id.termsView)).setText(R.string.bmpmterms);
		new AlertDialog.Builder(this)
			.setTitle(R.string.termstitle)
			.setView(terms)
			.setNeutralButton(android.R.string.ok, null)
			.show();
	}

	public void submitReport(View v) {
		String report = ((EditText) findViewById(R.id.report_text)).getText().toString().trim();
		// Text of only whitespace counts as empty after the trim.
		if (report.length() == 0) {
			Utils.alertbox(this, "Report", "Please write your report before sending it.");
			return;
		}
		if (!((CheckBox) findViewById(R.id.termsAgree)).isChecked()) {
			Utils.alertbox(this, "Report", "Please agree to the terms and conditions before sending your report.");
			return;
		}
		Intent i = new Intent(Intent.ACTION_SEND);
		if (picture != null) {
			i.setType("image/*");
			i.putExtra(Intent.EXTRA_STREAM, picture);
		} else {
			i.setType("text/plain");
		}
		i.putExtra(Intent.EXTRA_SUBJECT, "Report");
		i.putExtra(Intent.EXTRA_TEXT, "Sender: " + ((EditText) findViewById(R.id.sender)).getText()
				+ "\nLocation: " + ((EditText) findViewById(R.id.location)).getText() + "\n\n" + report);
		startActivity(Intent.createChooser(i, "Send report via"));
	}
}
