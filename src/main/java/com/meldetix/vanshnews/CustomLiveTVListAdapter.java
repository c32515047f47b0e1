/*
 * Shows live TV entries in their own row layout and fills only the id and title through the
 * inherited row helper, because live TV rows carry no reporter, date or body.
 */
package com.meldetix.vanshnews;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class CustomLiveTVListAdapter extends CustomListAdapter {
	public CustomLiveTVListAdapter(Activity activity, ArrayList listData) {
		super(activity, listData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return row(R.layout.live_tv_list_row_layout, convertView, parent, (NewsItem) getItem(position));
	}
}
