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
	private static final int ENTRIES_PER_AD = 5;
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

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	private boolean isAd(int position) {
		return position % (ENTRIES_PER_AD + 1) == ENTRIES_PER_AD;
	}

	private int entryPosition(int position) {
		return position - position / (ENTRIES_PER_AD + 1);
	}

	@Override
	public int getCount() {
		int entries = delegate.getCount();
		return entries + entries / ENTRIES_PER_AD;
	}

	@Override
	public Object getItem(int position) {
		return isAd(position) ? null : delegate.getItem(entryPosition(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isAd(position) ? 1 : 0;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return !isAd(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (!isAd(position)) {
			return delegate.getView(entryPosition(position), convertView, parent);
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
