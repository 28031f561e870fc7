/*
 * Serializable record of one screen's banner that the configuration parser fills in and that
 * travels as the "Banner" intent extra from the launcher into each module. It only holds values
 * and has no logic of its own.
 */
package com.peldelin.app;

import java.io.Serializable;

/**
 * The banner of a screen: its type ("gAd", "url" or "html"), its content (ad unit id, address or
 * HTML), the link it opens and the mode (1 shown, 2 closed) kept per cache key.
 */
public final class ActionItem implements Serializable {
	/**
	 * Every string defaults to empty rather than null, so a banner whose tag leaves out an
	 * attribute still gives length checks and comparisons a non-null value.
	 */
	private String cacheKey = "";
	private int mode = 1;
	private String type = "";
	private String content = "";
	private String target = "";
	private String url = "";

	public final String getCacheKey() {
		return cacheKey;
	}

	public final void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	public final int getMode() {
		return mode;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getTarget() {
		return target;
	}

	public final void setTarget(String target) {
		this.target = target;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}
}
