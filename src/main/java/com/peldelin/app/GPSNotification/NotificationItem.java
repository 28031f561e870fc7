/*
 * Serializable location notification. It is parsed from the configuration, sent as a list to
 * GPSService, and sent singly to GPSLocationText inside a notification's intent.
 */
package com.peldelin.app.GPSNotification;

import java.io.Serializable;

/**
 * A location notification of a screen: a place (title, latitude, longitude), the radius in metres
 * around it, and the text shown when the device comes within it.
 */
public final class NotificationItem implements Serializable {
	private String title = "";
	private String text = "";
	/**
	 * Coordinates are in degrees, as used with Location.distanceBetween and converted to
	 * microdegrees for the map.
	 */
	private double latitude = 0;
	private double longitude = 0;
	/**
	 * Distances are compared against this radius in metres. With the default of 0 an item fires
	 * only when a fix lands exactly on the place.
	 */
	private float radius = 0;

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getText() {
		return text;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final double getLatitude() {
		return latitude;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final double getLongitude() {
		return longitude;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public final float getRadius() {
		return radius;
	}

	public final void setRadius(float radius) {
		this.radius = radius;
	}
}
