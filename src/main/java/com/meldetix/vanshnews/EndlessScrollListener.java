package com.meldetix.vanshnews;

import android.content.Context;
import android.widget.AbsListView;

/**
 * Asks for the next page once the list is scrolled to within a few rows of its end; page 1 is
 * loaded by the screen itself.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
	private static final int VISIBLE_THRESHOLD = 5;
	private int currentPage = 1;
	private int previousTotalItemCount = 0;
	private boolean loading = true;

	public EndlessScrollListener(Context context) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (totalItemCount < previousTotalItemCount) {
			// The list was replaced by a shorter one (a refresh): start again from page 2.
			currentPage = 1;
			previousTotalItemCount = totalItemCount;
			loading = totalItemCount == 0;
		}
		if (loading && totalItemCount > previousTotalItemCount) {
			loading = false;
			previousTotalItemCount = totalItemCount;
		}
		if (!loading && firstVisibleItem + visibleItemCount + VISIBLE_THRESHOLD >= totalItemCount) {
			currentPage++;
			loading = true;
			onLoadMore(currentPage, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public abstract void onLoadMore(int page, int totalItemsCount);
}
