/*
 * Checks the image gallery built from widget XML that either lists images directly or points at an
 * RSS feed of them. ImagesPlugin downloads each image into galleryDir under the MD5 of its URL and
 * shows the files in a grid; a click opens ImagesDetails for swiping, info panels and saving.
 * gallery() waits by reflection for the adapter's loadTask to finish and then drains the main
 * looper, so assertions see the final grid. Offline runs are simulated by clearing the active
 * network: cached items must be reused, a changed widget must empty the cache, and failures show a
 * toast and then finish the activity.
 */
package com.peldelin.app.embedded.ImagesPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldelin.app.AppRun;
import com.peldelin.app.R;

import okhttp3.mockwebserver.MockResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesPluginTest {
	/**
	 * The second image has no route on the mock server, so its cell falls back to the no_image
	 * drawable; the escaped tags in the first description are stripped, leaving "First photo".
	 */
	static final String ITEMS = "<data><title>G</title>"
		+ "<img><title>One</title><description>First &lt;b&gt;photo&lt;/b&gt;</description><url>http://127.0.0.1:8642/a.png</url></img>"
		+ "<img><title>Two</title><description></description><url>http://127.0.0.1:8642/missing.png</url></img></data>";
	AppRun run;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
		// Only these two paths are served, so any other image URL in these tests fails to
		// download.
		run.routes.put("/a.png", AppRun.png());
		run.routes.put("/b.png", AppRun.png());
	}

	@After
	public void tearDown() throws Exception {
		run.stop();
	}

	/**
	 * The extras attribute switches optional features; "save_picture" makes the save button
	 * visible in the viewer.
	 */
	static String widget(String data, String extras) {
		return "<widget index=\"0\" module=\"com.peldelin.app.embedded.ImagesPlugin.ImagesPlugin\" title=\"Photos\" extras=\""
			+ extras + "\"><![CDATA[" + data + "]]></widget>";
	}

	/**
	 * With no active network, the plugin takes its offline path.
	 */
	static void offline() {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	/** Starts the gallery and waits until every image was tried. */
	static ImagesPlugin gallery(Intent intent) throws Exception {
		// Polls until the grid has an adapter and the adapter's private loadTask reports FINISHED,
		// read by reflection so the field name must stay loadTask. Then the main looper is drained
		// so that results posted by the task reach the views.
		final ImagesPlugin plugin = Robolectric.buildActivity(ImagesPlugin.class, intent).setup().get();
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				GridView grid = (GridView) plugin.findViewById(R.id.gridview);
				if (grid.getAdapter() == null) return false;
				Field task = ImageAdapter.class.getDeclaredField("loadTask");
				task.setAccessible(true);
				return ((AsyncTask) task.get(grid.getAdapter())).getStatus() == AsyncTask.Status.FINISHED;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		return plugin;
	}

	static GalleryItem item(ImagesPlugin plugin, int i) {
		return (GalleryItem) plugin.items.get(i);
	}

	/**
	 * Builds a fresh cell view with nothing to recycle, so it reflects the item's current
	 * thumbnail state.
	 */
	static View cell(ImagesPlugin plugin, int i) {
		GridView grid = (GridView) plugin.findViewById(R.id.gridview);
		return grid.getAdapter().getView(i, null, grid);
	}

	@Test
	public void theWidgetsImagesShowAsThumbnailsDownloadedOnce() throws Exception {
		ImagesPlugin plugin = gallery(run.openWidget(widget(ITEMS, "")));
		assertEquals("Photos", plugin.getTitle());
		assertEquals(2, plugin.items.size());
		assertEquals("First photo", item(plugin, 0).getDescription());
		// Thumbnails are stored as galleryDir plus the lower-case hex MD5 of the image URL, as
		// computed by md5() below.
		assertEquals(plugin.galleryDir + "/" + md5("http://127.0.0.1:8642/a.png"), item(plugin, 0).getThumbnail());
		assertTrue(new File(item(plugin, 0).getThumbnail()).exists());
		assertNotNull(((ImageView) cell(plugin, 0)).getDrawable());
		assertEquals(R.drawable.no_image, shadowOf(((ImageView) cell(plugin, 1)).getDrawable()).getCreatedFromResId());
		// The image was requested once even though cells were built twice.
		assertEquals(1, Collections.frequency(run.requested, "/a.png"));
	}

	/**
	 * BigInteger with signum 1 treats the digest as positive, and %032x pads leading zeros, so the
	 * result is always 32 hex digits; getBytes uses the default charset, which matters only for
	 * non-ASCII input.
	 */
	static String md5(String s) throws Exception {
		byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes());
		return String.format("%032x", new java.math.BigInteger(1, d));
	}

	@Test
	public void aRemoteFeedGivesTheItems() throws Exception {
		// One item gives its image through media:content and the other through an enclosure; both
		// must yield an item, in feed order.
		run.routes.put("/feed.xml", new MockResponse().setBody("<rss xmlns:media=\"http://search.yahoo.com/mrss/\"><channel>"
			+ "<item><title>Bridge</title><description>At night</description><media:content url=\"http://127.0.0.1:8642/b.png\"/></item>"
			+ "<item><title>Tower</title><enclosure url=\"http://127.0.0.1:8642/a.png\" type=\"image/png\"/></item></channel></rss>"));
		ImagesPlugin plugin = gallery(run.openWidget(widget("<data><title>G</title><rssimg>http://127.0.0.1:8642/feed.xml</rssimg></data>", "")));
		assertEquals(2, plugin.items.size());
		assertEquals("At night", item(plugin, 0).getDescription());
		assertEquals("http://127.0.0.1:8642/b.png", item(plugin, 0).getUrl());
		assertEquals("http://127.0.0.1:8642/a.png", item(plugin, 1).getUrl());
		assertTrue(new File(item(plugin, 1).getThumbnail()).exists());
	}

	@Test
	public void offlineTheCacheIsShownAndAChangedConfigurationClearsIt() throws Exception {
		Intent intent = run.openWidget(widget(ITEMS, ""));
		ImagesPlugin first = gallery(intent);
		String thumbnail = item(first, 0).getThumbnail();

		// Same intent while offline: the cached items and thumbnail files are reused and no new
		// download happens.
		offline();
		ImagesPlugin cached = gallery(intent);
		assertEquals(2, cached.items.size());
		assertEquals(thumbnail, item(cached, 0).getThumbnail());
		assertNotNull(((ImageView) cell(cached, 0)).getDrawable());
		assertEquals(1, Collections.frequency(run.requested, "/a.png"));

		// Back online with a connected Wi-Fi network before the changed widget is opened.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
			android.net.NetworkInfo.class.cast(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED)));
		// An extra file in galleryDir shows that a changed configuration empties the whole folder,
		// not just the known thumbnails.
		File stale = new File(first.galleryDir, "stale");
		stale.createNewFile();
		Intent changed = run.openWidget(widget(ITEMS.replace("One", "Uno"), ""));
		ImagesPlugin renewed = gallery(changed);
		assertFalse(stale.exists());
		assertEquals("Uno", ((GalleryItem) renewed.items.get(0)).getShortTitle(50));
	}

	ImagesDetails details(String extras) throws Exception {
		// Serves the second image as well, then clicks the first cell, which must start
		// ImagesDetails.
		ImagesPlugin plugin = gallery(run.openWidget(widget(ITEMS.replace("missing.png", "b.png"), extras)));
		GridView grid = (GridView) plugin.findViewById(R.id.gridview);
		grid.performItemClick(cell(plugin, 0), 0, 0);
		Intent intent = shadowOf(plugin).getNextStartedActivity();
		assertEquals(ImagesDetails.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ImagesDetails.class, intent).setup().get();
	}

	/**
	 * Sends a single motion event at view coordinates, using the current uptime as both down time
	 * and event time.
	 */
	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void theViewerSwipesAndShowsInfoAndDescription() throws Exception {
		ImagesDetails details = details("");
		// The title is the 1-based position followed by the item count.
		assertEquals("1 from 2", details.getTitle());
		String html = shadowOf(details.webView).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("file://" + ((GalleryItem) details.items.get(0)).getThumbnail()));

		View panel = details.findViewById(R.id.images_bottom_panel);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("One", ((TextView) details.findViewById(R.id.gallery_image_title)).getText().toString());
		// Advancing the clock six seconds lets the panel's hide timer run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(View.INVISIBLE, panel.getVisibility());

		// A move of two pixels counts as a tap, which shows the panel again.
		touch(details.webView, MotionEvent.ACTION_DOWN, 100, 100);
		touch(details.webView, MotionEvent.ACTION_UP, 102, 101);
		assertEquals(View.VISIBLE, panel.getVisibility());
		View description = details.findViewById(R.id.gallery_image_description_panel);
		// The info button toggles the description panel between visible and invisible.
		details.findViewById(R.id.gallery_image_info).performClick();
		assertEquals(View.VISIBLE, description.getVisibility());
		details.findViewById(R.id.gallery_image_info).performClick();
		assertEquals(View.INVISIBLE, description.getVisibility());

		int width = details.getResources().getDisplayMetrics().widthPixels;
		// A swipe from right to left moves to the next image. At the last image a second such
		// swipe keeps the title at 2, and a swipe the other way goes back to 1.
		touch(details.webView, MotionEvent.ACTION_DOWN, width - 5, 100);
		touch(details.webView, MotionEvent.ACTION_UP, 5, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("2 from 2", details.getTitle());
		touch(details.webView, MotionEvent.ACTION_DOWN, width - 5, 100);
		touch(details.webView, MotionEvent.ACTION_UP, 5, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("2 from 2", details.getTitle());
		touch(details.webView, MotionEvent.ACTION_DOWN, 5, 100);
		touch(details.webView, MotionEvent.ACTION_UP, width - 5, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("1 from 2", details.getTitle());
	}

	@Test
	public void theSaveButtonAsksThenWritesAPng() throws Exception {
		assertEquals(View.GONE, details("").findViewById(R.id.gallery_btn_save_image).getVisibility());
		ImagesDetails details = details("save_picture");
		details.findViewById(R.id.gallery_btn_save_image).performClick();
		// Saving asks first; the positive button writes the file, and idling lets the work posted
		// to the main looper finish.
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one non-empty PNG must end up in an images folder named after the package.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "images/com.peldelin.app").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".png"));
		assertTrue(saved[0].length() > 0);
	}

	/**
	 * Waits 200 ms for the toast, then five seconds for the delayed finish.
	 */
	void assertToastThenClose(ImagesPlugin plugin, String toast) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(plugin.isFinishing());
	}

	@Test
	public void offlineWithoutACacheTheGalleryCloses() throws Exception {
		Intent intent = run.openWidget(widget(ITEMS, ""));
		offline();
		assertToastThenClose(Robolectric.buildActivity(ImagesPlugin.class, intent).setup().get(),
			"To retrieve data, you must have an Internet connection.");
	}

	@Test
	public void withoutDataTheGalleryCloses() throws Exception {
		assertToastThenClose(Robolectric.buildActivity(ImagesPlugin.class, run.openWidget(widget("", ""))).setup().get(),
			"Cannot initialize Web plugin.");
	}

	@Test
	public void cancellingTheLoadingDialogCloses() throws Exception {
		// The two-second body delay keeps the progress dialog up, so it is cancelled while the
		// feed is still loading.
		run.routes.put("/feed.xml", new MockResponse().setBody("<rss/>").setBodyDelay(2, java.util.concurrent.TimeUnit.SECONDS));
		ImagesPlugin plugin = Robolectric.buildActivity(ImagesPlugin.class,
			run.openWidget(widget("<data><rssimg>http://127.0.0.1:8642/feed.xml</rssimg></data>", ""))).setup().get();
		((ProgressDialog) ShadowDialog.getLatestDialog()).cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(plugin.isFinishing());
	}
}
