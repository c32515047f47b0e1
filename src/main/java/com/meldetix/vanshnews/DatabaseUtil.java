package com.meldetix.vanshnews;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Reads the news, live TV entries, marquee and banners from the MariaDB database named in
 * database.properties, and stores feedback there. Errors go to the caller.
 */
public class DatabaseUtil {
	private static final Properties settings = new Properties();

	static {
		try (InputStream in = DatabaseUtil.class.getResourceAsStream("/database.properties")) {
			settings.load(in);
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	static Connection connect() throws SQLException {
		try {
			Class.forName("org.mariadb.jdbc.Driver");
		} catch (ClassNotFoundException e) {
			throw new SQLException(e);
		}
		return DriverManager.getConnection(settings.getProperty("url"),
				settings.getProperty("user"), settings.getProperty("password"));
	}

	public static ArrayList getLiveTVListData(int page, int count) throws SQLException {
		ArrayList<NewsItem> list = new ArrayList<NewsItem>();
		try (Connection con = connect();
				PreparedStatement ps = con.prepareStatement(
						"SELECT nid, title FROM livetv ORDER BY sort_order DESC LIMIT ? OFFSET ?")) {
			ps.setInt(1, count);
			ps.setInt(2, (page - 1) * count);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					NewsItem item = new NewsItem();
					item.nid = rs.getString("nid");
					item.title = rs.getString("title");
					list.add(item);
				}
			}
		}
		return list;
	}

	/** News newest first; the news with newsId, when given, comes first. */
	public static ArrayList getListData(int page, int count, String newsId) throws SQLException {
		ArrayList<NewsItem> list = new ArrayList<NewsItem>();
		try (Connection con = connect();
				PreparedStatement ps = con.prepareStatement(
						"SELECT nid, title, reporter, date, news FROM news"
								+ " ORDER BY nid = ? DESC, date DESC, nid DESC LIMIT ? OFFSET ?")) {
			ps.setString(1, newsId);
			ps.setInt(2, count);
			ps.setInt(3, (page - 1) * count);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					NewsItem item = new NewsItem();
					item.nid = rs.getString("nid");
					item.title = rs.getString("title");
					item.reporter = rs.getString("reporter");
					item.date = rs.getString("date");
					item.news = rs.getString("news");
					list.add(item);
				}
			}
		}
		return list;
	}

	public static String getMarquee() throws SQLException {
		try (Connection con = connect();
				PreparedStatement ps = con.prepareStatement(
						"SELECT text FROM marquee ORDER BY id DESC LIMIT 1");
				ResultSet rs = ps.executeQuery()) {
			return rs.next() ? rs.getString("text") : "";
		}
	}

	public static List getAdBannerListData() throws SQLException {
		List<String> list = new ArrayList<String>();
		try (Connection con = connect();
				PreparedStatement ps = con.prepareStatement(
						"SELECT image FROM bannerad ORDER BY id");
				ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				list.add(rs.getString("image"));
			}
		}
		return list;
	}

	public static void saveFeedback(String name, String email, String phone, String message)
			throws SQLException {
		try (Connection con = connect();
				PreparedStatement ps = con.prepareStatement(
						"INSERT INTO feedback (name, email, phone, message) VALUES (?, ?, ?, ?)")) {
			ps.setString(1, name);
			ps.setString(2, email);
			ps.setString(3, phone);
			ps.setString(4, message);
			ps.executeUpdate();
		}
	}
}
