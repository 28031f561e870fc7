/*
 * Robolectric tests for location notifications. GPSService watches a list of NotificationItems and
 * posts a notification once a simulated fix falls within an item's radius. GPSLocationText shows
 * the item's text on a map whose marker toggles a balloon. The second test reads drawn pixels, so
 * it needs native graphics.
 */
package com.peldelin.app.GPSNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.peldelin.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/**
 * Native graphics mode makes MapView draw real pixels into a Bitmap, which pixel relies on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GPSNotificationTest {
	Context app = RuntimeEnvironment.getApplication();

	static NotificationItem museum() {
		NotificationItem item = new NotificationItem();
		item.setTitle("Museum");
		item.setText("Free entry today");
		item.setLatitude(52.3600);
		item.setLongitude(4.8852);
		item.setRadius(200);
		return item;
	}

	static Location at(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// Time and elapsed realtime are set so the fix counts as a complete Location.
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return location;
	}

	NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void nearAPlaceItsNotificationOpensTheText() {
		ArrayList<NotificationItem> items = new ArrayList<NotificationItem>();
		items.add(museum());
		GPSService service = Robolectric.buildService(GPSService.class, new Intent().putExtra("notifications", items)).create().startCommand(0, 1).get();
		shadowOf(Looper.getMainLooper()).idle();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

		// 0.01 degrees of latitude is about 1.1 km, well outside the 200 m radius.
		shadowOf(lm).simulateLocation(at(52.3700, 4.8852)); // about 1.1 km away
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(notifications()).size());

		// 0.0005 degrees of latitude is about 55 m, inside the radius.
		shadowOf(lm).simulateLocation(at(52.3605, 4.8852)); // about 55 m away
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = shadowOf(notifications()).getNotification(0);
		assertEquals("Museum", shadowOf(notification).getContentTitle().toString());
		assertEquals("Free entry today", shadowOf(notification).getContentText().toString());
		// The notification's PendingIntent opens GPSLocationText with the item.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(GPSLocationText.class.getName(), open.getComponent().getClassName());
		assertEquals("Free entry today", ((NotificationItem) open.getSerializableExtra("notification")).getText());
		assertTrue(shadowOf(service).isStoppedBySelf()); // nothing is left to watch
	}

	@Test
	public void theTextShowsThePlaceWhoseMarkerTogglesItsBalloon() {
		Intent intent = new Intent().putExtra("notification", museum()).putExtra("location", at(52.3605, 4.8852));
		GPSLocationText screen = Robolectric.buildActivity(GPSLocationText.class, intent).setup().get();
		assertEquals("Free entry today", ((TextView) screen.findViewById(R.id.gps_text)).getText().toString());
		MapView map = (MapView) screen.findViewById(R.id.gps_map);
		assertTrue(map.getOverlays().get(0) instanceof RouteOverlay);
		// GeoPoint takes microdegrees, so 52.36 becomes 52360000 and 4.8852 becomes 4885200.
		Point pin = map.getProjection().toPixels(new GeoPoint(52360000, 4885200), null);
		assertEquals(new GeoPoint(52360000, 4885200), map.getProjection().fromPixels(pin.x, pin.y));
		// Reads the pixel 45 px above the pin before any tap, as the baseline where the balloon
		// draws.
		int balloon = pixel(map, pin.x, pin.y - 45);

		long now = SystemClock.uptimeMillis();
		// A tap 2 px left of and 5 px above the pin point still hits the marker.
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pin.x - 2, pin.y - 5, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, pin.x - 2, pin.y - 5, 0));
		assertNotEquals(balloon, pixel(map, pin.x, pin.y - 45));
		// A lone second ACTION_UP hides the balloon again, so the toggle follows the up event.
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, pin.x - 2, pin.y - 5, 0));
		assertEquals(balloon, pixel(map, pin.x, pin.y - 45));

		screen.findViewById(R.id.gps_close).performClick();
		assertTrue(screen.isFinishing());
	}

	static int pixel(MapView map, int x, int y) {
		Bitmap bitmap = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
		// Draws the whole map into an off-screen bitmap of the map's size.
		map.draw(new Canvas(bitmap));
		return bitmap.getPixel(x, y);
	}
}
