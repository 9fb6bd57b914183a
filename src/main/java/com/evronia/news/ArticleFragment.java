package com.evronia.news;

import android.content.Context;

/**
 * The bookmark page over the news feed: article mNum of ArticleActivity.category.
 */
public class ArticleFragment extends BookmarkArticleFragment {

	static ArticleFragment newInstance(int num, Context c) {
		ArticleFragment f = new ArticleFragment();
		// The bookmark page keeps the context and builds the arguments.
		f.setArguments(BookmarkArticleFragment.newInstance(num, c).getArguments());
		return f;
	}

	@Override
	protected String title() {
		return AbsNews.reader.getTitle(ArticleActivity.category, mNum);
	}

	@Override
	protected String creator() {
		return AbsNews.reader.getCreator(ArticleActivity.category, mNum);
	}

	@Override
	protected String date() {
		return AbsNews.reader.getPubdate(ArticleActivity.category, mNum);
	}

	@Override
	protected String story() {
		return AbsNews.reader.getStory(ArticleActivity.category, mNum);
	}

	@Override
	protected String img() {
		return AbsNews.reader.getImg(ArticleActivity.category, mNum);
	}
}
