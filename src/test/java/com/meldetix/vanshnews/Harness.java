package com.meldetix.vanshnews;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.sql.Connection;
import java.time.Duration;
import java.sql.PreparedStatement;

/** Runs the app's background tasks on demand and puts rows into the MariaDB database. */
public final class Harness {
	private static PausedExecutorService executor;

	private Harness() {
	}

	/** Call before a screen starts: its AsyncTasks then wait for settle(). */
	public static void holdBackgroundTasks() {
		executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
	}

	/** Runs queued background tasks and main-thread messages until none are left. */
	public static void settle() {
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		} while (executor.runAll() > 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	public static void sql(String sql, Object... params) throws Exception {
		try (Connection con = DatabaseUtil.connect(); PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ps.execute();
		}
	}

	/** Empties the tables and puts in `news` news rows (News 1 oldest), `live` live TV rows, a marquee and two banners. */
	public static void seed(int news, int live) throws Exception {
		for (String table : new String[] {"news", "livetv", "marquee", "bannerad", "feedback"}) {
			sql("DELETE FROM " + table);
		}
		for (int i = 1; i <= news; i++) {
			sql("INSERT INTO news (nid, title, reporter, date, news)"
					+ " VALUES (?, ?, 'Reporter', DATE_ADD('2026-12-01', INTERVAL ? HOUR), 'Text')", i, "News " + i, i);
		}
		for (int i = 1; i <= live; i++) {
			sql("INSERT INTO livetv (nid, title, sort_order) VALUES (?, ?, ?)", "yt" + i, "Live " + i, i);
		}
		sql("INSERT INTO marquee (text) VALUES ('Breaking')");
		sql("INSERT INTO bannerad (image) VALUES ('one.png'), ('two.png')");
	}
}
