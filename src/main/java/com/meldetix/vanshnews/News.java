/*
 * Shows the news ten rows to a page, and LoadNews fetches each page in the background. The first
 * page loads at creation, later pages come from an EndlessScrollListener, and a refresh loads page
 * 1 again. Loading, refreshing and most menu screens first check the network through online(),
 * which shows an alert when offline. Clicking a row opens NewsDetail with the id and title read
 * from that row's views. At a start with no stored registration id, the screen registers with GCM
 * and shares the id with the app server.
 */
package com.meldetix.vanshnews;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.meldetix.vanshnews.gcm.ShareExternalServer;

import java.io.IOException;
import java.util.ArrayList;

/** The launcher: the news page by page, newest first; on its first start it registers for push notifications. */
public class News extends Activity {
	public static final String SENDER_ID = "XXXXXXXXXXXX";
	ArrayList news_details;
	ListView lv1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		lv1 = (ListView) findViewById(R.id.custom_list);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(News.this, NewsDetail.class);
				i.putExtra("id", ((TextView) view.findViewById(R.id.nid)).getText().toString());
				i.putExtra("title", ((TextView) view.findViewById(R.id.title)).getText().toString());
				open(i);
			}
		});
		// The scroll listener is set only when the device is online at creation, so a screen
		// opened offline never loads more pages, even after a refresh.
		if (online()) {
			new LoadNews().execute(1);
			lv1.setOnScrollListener(new EndlessScrollListener(this) {
				@Override
				public void onLoadMore(int page, int totalItemsCount) {
					new LoadNews().execute(page);
				}
			});
		}
		final SharedPreferences prefs = getSharedPreferences("gcm", MODE_PRIVATE);
		if (prefs.getString("regId", "").isEmpty()) {
			final GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					try {
						String regId = gcm.register(SENDER_ID);
						new ShareExternalServer().shareRegIdWithAppServer(getApplicationContext(), regId);
						// The id is stored only after it has been shared, so an IOException in
						// either step leaves the preference empty and registration is tried again
						// at the next creation.
						prefs.edit().putString("regId", regId).commit();
					} catch (IOException ex) {
					}
					return null;
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	private boolean online() {
		if (NetworkUtil.checkInternetConnection(this)) {
			return true;
		}
		Utils.showAlertDialog(this, "No Internet Connection", "You don't have internet connection.", false);
		return false;
	}

	private void open(Intent i) {
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.news_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.news_menuRefresh:
			if (online()) {
				new LoadNews().execute(1);
			}
			return true;
		case R.id.news_menuVideo:
			if (online()) {
				open(new Intent(this, Video.class));
			}
			return true;
		case R.id.news_menuFeedback:
			if (online()) {
				open(new Intent(this, Feedback.class));
			}
			return true;
		case R.id.news_menuDeveloper:
			open(new Intent(this, Developer.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// Loads one page of news: page 1 replaces the list, a later page is appended to it.
	private class LoadNews extends AsyncTask<Integer, Void, ArrayList> {
		int page;

		@Override
		protected ArrayList doInBackground(Integer... pages) {
			try {
				return DatabaseUtil.getListData(page = pages[0], 10, "");
			} catch (Exception ex) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(ArrayList rows) {
			// A later page keeps the first visible row, because setting a new adapter below jumps
			// back to the top.
			int position = page == 1 ? 0 : lv1.getFirstVisiblePosition();
			// If the first page failed, news_details is null and the next page replaces it instead
			// of being appended. A failed page 1 leaves it null, which shows as an empty list.
			if (page == 1 || news_details == null) {
				news_details = rows;
			} else if (rows != null) {
				news_details.addAll(rows);
			}
			lv1.setAdapter(new CustomListAdapter(News.this, news_details));
			lv1.setSelectionFromTop(position, 0);
		}
	}
}
