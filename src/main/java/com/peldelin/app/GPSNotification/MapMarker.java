/*
 * Immutable marker data for a RouteOverlay: the place, icon, optional header image and balloon
 * texts. Only the visibility can change.
 */
package com.peldelin.app.GPSNotification;

import android.graphics.Bitmap;

import com.google.android.maps.GeoPoint;

/**
 * A marker of a RouteOverlay: its place, icon, optional header image, and the title and
 * description of its balloon.
 */
public final class MapMarker {
	private final GeoPoint point;
	private final Bitmap icon;
	/**
	 * GPSLocationText passes null for this image.
	 */
	private final Bitmap headerImage;
	private final String title;
	private final String description;
	/**
	 * Starts as Visibility.HIDE and is changed only through setVisibility.
	 */
	private Visibility visibility = Visibility.HIDE;

	public MapMarker(GeoPoint point, Bitmap icon, Bitmap headerImage, String title, String description) {
		this.point = point;
		this.icon = icon;
		this.headerImage = headerImage;
		this.title = title;
		this.description = description;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public Bitmap getHeaderImage() {
		return headerImage;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public Visibility getVisibility() {
		return visibility;
	}

	public void setVisibility(Visibility visibility) {
		this.visibility = visibility;
	}
}
