// Stand-in for the Google Maps v1 add-on's MapController: moves and zooms its MapView.
package com.google.android.maps;

public final class MapController {
	private final MapView view;

	MapController(MapView view) {
		this.view = view;
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void setCenter(GeoPoint point) {
		view.center = point;
		view.invalidate();
	}

	public int setZoom(int zoom) {
		view.zoom = Math.max(MapView.MIN_ZOOM, Math.min(MapView.MAX_ZOOM, zoom));
		view.invalidate();
		return view.zoom;
	}

	public boolean zoomIn() {
		int before = view.zoom;
		return setZoom(before + 1) != before;
	}

	public boolean zoomOut() {
		int before = view.zoom;
		return setZoom(before - 1) != before;
	}

	/**
	 * Takes the closest zoom at which the spans, around the centre, fit in the view.
	 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int width = view.getWidth() > 0 ? view.getWidth() : 256;
		int height = view.getHeight() > 0 ? view.getHeight() : 256;
		double latitude = view.center.getLatitudeE6() / 1e6;
		double halfLat = Math.abs(latSpanE6) / 2e6;
		for (int zoom = MapView.MAX_ZOOM; zoom > MapView.MIN_ZOOM; zoom--) {
			double world = MapView.worldSize(zoom);
			double spanX = Math.abs(lonSpanE6) / 360e6 * world;
			double spanY = Math.abs(MapView.worldY(latitude + halfLat, world) - MapView.worldY(latitude - halfLat, world));
			if (spanX <= width && spanY <= height) {
				setZoom(zoom);
				return;
			}
		}
		setZoom(MapView.MIN_ZOOM);
	}
}
