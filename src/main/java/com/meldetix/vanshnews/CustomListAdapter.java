/*
 * Turns a list of NewsItem objects into ListView rows. The shared row helper fills the id and
 * title, so a subclass can choose another layout and keep the rest. The id is written into a view
 * of the row, where a click handler can read it back.
 */
package com.meldetix.vanshnews;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** Shows news rows; a list that failed to load (null) shows none. */
public class CustomListAdapter extends BaseAdapter {
	final Activity activity;
	private final ArrayList listData;

	public CustomListAdapter(Activity activity, ArrayList listData) {
		this.activity = activity;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		// With a null list the count is 0, so the ListView never calls getItem, which would fail
		// on that list.
		return listData == null ? 0 : listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	View row(int layout, View convertView, ViewGroup parent, NewsItem item) {
		View row = convertView != null ? convertView : activity.getLayoutInflater().inflate(layout, parent, false);
		((TextView) row.findViewById(R.id.nid)).setText(item.nid);
		((TextView) row.findViewById(R.id.title)).setText(item.title);
		return row;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsItem item = (NewsItem) getItem(position);
		View row = row(R.layout.list_row_layout, convertView, parent, item);
		((TextView) row.findViewById(R.id.reporter)).setText(item.reporter);
		((TextView) row.findViewById(R.id.date)).setText(item.date);
		((TextView) row.findViewById(R.id.news)).setText(item.news);
		return row;
	}
}
