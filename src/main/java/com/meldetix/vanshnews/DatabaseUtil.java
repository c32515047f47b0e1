/*
 * Reads and writes the app's tables over JDBC. query opens a new connection for each call, binds
 * the values in order and returns every column of every row as a string. The list readers build on
 * items, which adds paging, while the marquee, banner and feedback methods call query directly.
 */
package com.meldetix.vanshnews;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/** The app's data in the MariaDB database that database.properties names; errors go to the caller. */
public class DatabaseUtil {
	private static final Properties settings = new Properties();

	static {
		try {
			settings.load(DatabaseUtil.class.getResourceAsStream("/database.properties"));
			Class.forName("org.mariadb.jdbc.Driver");
		} catch (Exception e) {
			// A missing file or driver fails class initialization, so the first use of any method
			// here throws.
			throw new ExceptionInInitializerError(e);
		}
	}

	/** Runs the statement with the values as its parameters and returns its rows. */
	static List<String[]> query(String sql, Object... values) throws Exception {
		List<String[]> rows = new ArrayList<String[]>();
		// The whole settings file is passed as connection properties, so its user and password
		// keys reach the driver. The connection and statement close when the block ends.
		try (Connection con = DriverManager.getConnection(settings.getProperty("url"), settings);
				PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			// execute returns false for INSERT and DELETE, which leaves rs null and the returned
			// list empty.
			ResultSet rs = ps.execute() ? ps.getResultSet() : null;
			while (rs != null && rs.next()) {
				String[] row = new String[rs.getMetaData().getColumnCount()];
				for (int i = 0; i < row.length; i++) {
					row[i] = rs.getString(i + 1);
				}
				rows.add(row);
			}
		}
		return rows;
	}

	private static ArrayList items(String sql, Object... values) throws Exception {
		ArrayList<NewsItem> items = new ArrayList<NewsItem>();
		// The paging parameters go last, so each caller's values must end with count and then
		// offset: page 3 with count 10 gives LIMIT 10 OFFSET 20.
		for (String[] row : query(sql + " LIMIT ? OFFSET ?", values)) {
			NewsItem item = new NewsItem();
			item.nid = row[0];
			item.title = row[1];
			if (row.length > 2) {
				item.reporter = row[2];
				item.date = row[3];
				item.news = row[4];
			}
			items.add(item);
		}
		return items;
	}

	public static ArrayList getLiveTVListData(int page, int count) throws Exception {
		return items("SELECT nid, title FROM livetv ORDER BY sort_order DESC", count, (page - 1) * count);
	}

	/** News newest first; the news with newsId, when given, comes first. */
	public static ArrayList getListData(int page, int count, String newsId) throws Exception {
		// A row whose nid equals newsId compares as 1 and sorts ahead of the rest. The offset
		// applies after sorting, so that row appears on page 1 only.
		return items("SELECT nid, title, reporter, date, news FROM news ORDER BY nid = ? DESC, date DESC, nid DESC",
				newsId, count, (page - 1) * count);
	}

	public static String getMarquee() throws Exception {
		List<String[]> rows = query("SELECT text FROM marquee ORDER BY id DESC LIMIT 1");
		return rows.isEmpty() ? "" : rows.get(0)[0];
	}

	public static List getAdBannerListData() throws Exception {
		List<String> images = new ArrayList<String>();
		for (String[] row : query("SELECT image FROM bannerad ORDER BY id")) {
			images.add(row[0]);
		}
		return images;
	}

	public static void saveFeedback(String name, String email, String phone, String message) throws Exception {
		query("INSERT INTO feedback (name, email, phone, message) VALUES (?, ?, ?, ?)", name, email, phone, message);
	}
}
