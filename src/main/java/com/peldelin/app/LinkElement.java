package com.peldelin.app;

import java.io.Serializable;

/**
 * Serializable holder for a link item. Strings default to "" and accept null.
 */
public final class LinkElement extends StatusItem implements Serializable {	
	private String title = "";
	private String url = "";
	private String content = "";
	private String footnote = "";	
	/**
	 * Stored unchecked; the default is 0, so equal orders are possible.
	 */
	private int order = 0;	
	/**
	 * @return the title
	 */
	public final String getTitle() {
		return title;
	}
	/**
	 * @param order the order to set
	 */
	public final void setOrder(int order) {
		this.order = order;
	}
	/**
	 * @param title the title to set
	 */
	public final void setTitle(String title) {
		this.title = title;
	}
	/**
	 * @return the url
	 */
	public final String getUrl() {
		return url;
	}
	/**
	 * @param url the url to set
	 */
	public final void setUrl(String url) {
		this.url = url;
	}
	/**
	 * @return the content
	 */
	public final String getContent() {
		return content;
	}
	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * @return the order
	 */
	public int getOrder() {
		return order;
	}
	/**
	 * @param footnote the footnote to set
	 */
	public void setFootnote(String footnote) {
		this.footnote = footnote;
	}
	/**
	 * @return the footnote
	 */
	public String getFootnote() {
		return footnote;
	}	
}
