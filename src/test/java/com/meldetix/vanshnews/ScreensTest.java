package com.meldetix.vanshnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.SliderLayout;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void seed() throws Exception {
		Harness.seed(25, 25);
		Harness.holdBackgroundTasks();
	}

	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		Harness.settle();
		return activity;
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.custom_list);
	}

	private static String title(ListView list, int position) {
		return ((NewsItem) list.getAdapter().getItem(position)).title;
	}

	/** Chooses a menu item as the user would and returns the screen that it starts, if any. */
	private static Intent choose(Activity activity, int itemId) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertTrue(activity.onOptionsItemSelected(menu.findItem(itemId)));
		Harness.settle();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void assertOpens(Class<?> screen, Intent started) {
		assertEquals(screen.getName(), started.getComponent().getClassName());
	}

	@Test
	public void launcherListsNewsNewestFirstPagesAndOpensARow() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertOpens(News.class, launch);

		News news = start(News.class, launch);
		ListView lv = list(news);
		assertEquals(10, lv.getAdapter().getCount());
		assertEquals("News 25", title(lv, 0));

		shadowOf(lv).performItemClick(0);
		Intent detail = shadowOf(news).getNextStartedActivity();
		assertOpens(NewsDetail.class, detail);
		assertEquals("25", detail.getStringExtra("id"));
		assertEquals("News 25", detail.getStringExtra("title"));

		lv.setSelection(9);
		Harness.settle();
		assertEquals(20, lv.getAdapter().getCount());
		assertEquals("News 15", title(lv, 10));

		choose(news, R.id.news_menuRefresh);
		assertEquals(10, lv.getAdapter().getCount());
	}

	@Test
	public void newsDetailShowsTheChosenNewsFirstThenPagesOnScroll() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetail.class)
				.putExtra("id", "3").putExtra("title", "News 3");
		NewsDetail detail = start(NewsDetail.class, intent);
		ListView lv = list(detail);
		assertEquals(12, lv.getAdapter().getCount());
		assertEquals("News 3", title(lv, 0));
		assertEquals("News 25", title(lv, 1));
		assertEquals("Breaking", ((TextView) detail.findViewById(R.id.marquee)).getText().toString());
		SliderLayout slider = (SliderLayout) detail.findViewById(R.id.slider);
		assertEquals(2, ((SliderAdapter) ReflectionHelpers.getField(slider, "mSliderAdapter")).getCount());

		lv.setSelection(10);
		Harness.settle();
		assertEquals(24, lv.getAdapter().getCount());
		assertEquals("News 16", title(lv, 12));
	}

	@Test
	public void sharedLinkOpensThatNewsAndItsShareTextHoldsTheSameLink() {
		String link = "http://news-portal.example/news/7/Some_Title.html";
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		ComponentName handler = view.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
		assertEquals(NewsDetail.class.getName(), handler.getClassName());

		NewsDetail detail = start(NewsDetail.class, view);
		assertEquals("News 7", title(list(detail), 0));

		Intent chooser = choose(detail, R.id.news_menuShare);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("Some Title\n"));
		assertTrue(text, text.contains(link + " "));
	}

	@Test
	public void menusReachTheOtherScreens() {
		Intent none = new Intent();
		assertOpens(Video.class, choose(start(News.class, none), R.id.news_menuVideo));
		assertOpens(Feedback.class, choose(start(News.class, none), R.id.news_menuFeedback));
		assertOpens(Developer.class, choose(start(News.class, none), R.id.news_menuDeveloper));

		assertOpens(Developer.class, choose(start(NewsDetail.class, none), R.id.news_menuDeveloper));
		assertOpens(Feedback.class, choose(start(NewsDetail.class, none), R.id.news_menuFeedback));
		assertOpens(LiveTVList.class, choose(start(NewsDetail.class, none), R.id.news_menuVideo));
		NewsDetail detail = start(NewsDetail.class, none);
		assertOpens(News.class, choose(detail, R.id.feedback_menuNews));
		assertTrue(detail.isFinishing());

		assertOpens(Developer.class, choose(start(LiveTVList.class, none), R.id.news_menuDeveloper));
		assertOpens(Feedback.class, choose(start(LiveTVList.class, none), R.id.news_menuFeedback));
		LiveTVList liveList = start(LiveTVList.class, none);
		assertOpens(News.class, choose(liveList, R.id.menuNews));
		assertTrue(liveList.isFinishing());

		Video video = start(Video.class, none);
		assertNull(choose(video, R.id.video_menuNews));
		assertTrue(video.isFinishing());
	}

	@Test
	public void offlineTheScreensShowTheAlertInsteadOfLoadingOrOpening() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);

		News news = start(News.class, new Intent());
		assertNull(list(news).getAdapter());
		assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		ShadowAlertDialog.reset();
		assertNull(choose(news, R.id.news_menuFeedback));
		assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		ShadowAlertDialog.reset();
		assertNull(choose(news, R.id.news_menuVideo));
		assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertNull(choose(start(NewsDetail.class, new Intent()), R.id.news_menuVideo));
		assertNull(choose(start(LiveTVList.class, new Intent()), R.id.news_menuFeedback));
		Video video = start(Video.class, new Intent());
		assertNull(shadowOf((WebView) video.findViewById(R.id.video)).getLastLoadedUrl());
	}

	@Test
	public void liveTvListPagesWithAdRowsAndOpensEntriesAndBanners() {
		LiveTVList liveList = start(LiveTVList.class, new Intent());
		ListView lv = list(liveList);
		assertEquals(12, lv.getAdapter().getCount());
		assertEquals("Live 25", title(lv, 0));
		assertEquals("Live 21", title(lv, 4));
		assertFalse(lv.getAdapter().isEnabled(5));
		assertEquals("Ad", ((AdView) lv.getAdapter().getView(5, null, lv)).getText().toString());
		assertEquals("Live 20", title(lv, 6));
		assertEquals("Breaking", ((TextView) liveList.findViewById(R.id.marquee)).getText().toString());

		shadowOf(lv).performItemClick(0);
		Intent tv = shadowOf(liveList).getNextStartedActivity();
		assertOpens(LiveTV.class, tv);
		assertEquals("yt25", tv.getStringExtra("id"));
		assertEquals("Live 25", tv.getStringExtra("title"));

		SliderLayout slider = (SliderLayout) liveList.findViewById(R.id.slider);
		assertEquals(2, ((SliderAdapter) ReflectionHelpers.getField(slider, "mSliderAdapter")).getCount());
		slider.getCurrentSlider().getView().performClick();
		assertTrue(Arrays.asList("one.png", "two.png").contains(ShadowToast.getTextOfLatestToast()));

		lv.setSelection(10);
		Harness.settle();
		assertEquals(24, lv.getAdapter().getCount());
		assertEquals("Live 15", title(lv, 12));
		assertTrue(lv.getFirstVisiblePosition() > 0);

		choose(liveList, R.id.news_menuRefresh);
		assertEquals(12, lv.getAdapter().getCount());
		assertEquals("Live 25", title(lv, 0));
	}

	@Test
	public void aStoppedDatabaseLeavesTheListEmpty() throws Exception {
		Harness.sql("RENAME TABLE livetv TO livetv_off");
		try {
			assertEquals(0, list(start(LiveTVList.class, new Intent())).getAdapter().getCount());
		} finally {
			Harness.sql("RENAME TABLE livetv_off TO livetv");
		}
	}

	@Test
	public void liveTvShowsTheTitleAndPlaysTheStream() {
		Intent intent = new Intent().putExtra("id", "abc").putExtra("title", "T");
		LiveTV tv = start(LiveTV.class, intent);
		assertEquals("T", ((TextView) tv.findViewById(R.id.title)).getText().toString());
		assertEquals("abc", ((TextView) tv.findViewById(R.id.youtube_view)).getText().toString());
	}

	@Test
	public void videoShowsTheMarqueeAndLoadsBothPages() throws Exception {
		Video video = start(Video.class, new Intent());
		assertEquals("Breaking", ((TextView) video.findViewById(R.id.marquee)).getText().toString());
		assertEquals("http://app.example/appvideo.php",
				shadowOf((WebView) video.findViewById(R.id.video)).getLastLoadedUrl());
		assertEquals("http://app.example/appad.php",
				shadowOf((WebView) video.findViewById(R.id.advertisement)).getLastLoadedUrl());

		Harness.sql("INSERT INTO marquee (text) VALUES ('Latest')");
		choose(video, R.id.video_menuRefresh);
		assertEquals("Latest", ((TextView) video.findViewById(R.id.marquee)).getText().toString());
	}

	private static void fill(Feedback form, String name, String email, String phone, String message) {
		((TextView) form.findViewById(R.id.txtName)).setText(name);
		((TextView) form.findViewById(R.id.txtEmail)).setText(email);
		((TextView) form.findViewById(R.id.txtPhone)).setText(phone);
		((TextView) form.findViewById(R.id.txtMessage)).setText(message);
		form.findViewById(R.id.btnSend).performClick();
		Harness.settle();
	}

	private static List<String> feedbackRows() throws Exception {
		List<String> rows = new ArrayList<String>();
		try (java.sql.Connection con = DatabaseUtil.connect(); Statement st = con.createStatement();
				ResultSet rs = st.executeQuery("SELECT name, email, phone, message FROM feedback")) {
			while (rs.next()) {
				rows.add(rs.getString(1) + "|" + rs.getString(2) + "|" + rs.getString(3) + "|" + rs.getString(4));
			}
		}
		return rows;
	}

	@Test
	public void feedbackStoresAFilledFormAndRefusesAnEmptyNameOrMessage() throws Exception {
		Feedback form = start(Feedback.class, new Intent());
		fill(form, "Asha", "a@example.org", "12345", "");
		assertEquals("Please enter your message", ShadowToast.getTextOfLatestToast());
		fill(form, " ", "a@example.org", "12345", "Hello");
		assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
		assertTrue(feedbackRows().isEmpty());
		assertFalse(form.isFinishing());

		fill(form, "Asha", "a@example.org", "12345", "Hello");
		assertEquals("[Asha|a@example.org|12345|Hello]", feedbackRows().toString());
		assertTrue(form.isFinishing());
	}

	@Test
	public void developerShowsTheDevelopersDetails() {
		Developer developer = start(Developer.class, new Intent());
		ViewGroup details = (ViewGroup) ((ViewGroup) developer.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Meldetix", ((TextView) details.getChildAt(0)).getText().toString());
		assertEquals("contact@meldetix.example", ((TextView) details.getChildAt(1)).getText().toString());
	}

	@Test
	public void endlessScrollAsksOncePerGrowthAndStartsAgainAfterARefresh() {
		final List<Integer> pages = new ArrayList<Integer>();
		EndlessScrollListener listener = new EndlessScrollListener(RuntimeEnvironment.getApplication()) {
			@Override
			public void onLoadMore(int page, int totalItemsCount) {
				pages.add(page);
			}
		};
		listener.onScroll(null, 0, 0, 0);
		listener.onScroll(null, 0, 4, 12);
		listener.onScroll(null, 5, 4, 12);
		listener.onScroll(null, 8, 4, 12);
		listener.onScroll(null, 8, 4, 24);
		listener.onScroll(null, 17, 4, 24);
		listener.onScroll(null, 0, 4, 12);
		listener.onScroll(null, 5, 4, 12);
		assertEquals("[2, 3, 2]", pages.toString());
	}
}
