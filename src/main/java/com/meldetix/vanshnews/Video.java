/*
 * Shows a video page and an advertisement page in two WebViews, plus a line of scrolling text
 * fetched in the background. onCreate and the Refresh menu item both start LoadVideoNews, but only
 * when a connection is available. Its background step stores the fetched text in marquee_details.
 * Its UI-thread step then loads both pages, shows the text and clears the progress indicators.
 * setRefreshActionButtonState does nothing until onCreateOptionsMenu has stored optionsMenu.
 */
package com.meldetix.vanshnews;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class Video extends Activity {

	/**
	 * Written by doInBackground and read by onPostExecute. If the fetch throws, it keeps its
	 * previous value, which is null on the first run.
	 */
	String marquee_details;
	 /**
	  * Null until the system calls onCreateOptionsMenu, so any earlier refresh-state change is
	  * ignored.
	  */
	 private Menu optionsMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		try {
			if (NetworkUtil.checkInternetConnection(this)) {
				new LoadVideoNews()
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				Utils.showAlertDialog(this, "No Internet Connection",
						"You don't have internet connection.", false);
				// Resets the refresh item so it does not show as spinning; this has no effect
				// while optionsMenu is still null.
				setRefreshActionButtonState(false);
			}
		} catch (Exception ex) {

		}
	}

	private void LoadVideo() {
		try {
			WebView wvVideo = (WebView) findViewById(R.id.video);
			wvVideo.getSettings().setJavaScriptEnabled(true);
			wvVideo.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			wvVideo.loadUrl("http://app.example/appvideo.php");
			// A plain WebViewClient keeps links that are followed inside this WebView instead of
			// handing them to a browser.
			wvVideo.setWebViewClient(new WebViewClient());
		} catch (Exception ex) {

		}
	}
	
	private void LoadAdvertisement() {
		try {
			WebView wvAdvertisement = (WebView) findViewById(R.id.advertisement);
			wvAdvertisement.getSettings().setJavaScriptEnabled(true);
			wvAdvertisement.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			wvAdvertisement.loadUrl("http://app.example/appad.php");
			wvAdvertisement.setWebViewClient(new WebViewClient());
		} catch (Exception ex) {

		}
	}

	private class LoadVideoNews extends AsyncTask<Void, Void, Void> {
		/**
		 * Each run of the task creates its own dialog in onPreExecute and dismisses it in
		 * onPostExecute.
		 */
		private ProgressDialog dialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(Video.this);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage("कृपया प्रतीक्षा कीजिये, विडियो उपलब्ध हो रहे हैं |");
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... page) {
			try {
				marquee_details = DatabaseUtil.getMarquee();
			} catch (Exception ex) {

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// A WebView may only be used on the UI thread.
				LoadVideo();
				LoadAdvertisement();
				TextView mq = (TextView) findViewById(R.id.marquee);
				mq.setText(marquee_details);
				// Marquee ellipsizing in a TextView only animates while the view is selected.
				mq.setSelected(true);

				// Guards the dismiss in case the dialog was already closed.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				setRefreshActionButtonState(false);
			} catch (Exception e) {

			}
		}

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    optionsMenu = menu;
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.video_menu, menu);
	    return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean result = true;
	    switch (item.getItemId()) {
	        case R.id.video_menuNews:
	            // Leaves this screen exactly as the back button would.
	            super.onBackPressed();
	            break;
	        case R.id.video_menuRefresh:
	            // Shows the spinner first; onPostExecute of the started task switches it back off.
	            setRefreshActionButtonState(true);
	            try {
					if (NetworkUtil.checkInternetConnection(this)) {
						new LoadVideoNews()
								.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						Utils.showAlertDialog(this, "No Internet Connection",
								"You don't have internet connection.", false);
					}
				} catch (Exception ex) {

				}
	            break;
	        default:
	            // Unhandled items go to the default handling; the two handled items report true.
	            result = super.onOptionsItemSelected(item);
	    }
	    return result;
	}
	
	/**
	 * Swaps an indeterminate progress layout into the Refresh item while loading, and restores the
	 * plain item when the argument is false.
	 */
	public void setRefreshActionButtonState(final boolean refreshing) {
	    if (optionsMenu != null) {
	        final MenuItem refreshItem = optionsMenu.findItem(R.id.video_menuRefresh);
	        if (refreshItem != null) {
	            if (refreshing) {
	                refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
	            } else {
	                refreshItem.setActionView(null);
	            }
	        }
	    }
	}
}
