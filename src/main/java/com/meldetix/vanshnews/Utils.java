/*
 * Small helpers shared by the screens: an alert with only an OK button whose icon is a tick or a
 * cross depending on status, a bitmap download that returns null on any failure, and the display
 * density.
 */
package com.meldetix.vanshnews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

public class Utils {
	public static void showAlertDialog(Context context, String title, String message, Boolean status) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setIcon(status ? R.drawable.tick : R.drawable.cross).setPositiveButton("OK", null).show();
	}

	public static Bitmap getBitmapFromURL(String src) {
		// Blocks on the network, so it must run off the main thread.
		try (InputStream input = new URL(src).openStream()) {
			return BitmapFactory.decodeStream(input);
		} catch (Exception e) {
			return null;
		}
	}

	public static float getImageFactor(Resources r) {
		return r.getDisplayMetrics().density;
	}
}
