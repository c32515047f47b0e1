/*
 * Shows the news list for one news id, with a scrolling marquee, a banner image slider and an
 * interstitial ad. The id and title come from the path of an opening link or, failing that, from
 * intent extras. LoadNews fetches pages of ten items through DatabaseUtil on a background thread
 * and writes news_details, marquee_details and banner_details. Its onPostExecute then reads those
 * fields on the UI thread and rebuilds the list. The endless scroll listener starts one LoadNews
 * per extra page, and the options menu opens other screens or shares a link rebuilt from the id
 * and title.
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
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class NewsDetail extends Activity
{
	ArrayList news_details;
	List banner_details;
	ListView lv1;
	
	/**
	 * Static, so displayInterstitial can reach it without an instance; each onCreate replaces it
	 * with a new ad.
	 */
	private static InterstitialAd interstitial;
	public static int refreshCount = 0;

	CustomListAdapter myAdapter;
	int page=1;
	long lastPress;
	private static Context cApplicationContext;
	private SliderLayout mDemoSlider;
	
	private Menu optionsMenu;
	
	String iId = "";
	String sTitle = "";
	Boolean isSharedNews = false;
	String marquee_details;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		cApplicationContext = getApplicationContext();
		
		setContentView(R.layout.activity_news_detail);
		
		// Opened from a shared link: the path holds the news id and the title
		try
		{
			// For a path such as /news/123/Some_Title.html the segments are news, 123 and
			// Some_Title.html, giving iId "123" and sTitle "Some Title". With no data, getData()
			// returns null and the thrown exception leaves isSharedNews false.
			List<String> params = getIntent().getData().getPathSegments();	
			iId = params.get(1);			
			sTitle = params.get(2).replaceFirst("\\.html$", "").replace("_", " ");
			isSharedNews = true;				
		}
		catch(Exception ex)
		{
		}

		mDemoSlider = (SliderLayout)findViewById(R.id.slider);
		
		// Extras are read only when the link path did not supply the id and title.
		if(!isSharedNews)
		{
			Bundle extras = getIntent().getExtras();
			
			if(extras != null)
			{
				iId = extras.getString("id");
				sTitle = extras.getString("title");
			}
		}
				
		lv1 = (ListView) findViewById(R.id.custom_list);
			
		// The first load always uses page 1 with refreshNews true, so it replaces any list rather
		// than appending to it.
		new LoadNews(cApplicationContext, page, true, iId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		
		try
		{
			if (NetworkUtil.checkInternetConnection(NewsDetail.this)) 
			{			
				// The scroll listener is registered only if a connection exists when the screen is
				// created. Without it, no later pages are ever requested.
				lv1.setOnScrollListener(new EndlessScrollListener(this.getApplicationContext()) 
				{
					
					@Override
					public void onLoadMore(int page, int totalItemsCount)
					{	
						// The page number comes from the listener, not from the page field, and
						// refreshNews false makes the task append.
						new LoadNews(NewsDetail.this.getApplicationContext(), page, false, iId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				});
			}
			else
			{
				// Internet Connection is not present
				Utils.showAlertDialog(NewsDetail.this, "No Internet Connection", "You don't have internet connection.", false);
			}

		 }
		catch(Exception ex)
		 {
			 
		 }
	  }
	
@Override
	protected void onStop() 
	{
	    // Stops the slider's automatic cycling while the activity is not visible.
	    mDemoSlider.stopAutoCycle();
	    super.onStop();
	}

	public static void displayInterstitial() 
	{
	    // If the ad has not finished loading, nothing is shown.
	    if (interstitial.isLoaded()) 
	    {
	        interstitial.show();
	    }
	}	

	
	public boolean onCreateOptionsMenu(Menu menu)
	{
		optionsMenu = menu;
		getMenuInflater().inflate(R.menu.news_detail_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
	    optionsMenu = menu;
	    return super.onPrepareOptionsMenu(menu);
	}	
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) 
	{
      // Handle item selection
      switch (item.getItemId()) 
      {
		  case R.id.news_menuDeveloper:
		  {
              Intent i = new Intent(NewsDetail.this, Developer.class);
              startActivity(i);
              overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
      	          	  
              break;
		  }
          case R.id.news_menuFeedback:
          {
        	  try
        	  {
        		  if (NetworkUtil.checkInternetConnection(NewsDetail.this)) 
        		  {
        			  Intent i = new Intent(NewsDetail.this, Feedback.class);
        			  startActivity(i);
                  
        			  overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        		  } 
        		  else
        		  {
        			  // Internet Connection is not present
        			  Utils.showAlertDialog(NewsDetail.this,"No Internet Connection", "You don't have internet connection.", false);
        		  }
        	  }
        	  catch(Exception ex)
        	  {
        	  }
        	  
        	  break;
          }
		  
          case R.id.news_menuVideo:
          {
	    	  try
        	  {
	    		  if (NetworkUtil.checkInternetConnection(NewsDetail.this)) 
	    		  {
	    			  Intent i = new Intent(NewsDetail.this, LiveTVList.class);
	    			  startActivity(i);
                  
	    			  overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	    		  } 
	    		  else
	    		  {
	    			  // Internet Connection is not present
	    			  Utils.showAlertDialog(NewsDetail.this,"No Internet Connection", "You don't have internet connection.", false);
	    		  }
        	  }
        	  catch(Exception ex)
        	  {
			  }

    		  break;		  
          }  
	      case R.id.news_menuShare:
          {
      	  final Intent share = new Intent(android.content.Intent.ACTION_SEND);
      	  share.setType("text/plain");
      	  share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

      	  share.putExtra(Intent.EXTRA_SUBJECT, "Vansh News");

      	  // Rebuilds the link format that onCreate parses, turning spaces back into underscores,
      	  // so a shared link reopens this same screen with the same id and title.
      	  String sShareLink = "http://news-portal.example/news/" + iId + "/" + sTitle.replace(" ", "_") + ".html";

      	  // The shared text is the title, a blank line, then a fixed message with the link
      	  // embedded in it.
      	  share.putExtra(Intent.EXTRA_TEXT, sTitle + "\n\n" + "\u0935\u093f\u0938\u094d\u0924\u093e\u0930 \u0938\u0947 \u0916\u092c\u0930 \u092a\u095d\u0928\u0947 \u0915\u0947 \u0932\u093f\u092f\u0947 \u0926\u0940 \u0917\u092f\u0940 \u0932\u093f\u0902\u0915 " + sShareLink + " पर क्लिक करें |");

      	  startActivity(Intent.createChooser(share, "Share News!"));

      	  break;
          }	  
          case R.id.feedback_menuNews:
          {
        	 try
        	 {
        		  Intent i = new Intent(NewsDetail.this, News.class);
				  startActivity(i);
                      
				  overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            	     
				  // Finishing keeps this detail screen off the back stack once the list screen has
				  // opened.
				  NewsDetail.this.finish();
        	 }
        	 catch(Exception ex)
        	 {
			 }
				 
        	  break;
          }
		  
          default:
              // Unhandled items go to the superclass; every handled case falls through to return
              // true.
              return super.onOptionsItemSelected(item);
      }
      
      return true;
  }
	
	/**
	 * One run loads a page of news plus the marquee text and banner list, then rebuilds the list
	 * view from the results.
	 */
	private class LoadNews extends AsyncTask<Void, Void, Void>
	{
		private ProgressDialog dialog;
		Context cContext;
		/**
		 * Position stays 0 for refresh loads, so the list is reset to its top.
		 */
		int currentPage, position=0;
		boolean refreshNews;
		String newsId;
	
		public LoadNews(Context context, int pageNum,
				boolean refreshNews, String id) {
			this.cContext = context;
			this.currentPage = pageNum;
			this.refreshNews = refreshNews;
			this.newsId = id;
		}
	
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
	
			dialog = new ProgressDialog(NewsDetail.this);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	
			if(!refreshNews)
			{
				// Append loads put refreshCount back to 0 when it is 1.
				if(refreshCount == 1)
				{
					refreshCount = 0;	
				}
				// The message includes the page number being fetched, for example page 2 after the
				// first scroll.
				dialog.setMessage("कृपया प्रतीक्षा कीजिये, पृष्ठ "+ String.valueOf(currentPage) +" के समाचार उपलब्ध हो रहे हैं |");
			}
			else
			{
				dialog.setMessage("कृपया प्रतीक्षा कीजिये, समाचार उपलब्ध हो रहे हैं |");
			}
	
			dialog.show();
		}
	
		@Override
		protected Void doInBackground(Void... params) 
		{
			try
			{
				
			// A first load or a refresh replaces the list with page currentPage. An append builds
			// a new list of the old items followed by the ten-item page.
			if(news_details == null)
			{
				news_details = DatabaseUtil.getListData(currentPage, 10, newsId);
			}
			else
			{
				if(refreshNews)
				{
					news_details = null;
					news_details = DatabaseUtil.getListData(currentPage, 10, newsId);
				}
				else
				{
					// Appended to a copy: the shown adapter's list is not changed off the UI thread.
					ArrayList more = new ArrayList(news_details);
					more.addAll(DatabaseUtil.getListData(currentPage, 10, newsId));
					news_details = more;
				}
			}
			
			// The marquee and banners are fetched again on every load, including append loads.
			marquee_details = DatabaseUtil.getMarquee() ;
			banner_details = DatabaseUtil.getAdBannerListData();
			
			}
			catch(Exception ex)
			{
				
			}
		
		
			return null;
			
		}
	
		@Override
		protected void onPostExecute(Void result)
		{
	
			super.onPostExecute(result);
			try
			{
			TextView mq = (TextView) findViewById(R.id.marquee);
			
			
			mq.setText(marquee_details);
			mq.setSelected(true);	
			
				try
				{
					// Adds one slider view per banner entry, taking the image file name from the
					// entry's toString().
					for(int i=0; i<banner_details.size(); i++)
					{
						DefaultSliderView sliderView = new DefaultSliderView(this.cContext);
						
						sliderView.image("http://news-portal.example/images/bannerad/" + banner_details.get(i).toString());
						
						mDemoSlider.addSlider(sliderView);
					}
				}
				catch(Exception ex)
				{
					
				}	
			
				// For appends, the last visible row is saved so the user stays where they were
				// after the adapter is replaced.
				if(!refreshNews)
				{
					position = lv1.getLastVisiblePosition();
				}
				
				// A new adapter over the whole list is built each time and wrapped by the ad list
				// adapter. setAdapter moves the list back to its top, which is why
				// setSelectionFromTop follows.
				myAdapter = new CustomListAdapter(NewsDetail.this, news_details);
			
				//AdMob Code
				CustomAdMobListAdapter myAdMobAdapter  = new CustomAdMobListAdapter(NewsDetail.this, myAdapter);
			
				lv1.setAdapter(myAdMobAdapter);
			
				lv1.setSelectionFromTop(position, 0);
				myAdapter.notifyDataSetChanged();
			
				// The dialog is dismissed only when it is still showing.
				if(dialog.isShowing())
				{
					dialog.dismiss();
				}

				// The listener is attached only after the list has been filled, so the ad is shown
				// as soon as its load finishes.
				interstitial.setAdListener(new AdListener() 
				{
				        @Override
				        public void onAdLoaded() 
				        {
				            displayInterstitial();
				        }

						@Override
						public void onAdClosed()
						{
							
						}
				    });
			}
			catch(Exception ex)
			{
				
			}
			
		}
	}

}
