/*
 * Fills the rows of the social feed list. Names come from the adapter's array, while date, text
 * and profile image for the same position come from SocialActivity.socialReader and socImgLoader,
 * so names[i] must line up with the reader's item i. New rows are inflated once and tagged with a
 * ViewHolder; recycled rows reuse it.
 */
package com.evronia.news;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class SocialListAdapter extends ArrayAdapter<String> {
	private final Activity context;
	/**
	 * Kept so getView can look up the name by position.
	 */
	private final String[] names;
	
	public SocialListAdapter(Activity context, String[] nameArr) {
		super(context, R.layout.social_item, nameArr);
		this.context = context;
		this.names = nameArr;
	}
	
	static class ViewHolder {
	    public TextView info;
	    public TextView text;
	    public ImageView profile;
	  }
	
	@Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    View rowView = convertView;
	    // A recycled row already carries its holder, so inflation and findViewById run only for
	    // new rows.
	    if (rowView == null) {
	      LayoutInflater inflater = context.getLayoutInflater();
	      rowView = inflater.inflate(R.layout.social_item, null, true);
	      // configure view holder
	      ViewHolder viewHolder = new ViewHolder();
	      viewHolder.info = (TextView) rowView.findViewById(R.id.nameDate);
	      viewHolder.text = (TextView) rowView.findViewById(R.id.tweet);
	      viewHolder.profile = (ImageView) rowView.findViewById(R.id.profImg);
	      rowView.setTag(viewHolder);
	    }

	    // fill data
	    ViewHolder holder = (ViewHolder) rowView.getTag();
	    // Name and date are joined with one space.
	    holder.info.setText(names[position]+" "+SocialActivity.socialReader.getSocialDate(position));
	    holder.text.setText(SocialActivity.socialReader.getSocialText(position));
	    // Rows are reused, so the image is set again on every call or a recycled row would keep
	    // the previous item's picture.
	    SocialActivity.socImgLoader.DisplayImage(SocialActivity.socialReader.getSocialImg(position), holder.profile, false);

	    return rowView;
	  }	
}
