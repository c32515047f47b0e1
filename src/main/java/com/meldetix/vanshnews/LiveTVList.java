/*
 * Shows a paged list of live TV entries, a scrolling marquee, a banner slider and an interstitial
 * ad. onCreate starts a LoadNews task for page 1, and the scroll listener starts more LoadNews
 * tasks that append later pages. Each task fills the shared fields news_details, marquee_details
 * and banner_details off the UI thread. Its onPostExecute then reads those fields to rebuild the
 * list adapter and the slider. Tapping a row opens LiveTV, and the options menu switches screens
 * or reloads the list.
 */
package com.meldetix.vanshnews;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class LiveTVList extends Activity implements BaseSliderView.OnSliderClickListener,ViewPagerEx.OnPageChangeListener {
	/**
	 * Banner image file names from DatabaseUtil; onPostExecute turns each one into a slide.
	 */
	List banner_details;
	ListView lv1;
	/**
	 * Nothing here changes this, so the first load and every menu refresh ask for page 1; later
	 * pages come from the scroll listener's own page argument.
	 */
	int page = 1;
	long lastPress;
	/**
	 * Static so that the static displayInterstitial can reach it; each onCreate replaces it with a
	 * new ad.
	 */
	private static InterstitialAd interstitial;
	/**
	 * Rows collected so far; each load swaps in a new list instead of changing the one the adapter
	 * holds.
	 */
	ArrayList news_details;
	String marquee_details;
	CustomLiveTVListAdapter myAdapter;
	private static Context cApplicationContext; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cApplicationContext=getApplicationContext();
		setContentView(R.layout.activity_live_tv_list);
		mDemoSlider = (SliderLayout)findViewById(R.id.slider);
		lv1 = (ListView) findViewById(R.id.custom_list);
		// refreshNews is true here, so any rows already held are replaced rather than appended to.
		new LoadNews(cApplicationContext,page,true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);

		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) 
			{

				// The id and title are read back from the row's own TextViews, so the row layout
				// must contain R.id.nid and R.id.title; these become the extras LiveTV receives.
				String iId = ((TextView)view.findViewById(R.id.nid)).getText().toString();
				String sTitle = ((TextView)view.findViewById(R.id.title)).getText().toString();

				Intent i = new Intent(LiveTVList.this, LiveTV.class);
				i.putExtra("id", iId);
				i.putExtra("title", sTitle);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		try
		{
			if(NetworkUtil.checkInternetConnection(this))
			{
				// Paging is only set up when the device is online at creation; started offline,
				// the list never loads past its first page.
				lv1.setOnScrollListener(new EndlessScrollListener(super.getApplicationContext()) {

					@Override
					public void onLoadMore(int page	, int totalItemsCount) 
					{
						// This page is the listener's argument, not the field, and refreshNews
						// false makes the task append.
						new LoadNews(LiveTVList.super.getApplicationContext(),page,false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				});
			}
			else
			{
				Utils.showAlertDialog(this, "No Internet Connection","You don't have internet connection.", false);
				// Does nothing while optionsMenu is still null, because
				// setRefreshActionButtonState checks for that.
				setRefreshActionButtonState(false);
			}
		}
		catch(Exception ex){}
	}

	@Override
	protected void onStop() {
		// Stops the slider's automatic cycling while the screen is not visible.
		mDemoSlider.stopAutoCycle();
		super.onStop();
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
		// Shows the banner file name that onPostExecute stored under "extra".
		Toast.makeText(this,slider.getBundle().get("extra") + "",Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Shows the ad only once it has finished loading; otherwise the call does nothing.
	 */
	public static void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	//Loads live TV entries, the marquee text and the banner ads in the background
	private class LoadNews extends AsyncTask<Void, Void, Void> 
	{
		Context cContext; 
		int currentPage;
		private ProgressDialog dialog;
		boolean refreshNews;
		int position=0;
		public LoadNews(Context context,int currentPage,boolean refreshNews)
		{
			this.cContext=context;
			this.currentPage=currentPage;
			this.refreshNews=refreshNews;
		}

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			dialog = new ProgressDialog(LiveTVList.this);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// A page load after a menu refresh resets refreshCount to 0, and the message names the
			// page, for example page 3.
			if (!refreshNews) 
			{
				if (refreshCount == 1) {
					refreshCount = 0;
				}
				dialog.setMessage("कृपया प्रतीक्षा कीजिये, पृष्ठ " + String.valueOf(currentPage)
						+ " के समाचार उपलब्ध हो रहे हैं |");
			}
			else
				dialog.setMessage("कृपया प्रतीक्षा कीजिये, समाचार उपलब्ध हो रहे हैं |");				
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			try
			{
				// There are three cases: the first load fills the list, a refresh replaces it, and
				// paging appends. For example, 10 rows plus page 2 gives 20 rows.
				if (news_details == null) 
					news_details =DatabaseUtil.getLiveTVListData(currentPage,10);
				else if(refreshNews)
				{
					news_details=null;
					news_details =DatabaseUtil.getLiveTVListData(currentPage,10);
				}
				else
				{
					// Appended to a copy: the shown adapter's list is not changed off the UI thread.
					ArrayList more = new ArrayList(news_details);
					more.addAll(DatabaseUtil.getLiveTVListData(currentPage,10));
					news_details = more;
				}

				// The marquee text and banner list are fetched again on every load, not only the
				// first.
				marquee_details=	DatabaseUtil.getMarquee();
				banner_details=DatabaseUtil.getAdBannerListData();
			}
			catch(Exception ex){
			}
			return null; 
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);	
			try
			{
				TextView mq=(TextView)findViewById(R.id.marquee);
				mq.setText(marquee_details);
				mq.setSelected(true);
				try
				{
					for(int i=0;i<banner_details.size();i++)
					{
						DefaultSliderView sliderView = new DefaultSliderView(cContext);
						// The image URL is the fixed base path plus the stored name, for example
						// base plus "a.jpg".
						sliderView.image("http://news.example/images/bannerad/"+ banner_details.get(i).toString());
						Bundle extra = new Bundle();
						extra.putString("extra", banner_details.get(i).toString());
						sliderView.bundle(extra).setOnSliderClickListener(LiveTVList.this);
						mDemoSlider.addSlider(sliderView);
					}
				}
				catch(Exception ex){}

				// When appending, the last visible row is kept so the view stays in place; for
				// example, if row 9 was last on screen, row 9 sits at the top after the 20-row
				// list is set. A refresh leaves position at 0, which returns the list to the top.
				if (!refreshNews)
					position = lv1.getLastVisiblePosition();
				// A new adapter is built over the new list each time, wrapped by the ad-list
				// adapter that the ListView actually uses.
				myAdapter=new CustomLiveTVListAdapter(LiveTVList.this, news_details); 
				CustomAdMobListAdapter myAdMobAdapter = new CustomAdMobListAdapter(LiveTVList.this,myAdapter);                                        
				lv1.setAdapter(myAdMobAdapter);
				lv1.setSelectionFromTop(position, 0);
				myAdapter.notifyDataSetChanged();

				// The dialog is closed only after the list has been rebuilt, so it covers the
				// whole load.
				if(dialog.isShowing())
					dialog.dismiss();

				setRefreshActionButtonState(false);

				// The listener is attached only after the first load finishes; it shows the
				// interstitial as soon as the ad reports it has loaded.
				interstitial.setAdListener(new AdListener() {

					@Override
					public void onAdLoaded() {
						displayInterstitial();

					}

					@Override
					public void onAdClosed() {
					}
				});

			}
			catch(Exception ex){}
		}
	}	


	private SliderLayout mDemoSlider;

	private Menu optionsMenu;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// The menu is kept so that setRefreshActionButtonState can find the refresh item later.
		optionsMenu = menu;
		getMenuInflater().inflate(R.menu.live_tvlist, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		optionsMenu = menu;
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Set to 1 by a menu refresh and reset to 0 by the next paging load.
	 */
	public static int refreshCount= 0; //0:not refresh, 1:refresh on

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.menuNews: 
		{
			try {
						Intent i = new Intent(LiveTVList.this, News.class);										
						startActivity(i);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						// finish() keeps this screen off the back stack after switching to News.
						finish();
			} catch (Exception e) {}
			break;
		}
		case R.id.news_menuRefresh: 
		{
			setRefreshActionButtonState(true);
			try {
				if (NetworkUtil.checkInternetConnection(this)) 
				{
					lv1.invalidate();
					// A refresh reloads with refreshNews true, so the list is replaced and
					// scrolled back to the top.
					refreshCount = 1;
					new LoadNews(cApplicationContext,page,true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				else {
					Utils.showAlertDialog(LiveTVList.this, "No Internet Connection","You don't have internet connection.", false);
				}
			} catch (Exception e) {}
			break;
		}
		case R.id.news_menuFeedback: 
		{
			try {
				if (NetworkUtil.checkInternetConnection(this))
				{
						Intent i = new Intent(LiveTVList.this, Feedback.class);										
						startActivity(i);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
				else
					Utils.showAlertDialog(LiveTVList.this, "No Internet Connection","You don't have internet connection.", false);
			} catch (Exception e) {}
			break;
		}
		case R.id.news_menuDeveloper:
		{
			Intent i = new Intent(LiveTVList.this, Developer.class);										
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break; 
		}
		default: return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Puts a progress view in place of the refresh icon while loading, and null restores the icon;
	 * it does nothing if the menu or the item is absent.
	 */
	public void setRefreshActionButtonState(final boolean refreshing) 
	{
		if (optionsMenu != null) 
		{
			final MenuItem refreshItem = optionsMenu.findItem(R.id.news_menuRefresh);
			if (refreshItem != null) 
			{
				if (refreshing) 
					refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
				else 
					refreshItem.setActionView(null);
			}
		}
	}
}
