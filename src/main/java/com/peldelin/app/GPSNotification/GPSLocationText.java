/*
 * Map screen opened from a location notification. It shows the item's text, centres the map at
 * zoom 15 on a red marker for the place and, when the notifying location was passed along, draws a
 * two-point blue path from there to the place. A close button finishes the screen.
 */
package com.peldelin.app.GPSNotification;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.peldelin.app.R;

import java.util.ArrayList;

/**
 * Shows a location notification's text, and its place on a map with the path from where the
 * device was when it was notified.
 */
public class GPSLocationText extends MapActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gps_location_text);
		NotificationItem item = (NotificationItem) getIntent().getSerializableExtra("notification");
		Location location = getIntent().getParcelableExtra("location");
		setTitle(item.getTitle());
		((TextView) findViewById(R.id.gps_text)).setText(item.getText());

		// GeoPoint takes microdegrees: a latitude of 45.5 becomes 45,500,000.
		GeoPoint place = new GeoPoint((int) (item.getLatitude() * 1e6), (int) (item.getLongitude() * 1e6));
		RouteOverlay overlay = new RouteOverlay();
		overlay.addMarker(new MapMarker(place, BitmapFactory.decodeResource(getResources(), R.drawable.map_pin_red), null, item.getTitle(), item.getText()));
		MapView map = (MapView) findViewById(R.id.gps_map);
		map.getController().setCenter(place);
		map.getController().setZoom(15);
		// The location extra may be absent; then only the marker is drawn.
		if (location != null) {
			GeoPoint from = new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
			ArrayList<GeoPoint> path = new ArrayList<GeoPoint>();
			path.add(from);
			path.add(place);
			// The path is a straight line between the two points, with no road routing.
			overlay.setPath(path, Color.BLUE);
		}
		map.getOverlays().add(overlay);
		// The overlay is added only after the optional path is set.
		findViewById(R.id.gps_close).setOnClickListener(new FinishClickListener(this));
	}

	@Override
	protected boolean isRouteDisplayed() {
		// Reports to the map library that a route is displayed.
		return true;
	}
}
