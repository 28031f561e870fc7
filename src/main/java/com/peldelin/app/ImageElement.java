package com.peldelin.app;

import java.io.Serializable;

/**
 * Serializable holder for one image item. Size and position default to 0, and setters accept any
 * int, including negatives.
 */
public final class ImageElement extends StatusItem implements Serializable
{
	private String name = "";
	/**
	 * Stored as given; nothing here checks the format.
	 */
	private String url = "";
	private String tag = "";

	private int width = 0;
	private int height = 0;
	private int positionX = 0;
	private int positionY = 0;
	/**
	 * @return the height
	 */
	public int getHeight() {
		return height;
	}	
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @param height the height to set
	 */
	public void setHeight(int height) {
		this.height = height;
	}
	/**
	 * @return the width
	 */
	public int getWidth() {
		return width;
	}
	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * @param width the width to set
	 */
	public void setWidth(int width) {
		this.width = width;
	}
	/**
	 * @return the positionY
	 */
	public int getPositionY() {
		return positionY;
	}
	/**
	 * @param tag the tag to set
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}
	/**
	 * @param positionY the positionY to set
	 */
	public void setPositionY(int positionY) {
		this.positionY = positionY;
	}
	/**
	 * @return the positionX
	 */
	public int getPositionX() {
		return positionX;
	}
	/**
	 * @param positionX the positionX to set
	 */
	public void setPositionX(int positionX) {
		this.positionX = positionX;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * @return the tag
	 */
	public String getTag() {
		return tag;
	}
}
