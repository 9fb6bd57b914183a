package com.evronia.news;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Binds one row per unit. Currency and value for that row come from AbsNews.forexReader at the
 * same index; the flag is the drawable named after the unit in lower case, e.g. usd.
 */
public class ForexListAdapter extends ArrayAdapter<String> {
	private final Activity context;
	private final String[] units;

	public ForexListAdapter(Activity context, String[] unitArr) {
		super(context, R.layout.forex_item, unitArr);
		this.context = context;
		this.units = unitArr;
	}

	static class ViewHolder {
		public ImageView flag;
		public TextView unit;
		public TextView currency;
		public TextView value;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(R.layout.forex_item, null, true);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.flag = (ImageView) rowView.findViewById(R.id.flag);
			viewHolder.unit = (TextView) rowView.findViewById(R.id.unit);
			viewHolder.currency = (TextView) rowView.findViewById(R.id.currency);
			viewHolder.value = (TextView) rowView.findViewById(R.id.value);
			rowView.setTag(viewHolder);
		}

		ViewHolder holder = (ViewHolder) rowView.getTag();
		try {
			holder.flag.setImageResource(R.drawable.class.getField(units[position].toLowerCase()).getInt(0));
		} catch (Exception e) {
			// no flag for this unit
			holder.flag.setImageDrawable(null);
			Log.i("absnews", "no flag for " + units[position]);
		}
		holder.unit.setText(units[position]);
		holder.currency.setText(AbsNews.forexReader.getForexCurrency(position));
		holder.value.setText(AbsNews.forexReader.getForexValue(position));

		return rowView;
	}
}
