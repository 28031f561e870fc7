/*
 * Serializable record of one gallery image; title and description setters run their input through
 * Jsoup and keep only the text, while url and thumbnail are stored as given.
 */
package com.peldelin.app.embedded.ImagesPlugin;

import java.io.Serializable;

public final class GalleryItem implements Serializable
{
	private String title = "";						// item title
	private String description = "";				// item description
	private String url = "";						// image url
	private String thumbnail = "";					// thumbnail
	private LoadState state = LoadState.EMPTY;		// load state
	private int index = 0;							// item index
	private boolean loaded = false;					// loaded flag
	
	
	GalleryItem() { }
	
	
	public final String getDescription() {
		return description;
	}
	
	
	public final String getUrl() {
		return url;
	}
	
	
	/**
	 * 
	 * @param Length: Constraint length
	 * @return String
	 */
	public final String getShortTitle(int Length){
		// Limits over 30 lose three characters to make room for the ellipsis: Length 40 gives the
		// first 37 characters plus "...", while Length 20 cuts at 20 and still appends "...".
		int ml = Length;
		if (ml > 30) ml = ml - 3;
		if (title.length() > ml)
			return title.substring(0, ml) + "...";
		else
			return title;
	}
	
	
	public final void setTitle(String title) {
		this.title = org.jsoup.Jsoup.parse(title, "").text();
	}
	
	
	public final void setDescription(String description) {
		this.description = org.jsoup.Jsoup.parse(description, "").text();
	}
	
	
	public final void setUrl(String url) {
		this.url = url;
	}
	
	
	public final String getThumbnail() {
		return thumbnail;
	}
	
	
	public final void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	
	
}
