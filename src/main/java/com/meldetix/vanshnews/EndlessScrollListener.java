package com.meldetix.vanshnews;

import android.content.Context;
import android.widget.AbsListView;

/** Asks for the next page, once per row count, when the list is scrolled near its end; page 1 is the screen's own. */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
	private int page = 1, lastTotal = 0, askedAt = 0;

	public EndlessScrollListener(Context context) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount < lastTotal) { // the list was refreshed
			page = 1;
			askedAt = 0;
		}
		lastTotal = totalItemCount;
		if (totalItemCount > askedAt && firstVisibleItem + visibleItemCount + 5 >= totalItemCount) {
			askedAt = totalItemCount;
			onLoadMore(++page, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public abstract void onLoadMore(int page, int totalItemsCount);
}
