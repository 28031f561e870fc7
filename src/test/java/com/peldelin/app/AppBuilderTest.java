/*
 * End-to-end Robolectric tests of the app's start screen against a local data source run by
 * AppRun. Each test serves a configuration at /app.xml, or none, starts the activity and drives
 * the main looper until the screen, a toast or a dialog appears. Failures are expected to show a
 * toast and finish the activity within five seconds. Other tests cover widget launch, GPS
 * notifications, the offline cache, the retry dialog, banners and the file MD5.
 */
package com.peldelin.app;

import static com.peldelin.app.AppRun.content;
import static com.peldelin.app.AppRun.views;
import static com.peldelin.app.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.AdView;

import okhttp3.mockwebserver.MockResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppBuilderTest {
	/**
	 * A screen with a logo and two buttons targeting widgets 0 and 1, where only widget 0 exists.
	 * Only logo.png has a route, so missing.png answers 404. The CDATA is the widget's data,
	 * passed on as WidgetData.
	 */
	static final String CONFIG = "<app><screen title=\"Peldelin\" background=\"#336699\">"
		+ "<image url=\"http://127.0.0.1:8642/logo.png\" width=\"100\" height=\"40\" x=\"5\" y=\"5\"/>"
		+ "<button target=\"0\" color=\"#ffffff\">Web page</button>"
		+ "<button target=\"1\" image=\"http://127.0.0.1:8642/missing.png\">Gallery</button>"
		+ "<widget index=\"0\" module=\"com.peldelin.app.embedded.WebPlugin.WebPlugin\" title=\"Web\" extras=\"send_mail\">"
		+ "<![CDATA[<data><title>T</title><content src=\"http://127.0.0.1:8642/page.html\"/></data>]]></widget>"
		+ "</screen></app>";

	AppRun run;

	@Before
	public void setUp() throws Exception {
		// A new AppRun per test marks storage mounted and starts the server on port 8642; tearDown
		// shuts it so the next test can bind the port again.
		run = new AppRun();
	}

	@After
	public void tearDown() throws Exception {
		run.stop();
	}

	@Test
	public void startShowsTheConfiguredScreenAndItsImages() throws Exception {
		run.routes.put("/app.xml", new MockResponse().setBody(CONFIG));
		run.routes.put("/logo.png", AppRun.png());
		final AppBuilder activity = run.start();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for the buttons and for the first progress bar to turn GONE before the
				// download states are read.
				return !views(content(activity), Button.class).isEmpty()
					&& views(content(activity), android.widget.ProgressBar.class).get(0).getVisibility() == View.GONE;
			}
		});
		// The configuration is the first thing fetched.
		assertEquals("/app.xml", run.requested.get(0));
		assertEquals("Peldelin", activity.getTitle());
		List<Button> buttons = views(content(activity), Button.class);
		assertEquals("Web page", buttons.get(0).getText().toString());
		assertEquals("Gallery", buttons.get(1).getText().toString());
		AppScreen screen = activity.appData.getCategories().get(0);
		// The routed logo downloads, while the button image hits the 404 fallback and is marked
		// FAILED.
		assertEquals(DownloadState.SUCCESS, screen.getImage(0).getStatus());
		assertNotNull(views(content(activity), ImageView.class).get(0).getBackground());
		assertEquals(DownloadState.FAILED, screen.getButton(1).getStatus());
		// A successful load also caches the configuration on external storage under AppBuilder, in
		// a folder named after the package.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "AppBuilder/com.peldelin.app/app.xml").exists());
	}

	@Test
	public void tappingAButtonOpensItsWidgetsModule() throws Exception {
		AppBuilder activity = run.startWith(CONFIG);
		views(content(activity), Button.class).get(0).performClick();
		// Idling 300 ms of looper time lets delayed work run before the started activity is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.peldelin.app.embedded.WebPlugin.WebPlugin", intent.getComponent().getClassName());
		AppSettings widget = (AppSettings) intent.getSerializableExtra("Widget");
		// The widget's title attribute comes back through getAuthor.
		assertEquals("Web", widget.getAuthor());
		assertTrue(widget.hasExtra("send_mail"));
		assertTrue(intent.getStringExtra("WidgetData").contains("page.html"));
		assertEquals(widget.getXmlData(), intent.getStringExtra("WidgetData"));

		// a button whose index names no widget opens nothing
		activity.showCards(5);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void locationNotificationsStartTheGpsService() throws Exception {
		AppBuilder activity = run.startWith("<app><screen title=\"G\"><button target=\"0\">One</button>"
			+ "<notification title=\"Museum\" latitude=\"52.36\" longitude=\"4.8852\" radius=\"200\">Free entry</notification>"
			+ "</screen></app>");
		Intent service = shadowOf(activity).getNextStartedService();
		while (service != null && service.getComponent() == null) service = shadowOf(activity).getNextStartedService();
		assertEquals(com.peldelin.app.GPSNotification.GPSService.class.getName(), service.getComponent().getClassName());
		ArrayList<com.peldelin.app.GPSNotification.NotificationItem> items = (ArrayList) service.getSerializableExtra("notifications");
		assertEquals("Free entry", items.get(0).getText());
		// The radius attribute 200 arrives as a float and the longitude as a double.
		assertEquals(200f, items.get(0).getRadius(), 0f);
		assertEquals(4.8852, items.get(0).getLongitude(), 0);
		assertEquals(1, activity.appData.getCategories().get(0).getNotifications().size());
	}

	/**
	 * Checks the start of the toast text and that the activity is still open. It then checks the
	 * activity is finishing after five seconds of looper time, so closing is delayed, not
	 * immediate.
	 */
	void assertToastThenClose(AppBuilder activity, String toast) {
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(toast));
		assertFalse(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutNetworkOrCacheTheAppCloses() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// With no active network the app starts as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		AppBuilder activity = run.start();
		shadowOf(Looper.getMainLooper()).idle();
		assertToastThenClose(activity, "Please connect to the internet.");
		// With nothing cached, no request reaches the server.
		assertTrue(run.requested.isEmpty());
	}

	@Test
	public void offlineTheCachedConfigurationIsShown() throws Exception {
		run.startWith(CONFIG);
		// The first run leaves the configuration cached, and its activity is torn down before
		// going offline.
		run.controller.pause().stop().destroy();
		ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(null);
		AppBuilder activity = run.start();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Web page", views(content(activity), Button.class).get(0).getText().toString());
		// The second start, made offline, loads from the cache, so the file was fetched only once.
		assertEquals(1, java.util.Collections.frequency(run.requested, "/app.xml"));
	}

	@Test
	public void aMissingDataSourceClosesTheApp() throws Exception {
		// No /app.xml route is set, so the request gets the 404 fallback.
		final AppBuilder activity = run.start();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertToastThenClose(activity, "The data source was not found.");
	}

	@Test
	public void withoutStorageTheAppCloses() throws Exception {
		// Overrides the mounted state that AppRun set.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		AppBuilder activity = run.start();
		shadowOf(Looper.getMainLooper()).idle();
		assertToastThenClose(activity, "For work of the application an SD card");
	}

	@Test
	public void anEmptyConfigurationShowsTheEmptyScreen() throws Exception {
		// A configuration with no screens shows the empty screen's text.
		AppBuilder activity = run.startWith("<app/>");
		assertEquals("No content", views(content(activity), TextView.class).get(0).getText().toString());
	}

	@Test
	public void aConfigurationThatDoesNotParseClosesTheApp() throws Exception {
		// Truncated XML that cannot parse.
		run.routes.put("/app.xml", new MockResponse().setBody("<app><screen>"));
		final AppBuilder activity = run.start();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertToastThenClose(activity, "Cannot initialize app");
		// A configuration that fails to parse is not written to the cache.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "AppBuilder/com.peldelin.app/app.xml").exists());
	}

	@Test
	public void theDownloadDialogShowsWhileLoadingAndOffersARetry() throws Exception {
		// With the server down the fetch fails. ProgressDialog extends AlertDialog, so the wait
		// excludes it to catch the retry dialog.
		run.server.shutdown();
		final AppBuilder activity = run.start();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof AlertDialog
					&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
			}
		});
		AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();

		// The 300 ms body delay holds the progress dialog on screen long enough to check it.
		run.routes.put("/app.xml", new MockResponse().setBody(CONFIG).setBodyDelay(300, TimeUnit.MILLISECONDS));
		// A new server on the same port, now with the route set.
		run.startServer();
		retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		assertTrue(progress.isShowing());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !views(content(activity), Button.class).isEmpty();
			}
		});
		// The progress dialog is dismissed once the buttons show.
		assertFalse(progress.isShowing());
	}

	@Test
	public void cancellingTheRetryClosesTheApp() throws Exception {
		run.server.shutdown();
		final AppBuilder activity = run.start();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Any dialog other than the progress dialog here is the retry dialog.
				return !(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
			}
		});
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertToastThenClose(activity, "Cannot initialize app");
	}

	/**
	 * Builds a one-button screen with a banner of the given type. HTML content must arrive escaped
	 * so the XML parser keeps it as text.
	 */
	static String banner(String type, String content) {
		return "<app><screen title=\"B\"><banner type=\"" + type + "\" cachekey=\"k\">" + content + "</banner>"
			+ "<button target=\"0\">One</button></screen></app>";
	}

	@Test
	public void anHtmlBannerShowsUntilClosedAndAgainOnAChangedConfiguration() throws Exception {
		AppBuilder activity = run.startWith(banner("html", "&lt;b&gt;Sale&lt;/b&gt;"));
		AdBannerView view = views(content(activity), AdBannerView.class).get(0);
		WebView web = views(view, WebView.class).get(0);
		assertEquals("<b>Sale</b>", shadowOf(web).getLastLoadDataWithBaseURL().data);
		// View id 1 is the banner's close control.
		activity.findViewById(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, view.getVisibility());
		run.controller.pause().stop().destroy();

		activity = run.startWith(banner("html", "&lt;b&gt;Sale&lt;/b&gt;"));
		// The same content with the same cachekey stays closed after a restart, so no WebView is
		// added.
		assertTrue(views(views(content(activity), AdBannerView.class).get(0), WebView.class).isEmpty());
		run.controller.pause().stop().destroy();

		activity = run.startWith(banner("html", "&lt;b&gt;New&lt;/b&gt;"));
		web = views(views(content(activity), AdBannerView.class).get(0), WebView.class).get(0);
		// Changed content shows the banner again.
		assertEquals("<b>New</b>", shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void urlAndAdBannersShowTheirContent() throws Exception {
		AppBuilder activity = run.startWith(banner("url", "http://127.0.0.1:8642/banner.html"));
		WebView web = views(views(content(activity), AdBannerView.class).get(0), WebView.class).get(0);
		assertEquals("http://127.0.0.1:8642/banner.html", shadowOf(web).getLastLoadedUrl());
		run.controller.pause().stop().destroy();

		activity = run.startWith(banner("gAd", "unit-1"));
		AdView ad = views(content(activity), AdView.class).get(0);
		// The test AdView shows its unit id as text.
		assertEquals("Ad unit-1", ad.getText().toString());
		assertEquals(View.VISIBLE, views(content(activity), AdBannerView.class).get(0).getVisibility());
	}

	@Test
	public void aFilesMd5KeepsTheLeadingZeroOfEachByte() throws Exception {
		// This digest of an empty file has the bytes 00 and 09, as in 8f00b2 and e98009. Those
		// lose a digit unless each byte is padded to two hex characters.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", FileHashes.md5(File.createTempFile("config", ".xml")));
	}
}
