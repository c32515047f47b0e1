/*
 * Finds the app's launcher activity from the package's launch intent and starts it under
 * Robolectric with AppTest's paused executor. After its loading finishes, it prints the screen's
 * title and class, then each list row's date, title and reporter. Nothing is seeded, so it prints
 * whatever the database holds.
 */
package com.meldetix.vanshnews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a launcher would and prints the screen that it shows; not a test. Run: mvn -q test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// hold must run before the activity starts; otherwise settle has no executor to run.
		AppTest.hold();
		Activity screen = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		AppTest.settle();
		System.out.println("== " + screen.getTitle() + " (" + screen.getClass().getSimpleName() + ")");
		ListAdapter rows = ((ListView) screen.findViewById(R.id.custom_list)).getAdapter();
		for (int i = 0; rows != null && i < rows.getCount(); i++) {
			NewsItem item = (NewsItem) rows.getItem(i);
			System.out.println(item.date + "  " + item.title + "  (" + item.reporter + ")");
		}
	}
}
