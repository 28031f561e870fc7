// Stand-in for the Google Maps v1 add-on's MapView: no tiles, but a Web Mercator projection around its
// centre and zoom, its overlays drawn over it, and taps handed to them.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout implements Projection {
	static final int MIN_ZOOM = 1;
	static final int MAX_ZOOM = 21;

	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 1;
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return this;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public int getZoomLevel() {
		return zoom;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	static double worldSize(int zoom) {
		return 256.0 * Math.pow(2, zoom);
	}

	static double worldX(double longitude, double world) {
		return (longitude + 180) / 360 * world;
	}

	static double worldY(double latitude, double world) {
		double sin = Math.sin(Math.toRadians(latitude));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
	}

	@Override
	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) out = new Point();
		double world = worldSize(zoom);
		out.x = (int) Math.round(worldX(in.getLongitudeE6() / 1e6, world) - worldX(center.getLongitudeE6() / 1e6, world) + getWidth() / 2.0);
		out.y = (int) Math.round(worldY(in.getLatitudeE6() / 1e6, world) - worldY(center.getLatitudeE6() / 1e6, world) + getHeight() / 2.0);
		return out;
	}

	@Override
	public GeoPoint fromPixels(int x, int y) {
		double world = worldSize(zoom);
		double wx = worldX(center.getLongitudeE6() / 1e6, world) + x - getWidth() / 2.0;
		double wy = worldY(center.getLatitudeE6() / 1e6, world) + y - getHeight() / 2.0;
		double longitude = wx / world * 360 - 180;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / world))));
		return new GeoPoint((int) Math.round(latitude * 1e6), (int) Math.round(longitude * 1e6));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		long when = SystemClock.uptimeMillis();
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, true, when);
			overlay.draw(canvas, this, false, when);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) return false;
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint p = fromPixels((int) event.getX(), (int) event.getY());
			for (int i = overlays.size() - 1; i >= 0; i--) {
				if (overlays.get(i).onTap(p, this)) break;
			}
		}
		return true;
	}
}
