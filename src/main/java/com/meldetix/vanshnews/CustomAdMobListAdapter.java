/*
 * Sits between a ListView and a content adapter and maps each position to a content row or a
 * banner ad row, five content rows then one ad. isEnabled fixes the pattern, and getItem,
 * getItemViewType and getView all follow it. Changes in the wrapped adapter are passed on, so the
 * list redraws with the new count.
 */
package com.meldetix.vanshnews;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/** Wraps a list adapter and puts one banner ad row after every fifth entry. */
public class CustomAdMobListAdapter extends BaseAdapter {
	private final Activity activity;
	private final BaseAdapter delegate;

	public CustomAdMobListAdapter(Activity activity, BaseAdapter delegate) {
		this.activity = activity;
		this.delegate = delegate;
		delegate.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public int getCount() {
		// Adds one row per five entries, rounded down. Ten entries give 12 rows with ads at 5 and
		// 11, and four entries give 4 rows and no ad.
		return delegate.getCount() * 6 / 5;
	}

	@Override
	public Object getItem(int position) {
		return isEnabled(position) ? delegate.getItem(position - position / 6) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return position % 6 != 5;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isEnabled(position) ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (isEnabled(position)) {
			// Subtracts the ad rows above the position: position 7 has 7/6 = 1 ad before it, so it
			// shows entry 6.
			return delegate.getView(position - position / 6, convertView, parent);
		}
		if (convertView == null) {
			AdView adView = new AdView(activity);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			adView.loadAd(new AdRequest.Builder().build());
			convertView = adView;
		}
		return convertView;
	}
}
