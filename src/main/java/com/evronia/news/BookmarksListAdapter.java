/*
 * Shows two parallel arrays as two-line rows, with the title from list and the date from list2 at
 * the same position. The row count comes from list, so list2 must be at least as long.
 */
package com.evronia.news;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TwoLineListItem;

public class BookmarksListAdapter extends ArrayAdapter<String> {
	private final Activity context;
	private final String[] list, list2;

	public BookmarksListAdapter(Activity context, String[] list, String[] list2) {
		super(context, R.layout.forex_item, list);
		this.context = context;
		this.list = list;
		this.list2 = list2;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		TwoLineListItem rowView;
		if (view == null) {
		    // Rows come from bookmark_item, not from the forex_item layout given to the super
		    // constructor; recycled rows are reused as they are.
		    rowView = (TwoLineListItem) inflater.inflate(R.layout.bookmark_item, null, false);
		} else rowView = (TwoLineListItem) view;

		rowView.getText1().setText(list[position]);
		rowView.getText2().setText(list2[position]);
		
		return rowView;
	}
}
