/*
 * Holds the settings FeedParser builds from the widget XML and TwitterPlugin reads: a count, a
 * user name and a filter, which default to 0 and empty strings.
 */
package com.peldelin.app.embedded.TwitterPlugin;

public final class SearchSettings {

    private long count;
	private String user;
	private String filter;
	
	
	public SearchSettings() {
		count = 0;
		user = "";
		filter = "";
	}


	public String getUser() {
		return user;
	}


	public void setCount(long count) {
		this.count = count;
	}


	public void setUser(String user) {
		this.user = user;
	}


	public String getFilter() {
		return filter;
	}


	public void setFilter(String filter) {
		this.filter = filter;
	}


	public long getCount() {
		return count;
	}

}
