// Stand-in for the Google Maps v1 add-on's Overlay: drawn over the map, told of taps.
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		draw(canvas, mapView, shadow);
		return false;
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
