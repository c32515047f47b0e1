package com.meldetix.vanshnews;

/** One row of the news or live TV list; live TV rows use nid and title only. */
public class NewsItem {
	public String nid, title, reporter, date, news;
}
