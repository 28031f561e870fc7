/*
 * Checks the map plugin, where places in widget XML become MapMarker points on a MapView that is
 * centred and zoomed to fit them. Tapping a pin draws a bubble through MapOverlay, and tapping the
 * bubble's arrow area starts MapDetails, which loads the description either as a URL or as HTML.
 * Further tests cover the zoom controls, routing from a simulated GPS fix through MapRoute, and
 * closing when data is missing. Private MapOverlay state is reached by reflection, and map() waits
 * for an overlay before any test reads it.
 */
package com.peldelin.app.embedded.MapPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ZoomControls;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.peldelin.app.AppRun;
import com.peldelin.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapPluginTest {
	/**
	 * The museum's description is a URL, so its details page loads that URL; the park's is escaped
	 * HTML, which the details page loads as data.
	 */
	static final String MUSEUM = "<object><title>Museum</title><subtitle>Main street 1</subtitle>"
		+ "<description>http://127.0.0.1:8642/museum.html</description><latitude>52.36</latitude><longitude>4.8852</longitude></object>";
	static final String PARK = "<object><title>Park</title><subtitle>Green</subtitle>"
		+ "<description>&lt;b&gt;Open all day&lt;/b&gt;</description><latitude>52.358</latitude><longitude>4.868</longitude></object>";
	AppRun run;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
	}

	@After
	public void tearDown() throws Exception {
		run.stop();
	}

	Intent intent(String objects) throws Exception {
		return run.openWidget("<widget index=\"0\" module=\"com.peldelin.app.embedded.MapPlugin.MapPlugin\" title=\"Map\"><![CDATA[<data><title>Places</title>"
			+ objects + "</data>]]></widget>");
	}

	/**
	 * Waits until the map has at least one overlay, since the tests read MapOverlay state through
	 * the first overlay.
	 */
	static MapPlugin map(Intent intent) throws Exception {
		final MapPlugin plugin = Robolectric.buildActivity(MapPlugin.class, intent).setup().get();
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !plugin.mapView.getOverlays().isEmpty();
			}
		});
		return plugin;
	}

	/**
	 * Screen pixel of a marker according to the map's current projection.
	 */
	static Point pixel(MapPlugin plugin, int i) {
		return plugin.mapView.getProjection().toPixels(((MapMarker) plugin.points.get(i)).getPoint(), null);
	}

	static void tap(MapView map, int x, int y) {
		long now = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Renders the whole map into a fresh ARGB bitmap and samples one pixel; also called just to
	 * force a draw.
	 */
	static int color(MapView map, int x, int y) {
		Bitmap bitmap = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
		map.draw(new Canvas(bitmap));
		return bitmap.getPixel(x, y);
	}

	@Test
	public void placesArePinnedWhereTheyAreAndTheMapFitsThem() throws Exception {
		MapPlugin plugin = map(intent(MUSEUM + PARK));
		// Coordinates are kept in millionths of a degree, so 52.36 becomes 52360000 and 4.8852
		// becomes 4885200.
		assertEquals(new GeoPoint(52360000, 4885200), ((MapMarker) plugin.points.get(0)).getPoint());
		assertEquals(new GeoPoint(52358000, 4868000), ((MapMarker) plugin.points.get(1)).getPoint());
		// The centre is the midpoint of the two places: (52360000 + 52358000) / 2 = 52359000 and
		// (4885200 + 4868000) / 2 = 4876600.
		assertEquals(new GeoPoint(52359000, 4876600), plugin.mapView.getMapCenter());
		for (int i = 0; i < 2; i++) {
			Point p = pixel(plugin, i);
			assertTrue(p.x > 0 && p.x < plugin.mapView.getWidth() && p.y > 0 && p.y < plugin.mapView.getHeight());
		}
		assertTrue(plugin.mapView.getZoomLevel() > 10);
	}

	@Test
	public void aPinShowsItsBubbleWhoseArrowOpensTheDetails() throws Exception {
		MapPlugin plugin = map(intent(MUSEUM + PARK));
		MapView map = plugin.mapView;
		Point museum = pixel(plugin, 0);
		// A pixel 40 above the pin is sampled before and after a tap 10 pixels above the pin's
		// point; a change means the bubble was drawn there.
		int above = color(map, museum.x, museum.y - 40);
		tap(map, museum.x, museum.y - 10);
		assertNotEquals(above, color(map, museum.x, museum.y - 40));

		// arrowArea is private, so it is read by reflection from the first overlay; tapping 5
		// pixels inside it opens the details.
		Field field = MapOverlay.class.getDeclaredField("arrowArea");
		field.setAccessible(true);
		Point arrow = (Point) field.get(map.getOverlays().get(0));
		tap(map, arrow.x + 5, arrow.y + 5);
		Intent details = shadowOf(plugin).getNextStartedActivity();
		assertEquals(MapDetails.class.getName(), details.getComponent().getClassName());
		assertEquals("Museum", details.getStringExtra("title"));
		MapDetails page = Robolectric.buildActivity(MapDetails.class, details).setup().get();
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://127.0.0.1:8642/museum.html", shadowOf(web).getLastLoadedUrl());

		// Lets pending main-looper work run before the next tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		Point park = pixel(plugin, 1);
		tap(map, park.x, park.y - 10);
		// The result is ignored; the test relies on this draw to refresh arrowArea for the park's
		// bubble before reading it again.
		color(map, 0, 0);
		arrow = (Point) field.get(map.getOverlays().get(0));
		tap(map, arrow.x + 5, arrow.y + 5);
		page = Robolectric.buildActivity(MapDetails.class, shadowOf(plugin).getNextStartedActivity()).setup().get();
		web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("<b>Open all day</b>", shadowOf(web).getLastLoadData().data);
	}

	@Test
	public void theZoomControlsZoomInAndOut() throws Exception {
		MapPlugin plugin = map(intent(MUSEUM));
		// A single place opens at zoom 14; child 1 of the zoom controls zooms in one level and
		// child 0 zooms out.
		assertEquals(14, plugin.mapView.getZoomLevel());
		ZoomControls zoom = (ZoomControls) plugin.findViewById(R.id.layout_zoom);
		zoom.getChildAt(1).performClick();
		assertEquals(15, plugin.mapView.getZoomLevel());
		zoom.getChildAt(0).performClick();
		zoom.getChildAt(0).performClick();
		assertEquals(13, plugin.mapView.getZoomLevel());
	}

	/**
	 * Feeds a GPS fix with the current wall-clock time and elapsed-realtime nanos to the shadow
	 * location manager, then idles so listeners receive it.
	 */
	static void at(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void myLocationRoutesToThePlaceOrAsksWhichOne() throws Exception {
		MapPlugin plugin = map(intent(MUSEUM));
		at(52.37, 4.89);
		plugin.findViewById(R.id.user_location).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent route = shadowOf(plugin).getNextStartedActivity();
		assertEquals(MapRoute.class.getName(), route.getComponent().getClassName());
		String url = route.getStringExtra("url");
		// The route URL puts the user's position as saddr and the place as daddr, both written as
		// latitude,longitude.
		assertTrue(url, url.startsWith("http://maps.google.com/maps?saddr=52.37,4.89&daddr=52.36,4.8852&ll="));
		MapRoute screen = Robolectric.buildActivity(MapRoute.class, route).setup().get();
		assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.map_route_webview)).getLastLoadedUrl());

		MapPlugin two = map(intent(MUSEUM + PARK));
		at(52.37, 4.89);
		two.findViewById(R.id.user_location).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Two places give three spinner entries, with Park at index 2; the selection listener is
		// called directly to pick it.
		assertEquals(3, two.locationSpinner.getAdapter().getCount());
		assertEquals("Park", two.locationSpinner.getAdapter().getItem(2));
		two.locationSpinner.getOnItemSelectedListener().onItemSelected(two.locationSpinner, null, 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		String toPark = shadowOf(two).getNextStartedActivity().getStringExtra("url");
		assertTrue(toPark, toPark.contains("&daddr=52.358,4.868&"));
	}

	@Test
	public void withoutDataTheMapCloses() throws Exception {
		// A widget without data shows a toast and finishes after a delay.
		MapPlugin plugin = Robolectric.buildActivity(MapPlugin.class,
			run.openWidget("<widget index=\"0\" module=\"com.peldelin.app.embedded.MapPlugin.MapPlugin\"></widget>")).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("Cannot initialize GoogleMap plugin.", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(plugin.isFinishing());

		// Dropping every extra also finishes the map within six seconds, with no toast checked.
		Intent bare = intent(MUSEUM).replaceExtras((android.os.Bundle) null);
		MapPlugin without = Robolectric.buildActivity(MapPlugin.class, bare).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(without.isFinishing());
	}

	@Test
	public void aDescriptionWhoseFirstRowHasNoSpaceIsWrappedWhole() throws Exception {
		// wrapText is private and static, hence the null receiver. With 3, the long first word
		// without spaces stays whole on the first row and the rest forms the second row.
		Method wrap = MapOverlay.class.getDeclaredMethod("wrapText", String.class, int.class);
		wrap.setAccessible(true);
		String text = "Harbourfrontpromenadewithcafesshopsandagalleryofmaps open daily";
		assertEquals("[Harbourfrontpromenadewithcafesshopsandagalleryofmaps, open daily]", wrap.invoke(null, text, 3).toString());
	}

	@Test
	public void withoutAPositionTheRouteWaitsOrReportsGpsUnavailable() throws Exception {
		MapPlugin plugin = map(intent(MUSEUM));
		// With no fix yet, the route waits and shows a toast. With the GPS provider disabled it
		// reports that GPS is unavailable, and in neither case is a route screen started.
		plugin.findViewById(R.id.user_location).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Wait for initialization GPS service.", ShadowToast.getTextOfLatestToast());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		plugin.findViewById(R.id.user_location).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("GPS service is not available.", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(plugin).getNextStartedActivity() == null);
	}
}
