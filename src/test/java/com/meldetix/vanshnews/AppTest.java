/*
 * Drives the app's screens under Robolectric against a live database and a stub web server,
 * checking what a user would see. Each test starts from seed, which pauses AsyncTask work and
 * refills the tables with known rows. The helpers start, choose and scrollTo all end in settle, so
 * queued background tasks and their results on the main thread finish before anything is asserted.
 * The stub server runs once for the whole class, records shared registration ids and serves
 * notification images from a temporary folder.
 */
package com.meldetix.vanshnews;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.meldetix.vanshnews.gcm.GCMNotificationIntentService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

/** The app's jobs as a user runs them, against MariaDB and stubs/AppServer.java on port 80. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * Holds every AsyncTask the app starts until settle runs it. hold replaces it for each test.
	 */
	static PausedExecutorService background;
	static Process appServer;
	static Path folder;
	Application app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startAppServer() throws Exception {
		folder = Files.createTempDirectory("appserver");
		for (String kind : new String[] {"notificationimage", "notificationicon"}) {
			// Puts the launcher icon at notificationimage/pic.png and notificationicon/pic.png, so
			// the stub can serve a picture and an icon for the push test.
			Files.copy(Paths.get("src/main/res/drawable/ic_launcher.png"), Files.createDirectory(folder.resolve(kind)).resolve("pic.png"));
		}
		// Runs the stub from source with the same JDK on port 80 and writes its output to a log
		// file beside the folder.
		appServer = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/AppServer.java", "80", folder.toString())
				.redirectErrorStream(true).redirectOutput(new File(folder + ".log")).start();
		// Tries up to 300 times, 100 ms apart (about 30 seconds), to connect to the server. If it
		// never accepts, the method returns anyway and the tests that depend on it fail.
		for (int i = 0; i < 300; i++) {
			try (Socket socket = new Socket("app.example", 80)) {
				return;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
	}

	@AfterClass
	public static void stopAppServer() {
		appServer.destroy();
	}

	@Before
	public void seed() throws Exception {
		// A new executor leaves any task queued by an earlier test unrun, so none of them touch
		// the new rows.
		hold();
		for (String table : new String[] {"news", "livetv", "marquee", "bannerad", "feedback"}) {
			DatabaseUtil.query("DELETE FROM " + table);
		}
		// Inserts 25 news rows with nid 1 to 25 and dates an hour apart in the same order, so
		// newest first is News 25, then News 24, and so on. seq_1_to_25 is a MariaDB sequence
		// table.
		DatabaseUtil.query("INSERT INTO news SELECT seq, CONCAT('News ', seq), '', '2026-12-01' + INTERVAL seq HOUR, '' FROM seq_1_to_25");
		DatabaseUtil.query("INSERT INTO livetv SELECT CONCAT('yt', seq), CONCAT('Live ', seq), seq FROM seq_1_to_25");
		DatabaseUtil.query("INSERT INTO marquee (text) VALUES ('Breaking')");
		DatabaseUtil.query("INSERT INTO bannerad (image) VALUES ('one.png'), ('two.png')");
	}

	/** From now on the app's background tasks wait for settle(). */
	static void hold() {
		ShadowPausedAsyncTask.overrideExecutor(background = new PausedExecutorService());
	}

	static void settle() {
		// Idles the main looper, runs the queued tasks, and repeats while any task ran. One task's
		// result on the main thread can start another, such as the next page after a scroll.
		do {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		} while (background.runAll() > 0);
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	static ListView list(Activity screen) {
		return (ListView) screen.findViewById(R.id.custom_list);
	}

	static String title(Activity screen, int row) {
		return ((NewsItem) list(screen).getItemAtPosition(row)).title;
	}

	/** Scrolls to the row, lets the next page load and returns the title two rows further. */
	static String scrollTo(Activity screen, int row) {
		// With ten rows loaded, selecting row 9 puts the end within the scroll listener's five
		// rows, so page 2 loads. On the news screen row 11 is then News 14.
		list(screen).setSelection(row);
		settle();
		return title(screen, row + 2);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Chooses a menu item as a user would and returns the screen that it starts, if any. */
	static Intent choose(Activity screen, int itemId) {
		RoboMenu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		assertTrue(screen.onOptionsItemSelected(menu.findItem(itemId)));
		settle();
		return shadowOf(screen).getNextStartedActivity();
	}

	static void assertOpens(Class<?> screen, Intent started) {
		assertEquals(screen.getName(), started.getComponent().getClassName());
	}

	@Test
	public void theLauncherListsTheNewsPagesRefreshesAndOpensARow() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertOpens(News.class, launch);
		News news = start(News.class, launch);
		assertEquals("News 25", title(news, 0));
		assertEquals("News 14", scrollTo(news, 9));
		choose(news, R.id.news_menuRefresh);
		// Refresh loads page 1 again, and its ten rows replace the twenty loaded before.
		assertEquals(10, list(news).getCount());
		shadowOf(list(news)).performItemClick(2);
		// Row 2 holds News 23, and the detail screen started from its intent must show that item
		// at row 0.
		assertEquals("News 23", title(start(NewsDetail.class, shadowOf(news).getNextStartedActivity()), 0));
		// After the drop from twenty rows to ten, the scroll listener starts again from page 1, so
		// scrolling loads page 2 again.
		assertEquals("News 14", scrollTo(news, 9));
	}

	@Test
	public void aSharedLinkOpensThatNewsFirstAndSharesTheSameLink() {
		String link = "http://news-portal.example/news/7/Some_Title.html";
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		assertEquals(NewsDetail.class.getName(), view.resolveActivity(app.getPackageManager()).getClassName());
		NewsDetail detail = start(NewsDetail.class, view);
		// The link carries nid 7, which the detail list must show before the newest row.
		assertEquals("News 7, News 25", title(detail, 0) + ", " + title(detail, 1));
		assertEquals("Breaking", text(detail, R.id.marquee));
		assertEquals("News 16", scrollTo(detail, 10));
		Intent share = choose(detail, R.id.news_menuShare).getParcelableExtra(Intent.EXTRA_INTENT);
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("Some Title\n") && text.contains(link + " "));
	}

	@Test
	public void menusReachTheOtherScreens() {
		News news = start(News.class, null);
		assertOpens(Video.class, choose(news, R.id.news_menuVideo));
		assertOpens(Feedback.class, choose(news, R.id.news_menuFeedback));
		assertOpens(Developer.class, choose(news, R.id.news_menuDeveloper));
		NewsDetail detail = start(NewsDetail.class, null);
		assertOpens(Developer.class, choose(detail, R.id.news_menuDeveloper));
		assertOpens(Feedback.class, choose(detail, R.id.news_menuFeedback));
		assertOpens(LiveTVList.class, choose(detail, R.id.news_menuVideo));
		assertOpens(News.class, choose(detail, R.id.feedback_menuNews));
		LiveTVList liveList = start(LiveTVList.class, null);
		assertOpens(Developer.class, choose(liveList, R.id.news_menuDeveloper));
		assertOpens(Feedback.class, choose(liveList, R.id.news_menuFeedback));
		assertOpens(News.class, choose(liveList, R.id.menuNews));
		Video video = start(Video.class, null);
		// The video screen's News item starts no activity. The last check expects the detail, live
		// list and video screens to be finishing after their menus were used.
		assertNull(choose(video, R.id.video_menuNews));
		assertTrue(detail.isFinishing() && liveList.isFinishing() && video.isFinishing());
	}

	@Test
	public void offlineTheScreensShowTheAlertInsteadOfLoadingOrOpening() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		News news = start(News.class, null);
		assertNull(list(news).getAdapter());
		// Clears the alert shown when the News screen started, so the title checked next comes
		// from the menu choice.
		ShadowAlertDialog.reset();
		assertNull(choose(news, R.id.news_menuFeedback));
		assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertNull(choose(start(NewsDetail.class, null), R.id.news_menuVideo));
		assertNull(shadowOf((WebView) start(Video.class, null).findViewById(R.id.video)).getLastLoadedUrl());
	}

	@Test
	public void liveTvListPagesWithAdRowsAndOpensEntriesAndBanners() throws Exception {
		LiveTVList liveList = start(LiveTVList.class, null);
		ListView lv = list(liveList);
		// Row 5 is an ad, so row 6 maps to entry 5, which is Live 20, while row 4 is entry 4,
		// which is Live 21.
		assertEquals("Live 21, Live 20", title(liveList, 4) + ", " + title(liveList, 6));
		assertFalse(lv.getAdapter().isEnabled(5));
		assertEquals("Ad", ((TextView) lv.getAdapter().getView(5, null, lv)).getText());
		assertEquals("Breaking", text(liveList, R.id.marquee));
		shadowOf(lv).performItemClick(0);
		Intent tv = shadowOf(liveList).getNextStartedActivity();
		assertEquals("yt25 Live 25", tv.getStringExtra("id") + " " + tv.getStringExtra("title"));
		((SliderLayout) liveList.findViewById(R.id.slider)).getCurrentSlider().getView().performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().matches("one.png|two.png"));
		// Row 12 maps to entry 10 after two ad rows, which is Live 15 on the second page.
		assertEquals("Live 15", scrollTo(liveList, 10));
		assertTrue(lv.getFirstVisiblePosition() > 0);
		// Renaming the table makes the next query fail, so refresh ends with a null list and zero
		// rows. The finally block restores the table for the next test's seed.
		DatabaseUtil.query("RENAME TABLE livetv TO offline");
		try {
			choose(liveList, R.id.news_menuRefresh);
			assertEquals(0, lv.getCount());
		} finally {
			DatabaseUtil.query("RENAME TABLE offline TO livetv");
		}
	}

	@Test
	public void liveTvShowsTheTitleAndPlaysTheStream() {
		LiveTV tv = start(LiveTV.class, new Intent().putExtra("id", "abc").putExtra("title", "T"));
		assertEquals("T abc", text(tv, R.id.title) + " " + text(tv, R.id.youtube_view));
	}

	@Test
	public void videoLoadsBothPagesAndRefreshesTheMarquee() throws Exception {
		Video video = Robolectric.buildActivity(Video.class).setup().get();
		// Runs the background work without idling the main looper. No URL may be loaded yet,
		// because the WebViews must be touched only from the main thread.
		background.runAll();
		assertNull("no WebView off the UI thread", shadowOf((WebView) video.findViewById(R.id.video)).getLastLoadedUrl());
		settle();
		assertEquals("http://app.example/appvideo.php", shadowOf((WebView) video.findViewById(R.id.video)).getLastLoadedUrl());
		assertEquals("http://app.example/appad.php", shadowOf((WebView) video.findViewById(R.id.advertisement)).getLastLoadedUrl());
		DatabaseUtil.query("INSERT INTO marquee (text) VALUES ('Latest')");
		choose(video, R.id.video_menuRefresh);
		assertEquals("Latest", text(video, R.id.marquee));
	}

	@Test
	public void feedbackStoresAFilledFormAndRefusesAnEmptyNameOrMessage() throws Exception {
		Feedback form = start(Feedback.class, null);
		// Three tries: an empty name, a message that trims to empty, then a full form. Only the
		// last may finish the screen.
		String[] names = {"", "Asha", "Asha"}, messages = {"Hello", " ", "Hello"};
		for (int i = 0; i < 3; i++) {
			((TextView) form.findViewById(R.id.txtName)).setText(names[i]);
			((TextView) form.findViewById(R.id.txtEmail)).setText("a@b.in");
			((TextView) form.findViewById(R.id.txtPhone)).setText("12345");
			((TextView) form.findViewById(R.id.txtMessage)).setText(messages[i]);
			form.findViewById(R.id.btnSend).performClick();
			settle();
			assertEquals(i == 2, form.isFinishing());
		}
		assertEquals("[[Asha, a@b.in, 12345, Hello]]",
				Arrays.deepToString(DatabaseUtil.query("SELECT name, email, phone, message FROM feedback").toArray()));
	}

	@Test
	public void developerShowsTheDevelopersDetails() {
		assertTrue(text(start(Developer.class, null), android.R.id.text1).contains("Meldetix"));
	}

	/** Delivers a GCM message as the system would and returns the notification that it posts. */
	Notification deliver(String messageType, String image) throws Exception {
		// Sends the broadcast as GCM would, with a message type and extras for the id, title,
		// message and image names.
		app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", messageType)
				.putExtra("id", "5").putExtra("t", "Title").putExtra("m", "Message").putExtra("img", image).putExtra("li", image), null);
		shadowOf(getMainLooper()).idle();
		// Robolectric records a started service without running it, so the test builds one from
		// the recorded intent.
		Robolectric.buildService(GCMNotificationIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// Waits up to 40 seconds for the receiver's wake lock to be released, which marks the
		// service's work as done.
		for (int i = 0; i < 400 && ShadowPowerManager.getLatestWakeLock().isHeld(); i++) {
			Thread.sleep(100);
		}
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(5);
	}

	@Test
	public void pushMessagesBecomeNotificationsThatOpenNews() throws Exception {
		Notification message = deliver(null, "pic.png");
		assertEquals("Title: Message", message.extras.get(Notification.EXTRA_TITLE) + ": " + message.extras.get(Notification.EXTRA_TEXT));
		assertTrue(message.extras.get(Notification.EXTRA_PICTURE) != null && message.extras.get(Notification.EXTRA_LARGE_ICON) != null);
		assertOpens(News.class, shadowOf(message.contentIntent).getSavedIntent());
		assertTrue(deliver("send_error", "").extras.getString(Notification.EXTRA_TEXT).startsWith("Send error: "));
		assertTrue(deliver("deleted_messages", "").extras.getString(Notification.EXTRA_TEXT).startsWith("Deleted messages on server: "));
	}

	@Test
	public void theFirstStartSharesARegistrationIdAndLaterStartsDoNot() throws Exception {
		Files.deleteIfExists(folder.resolve("regids.txt"));
		// Both starts in this test share preferences, so the second start finds the stored id and
		// shares nothing. The stub writes one line for each shared id.
		start(News.class, null);
		start(News.class, null);
		assertEquals(1, Files.readAllLines(folder.resolve("regids.txt")).size());
	}
}
