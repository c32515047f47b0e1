package com.meldetix.vanshnews.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.meldetix.vanshnews.Harness;
import com.meldetix.vanshnews.News;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Push notifications and registration, against stubs/AppServer.java on port 80. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private static Process appServer;
	private static Path folder;

	@BeforeClass
	public static void startAppServer() throws Exception {
		folder = Files.createTempDirectory("appserver");
		Path image = Paths.get("src/main/res/drawable/ic_launcher.png");
		Files.createDirectories(folder.resolve("notificationimage"));
		Files.createDirectories(folder.resolve("notificationicon"));
		Files.copy(image, folder.resolve("notificationimage/pic.png"));
		Files.copy(image, folder.resolve("notificationicon/icon.png"));
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		appServer = new ProcessBuilder(java, "stubs/AppServer.java", "80", folder.toString())
				.redirectErrorStream(true).redirectOutput(folder.resolve("server.log").toFile()).start();
		for (int i = 0; ; i++) {
			try (Socket socket = new Socket("127.0.0.1", 80)) {
				return;
			} catch (Exception notYet) {
				assertTrue("AppServer did not start", i < 300 && appServer.isAlive());
				Thread.sleep(100);
			}
		}
	}

	@AfterClass
	public static void stopAppServer() {
		appServer.destroy();
	}

	private static Notification deliver(String messageType, String img, String li) {
		Application app = RuntimeEnvironment.getApplication();
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("id", "5").putExtra("t", "Title").putExtra("m", "Message")
				.putExtra("img", img).putExtra("li", li);
		if (messageType != null) {
			message.putExtra("message_type", messageType);
		}
		app.sendOrderedBroadcast(message, null);
		shadowOf(Looper.getMainLooper()).idle();
		Intent work = shadowOf(app).getNextStartedService();
		assertEquals(GCMNotificationIntentService.class.getName(), work.getComponent().getClassName());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		Robolectric.buildService(GCMNotificationIntentService.class, work).create().get().onHandleIntent(work);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(5);
	}

	@Test
	public void aMessageBecomesAPictureNotificationThatOpensNews() {
		Notification notification = deliver(null, "pic.png", "icon.png");
		assertEquals("Title", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Message", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
		assertNotNull(notification.extras.get(Notification.EXTRA_LARGE_ICON));
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(News.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void sendErrorsAndDeletedMessagesPostTheirOwnTexts() {
		Notification error = deliver("send_error", "", "");
		String text = error.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
		assertTrue(text, text.startsWith("Send error: "));
		assertEquals(text, error.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		assertFalse(error.extras.containsKey(Notification.EXTRA_PICTURE));

		Notification deleted = deliver("deleted_messages", "", "");
		text = deleted.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
		assertTrue(text, text.startsWith("Deleted messages on server: "));
	}

	@Test
	public void theFirstStartSharesARegistrationIdAndLaterStartsDoNot() throws Exception {
		Harness.holdBackgroundTasks();
		Robolectric.buildActivity(News.class).setup();
		Harness.settle();
		Path regIds = folder.resolve("regids.txt");
		assertEquals(1, Files.readAllLines(regIds).size());
		Robolectric.buildActivity(News.class).setup();
		Harness.settle();
		assertEquals(1, Files.readAllLines(regIds).size());
	}
}
