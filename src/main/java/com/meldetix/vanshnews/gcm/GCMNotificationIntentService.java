/*
 * An IntentService that handles GCM intents passed on by GcmBroadcastReceiver, working on its own
 * worker thread. Optional extras "id", "t", "m", "img" and "li" override the default notification
 * id, title, text, picture name and icon name. The GCM message type decides what is posted: error
 * and deleted types post diagnostic text, while ordinary messages are posted after a delay.
 * sendNotification builds the notification, downloads the optional large icon and big picture from
 * the app server, and makes a tap open News. The finally block completes the wakeful intent on
 * every path.
 */
package com.meldetix.vanshnews.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.meldetix.vanshnews.News;
import com.meldetix.vanshnews.R;
import com.meldetix.vanshnews.Utils;

public class GCMNotificationIntentService extends IntentService {
	/**
	 * Used when the payload has no "id". A new notification with the same id replaces the one
	 * already showing.
	 */
	public static final int NOTIFICATION_ID = 1;
	private NotificationManager mNotificationManager;
	public static final String TAG = "GCMNotificationIntentService";
	int notify_no = 0;

	public GCMNotificationIntentService() {
		// The name given to the service's worker thread.
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			int iID = NOTIFICATION_ID;
			String sTitle = "Vansh News";
			String sMsg = "";
			String sImage = "";
			String sLargeIcon = "";
			Bundle extras = intent.getExtras();
			GoogleCloudMessaging gcm = GoogleCloudMessaging
					.getInstance(GCMNotificationIntentService.this);
			String messageType = gcm.getMessageType(intent);

			if (!extras.isEmpty()) {
				// Passing "" as the default treats a missing key and an empty value alike. A
				// non-numeric id makes parseInt throw, the outer catch swallows it and nothing is
				// posted; an id of "7" gives notification id 7 and request code 7.
				if (!extras.getString("id", "").isEmpty()) {
					iID = Integer.parseInt(extras.get("id").toString());
				}
				if (!extras.getString("t", "").isEmpty()) {
					sTitle = extras.get("t").toString();
				}
				if (!extras.getString("m", "").isEmpty()) {
					sMsg = extras.get("m").toString();
				}
				if (!extras.getString("img", "").isEmpty()) {
					sImage = extras.get("img").toString();
				}
				if (!extras.getString("li", "").isEmpty()) {
					sLargeIcon = extras.get("li").toString();
				}
				// For the error and deleted types, the whole extras bundle becomes the
				// notification text.
				if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
						.equals(messageType)) {
					sendNotification(iID, sTitle,
							"Send error: " + extras.toString(), sImage,
							sLargeIcon);
				} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
						.equals(messageType)) {
					sendNotification(iID, sTitle,
							"Deleted messages on server: " + extras.toString(),
							sImage, sLargeIcon);
				} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
						.equals(messageType)) {
					// Post notification of received message.
					for (int i = 0; i < 3; i++) {
						try {
							// Three 5000 ms sleeps delay the post by about 15 seconds. An
							// interrupt only cuts short the sleep in progress.
							Thread.sleep(5000);
						} catch (InterruptedException e) {
						}
					}
					sendNotification(iID, sTitle, sMsg, sImage, sLargeIcon);
				}
			}
		} catch (Exception e) {
		} finally {
			// Runs even after an exception, so the wake lock taken for this intent is released.
			GcmBroadcastReceiver.completeWakefulIntent(intent);
		}
	}

	/**
	 * Builds and posts a notification under the id mid. Image names are appended to fixed server
	 * paths, and a download that returns null leaves that part out.
	 */
	private void sendNotification(int mid, String title, String msg,
			String img, String largeIcon) {
		try{
			mNotificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);

			// This BigTextStyle is only a default; a later branch replaces it. The lights blink
			// magenta, 3000 ms on and 5000 ms off.
			final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					this)
					.setDefaults(515)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(title)
					.setStyle(
							new NotificationCompat.BigTextStyle().bigText(msg))
					.setContentText(msg).setAutoCancel(true)
					.setLights(Color.MAGENTA, 3000, 5000);
	
			if (largeIcon != null && largeIcon.isEmpty() == false) {
				Bitmap bmLiURL = Utils
						.getBitmapFromURL("http://app.example/images/notificationicon/"
								+ largeIcon);
				if (bmLiURL != null) {
					// Scales the icon to the screen: a 64×64 bitmap with a factor of 1.5 becomes
					// 96×96.
					float multiplier = Utils.getImageFactor(getResources());
					bmLiURL = Bitmap.createScaledBitmap(bmLiURL,
							(int) (bmLiURL.getWidth() * multiplier),
							(int) (bmLiURL.getHeight() * multiplier), false);
					mBuilder.setLargeIcon(bmLiURL);
				}
			}

			// If the picture download returns null, the BigTextStyle set on the builder is kept.
			if (img != null && img.isEmpty() == false) {
				Bitmap bmURL = Utils
						.getBitmapFromURL("http://app.example/images/notificationimage/" + img);
				if (bmURL != null) {
					NotificationCompat.BigPictureStyle bps = new NotificationCompat.BigPictureStyle();
					bps.bigPicture(bmURL);
					bps.setBigContentTitle(title);
					bps.setSummaryText(msg);
					mBuilder.setStyle(bps);
				}
			} else {
				NotificationCompat.BigTextStyle bts = new NotificationCompat.BigTextStyle();
				bts.setBigContentTitle(title);
				bts.bigText(msg);
				mBuilder.setStyle(bts);
			}
	
			// mid is the request code, so each id gets its own PendingIntent. FLAG_UPDATE_CURRENT
			// reuses and updates a matching one.
			PendingIntent contentIntent = PendingIntent.getActivity(this, mid,
					new Intent(this, News.class),
					PendingIntent.FLAG_UPDATE_CURRENT);
	
			mBuilder.setContentIntent(contentIntent);
			mNotificationManager.notify(mid, mBuilder.build());
		} catch (Exception e) {
		}
	}
}
