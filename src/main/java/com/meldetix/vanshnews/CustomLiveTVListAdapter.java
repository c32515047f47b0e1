package com.meldetix.vanshnews;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/** Shows live TV rows: the stream's id (hidden) and its title. */
public class CustomLiveTVListAdapter extends CustomListAdapter {
	public CustomLiveTVListAdapter(Activity activity, ArrayList listData) {
		super(activity, listData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.live_tv_list_row_layout, parent, false);
		}
		NewsItem item = (NewsItem) getItem(position);
		((TextView) convertView.findViewById(R.id.nid)).setText(item.nid);
		((TextView) convertView.findViewById(R.id.title)).setText(item.title);
		return convertView;
	}
}
