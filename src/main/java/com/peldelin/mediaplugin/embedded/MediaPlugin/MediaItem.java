/*
 * Holds one media entry: title, URL, type, description and thumbnail URL are filled by the feed
 * listeners, and localPath is set by ThumbnailLoader once the image is saved. Every string starts
 * empty rather than null, so callers such as MediaListAdapter and ThumbnailLoader test length()
 * instead of null. type starts as UNDEFINED and changes only when an audio or video entry sets it.
 * position and state have setters but no getters here.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import java.io.Serializable;

public final class MediaItem implements Serializable {
    
    /**
     * Item title.
     */
    private String title = "";
    /**
     * Media URL.
     */
    private String url = "";
    /**
     * Media description.
     */
    private String description = "";
    /**
     * Media thumbnail file path.
     */    
    private String localPath = "";
    /**
     * Media thumbnail url.
     */    
    private String thumbnailUrl = "";
    /**
     * Media type.
     */
    private MediaType type = MediaType.UNDEFINED;
    /**
     * Media track position.
     */
    private int position = -1;
    /**
     * Media current playback state.
     */
    private PlaybackState state = PlaybackState.STOP;
    
    public String getTitle() {
		return title;
	}
	public synchronized void setPosition(int index) {
		this.position = index;
	}
	public void setState(PlaybackState state) {
		this.state = state;
	}
	public void setType(MediaType type) {
		this.type = type;
	}
    public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
	public String getLocalPath() {
		return localPath;
	}
	/**
	 * Holds the file written by ThumbnailLoader; MediaListAdapter decodes a thumbnail only when
	 * this is non-empty, and the loader skips an item whose file here already exists.
	 */
	public void setLocalPath(String path) {
		this.localPath = path;
	}
	public MediaType getType() {
		return this.type;
	}



}
