package com.meldetix.vanshnews;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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

import java.util.ArrayList;

/**
 * The launcher: lists the news page by page, newest first; tapping a row opens NewsDetail with
 * that row's id and title. On its first start it registers for push notifications.
 */
public class News extends Activity
{
	public static final String SENDER_ID = "XXXXXXXXXXXX";
	static final String REG_ID = "regId";

	ArrayList news_details;
	ListView lv1;
	int page = 1;
	private Menu optionsMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		lv1 = (ListView) findViewById(R.id.custom_list);

		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent i = new Intent(News.this, NewsDetail.class);
				i.putExtra("id", ((TextView) view.findViewById(R.id.nid)).getText().toString());
				i.putExtra("title", ((TextView) view.findViewById(R.id.title)).getText().toString());
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		if (NetworkUtil.checkInternetConnection(this))
		{
			new LoadNews(page, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			lv1.setOnScrollListener(new EndlessScrollListener(getApplicationContext())
			{
				@Override
				public void onLoadMore(int page, int totalItemsCount)
				{
					new LoadNews(page, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			});
		}
		else
		{
			Utils.showAlertDialog(this, "No Internet Connection", "You don't have internet connection.", false);
		}

		SharedPreferences prefs = getSharedPreferences("gcm", Context.MODE_PRIVATE);
		if (prefs.getString(REG_ID, "").isEmpty())
		{
			new RegisterApp(getApplicationContext(), prefs).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		optionsMenu = menu;
		getMenuInflater().inflate(R.menu.news_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.news_menuRefresh:
				if (NetworkUtil.checkInternetConnection(this))
				{
					setRefreshActionButtonState(true);
					new LoadNews(page, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				else
					Utils.showAlertDialog(this, "No Internet Connection", "You don't have internet connection.", false);
				break;
			case R.id.news_menuVideo:
				openIfConnected(Video.class);
				break;
			case R.id.news_menuFeedback:
				openIfConnected(Feedback.class);
				break;
			case R.id.news_menuDeveloper:
				startActivity(new Intent(this, Developer.class));
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	private void openIfConnected(Class<?> screen)
	{
		if (NetworkUtil.checkInternetConnection(this))
		{
			startActivity(new Intent(this, screen));
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		else
			Utils.showAlertDialog(this, "No Internet Connection", "You don't have internet connection.", false);
	}

	public void setRefreshActionButtonState(final boolean refreshing)
	{
		if (optionsMenu != null)
		{
			MenuItem refreshItem = optionsMenu.findItem(R.id.news_menuRefresh);
			if (refreshItem != null)
			{
				if (refreshing)
					refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
				else
					refreshItem.setActionView(null);
			}
		}
	}

	// Loads one page of news; a refresh replaces the list, a further page is appended to it.
	private class LoadNews extends AsyncTask<Void, Void, Void>
	{
		private ProgressDialog dialog;
		int currentPage;
		boolean refreshNews;
		ArrayList rows;

		public LoadNews(int currentPage, boolean refreshNews)
		{
			this.currentPage = currentPage;
			this.refreshNews = refreshNews;
		}

		@Override
		protected void onPreExecute()
		{
			dialog = new ProgressDialog(News.this);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage("कृपया प्रतीक्षा कीजिये, समाचार उपलब्ध हो रहे हैं |");
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				rows = DatabaseUtil.getListData(currentPage, 10, "");
			}
			catch (Exception ex)
			{
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			if (rows != null)
			{
				if (refreshNews || news_details == null)
					news_details = rows;
				else
					news_details.addAll(rows);
			}
			int position = refreshNews ? 0 : lv1.getFirstVisiblePosition();
			lv1.setAdapter(new CustomListAdapter(News.this, news_details));
			lv1.setSelectionFromTop(position, 0);
			if (dialog.isShowing())
				dialog.dismiss();
			setRefreshActionButtonState(false);
		}
	}

	// Registers for push notifications and shares the registration id with the app server once.
	private static class RegisterApp extends AsyncTask<Void, Void, Void>
	{
		Context context;
		SharedPreferences prefs;

		RegisterApp(Context context, SharedPreferences prefs)
		{
			this.context = context;
			this.prefs = prefs;
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				String regId = GoogleCloudMessaging.getInstance(context).register(SENDER_ID);
				new ShareExternalServer().shareRegIdWithAppServer(context, regId);
				prefs.edit().putString(REG_ID, regId).commit();
			}
			catch (Exception ex)
			{
			}
			return null;
		}
	}
}
