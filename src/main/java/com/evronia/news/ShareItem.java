package com.evronia.news;

/**
 * A row of the share dialog: the text it shows and the drawable drawn beside it.
 */
public class ShareItem {
	public final String text;
	public final int icon;

	public ShareItem(String text, int icon) {
		this.text = text;
		this.icon = icon;
	}

	@Override
	public String toString() {
		return text;
	}
}
