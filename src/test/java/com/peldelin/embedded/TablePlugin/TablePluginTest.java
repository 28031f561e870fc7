/*
 * Robolectric tests for the table plugin: the widget's CDATA holds a titled list of rows,
 * TablePlugin shows them in listView and caches the list in cacheDir, and tapping a row starts
 * TableDetails, which shows that row's page in webView and keeps a copy at filePath. The helpers
 * build activities from the intent openWidget gives and then wait, because listView and webView
 * are set only once loading ends. Going offline clears the active network, so later starts in the
 * same test must use the cache or close with a toast.
 */
package com.peldelin.embedded.TablePlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TablePluginTest {
	/**
	 * Only /one.html gets a route in setUp, so the second row's page is never served; that row is
	 * used for the missing-page case.
	 */
	static final String PAGES = "<data><title>Chapters</title>"
		+ "<row><title>One</title><url>http://127.0.0.1:8642/one.html</url></row>"
		+ "<row><title>Two</title><url>http://127.0.0.1:8642/two.html</url></row></data>";
	AppRun run;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
		// The details checks expect this body back with one newline added at its end.
		run.routes.put("/one.html", new MockResponse().setBody("<pre>line 1\nline 2</pre>"));
	}

	@After
	public void tearDown() throws Exception {
		run.stop();
	}

	Intent intent(String data) throws Exception {
		// Index 0 is what puts the cache in a table-0 folder; empty data gives the failing-start
		// case.
		return run.openWidget("<widget index=\"0\" module=\"com.peldelin.embedded.TablePlugin.TablePlugin\" title=\"Book\"><![CDATA["
			+ data + "]]></widget>");
	}

	static void offline() {
		// Later starts in the same test see no connection, so call this only after whatever must
		// still download.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	static TablePlugin table(ActivityController<TablePlugin> controller) throws Exception {
		final TablePlugin plugin = controller.setup().get();
		// setup() returns before the list is loaded, so this waits until listView is set.
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return plugin.listView != null;
			}
		});
		return plugin;
	}

	static Intent tap(TablePlugin plugin, int i) {
		// The row must already exist as a child at i; position and id are both i.
		plugin.listView.performItemClick(plugin.listView.getChildAt(i), i, i);
		return shadowOf(plugin).getNextStartedActivity();
	}

	static TableDetails details(Intent intent) throws Exception {
		final TableDetails details = Robolectric.buildActivity(TableDetails.class, intent).setup().get();
		// Either the page was shown or a toast reported the failure, as in the offline case.
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return details.webView != null || ShadowToast.getTextOfLatestToast() != null;
			}
		});
		return details;
	}

	@Test
	public void eachPageIsARowAndTheListIsCachedForTheNextStart() throws Exception {
		Intent intent = intent(PAGES);
		TablePlugin plugin = table(Robolectric.buildActivity(TablePlugin.class, intent));
		assertEquals("Book", plugin.getTitle());
		assertEquals("Chapters", ((TextView) plugin.findViewById(R.id.tableTitle)).getText().toString());
		assertEquals(2, plugin.listView.getAdapter().getCount());
		assertEquals("Two", ((TextView) plugin.listView.getAdapter().getView(1, null, plugin.listView)).getText().toString());
		assertTrue(new File(plugin.cacheDir, "cache.data").exists());
		assertTrue(plugin.cacheDir.endsWith("/table-0"));

		// A stray file in the cache folder must survive a start that finds the cached list still
		// valid.
		File page = new File(plugin.cacheDir, "kept.html");
		page.createNewFile();
		offline();
		// A second activity from the same intent uses the same table-0 folder, now with no
		// network.
		plugin = table(Robolectric.buildActivity(TablePlugin.class, intent));
		assertTrue(plugin.cacheValid);
		assertEquals(2, plugin.listView.getAdapter().getCount());
		assertTrue(page.exists());
	}

	@Test
	public void aRowOpensItsPageDownloadedThenFromTheCache() throws Exception {
		Intent intent = intent(PAGES);
		TablePlugin plugin = table(Robolectric.buildActivity(TablePlugin.class, intent));
		Intent open = tap(plugin, 0);
		assertEquals(TableDetails.class.getName(), open.getComponent().getClassName());
		TableDetails details = details(open);
		assertEquals("<pre>line 1\nline 2</pre>\n", shadowOf(details.webView).getLastLoadDataWithBaseURL().data);
		assertTrue(new File(details.filePath).exists());

		offline();
		// Counting first lets the offline open prove it read the saved file without asking the
		// server.
		int requests = Collections.frequency(run.requested, "/one.html");
		details = details(open);
		assertEquals("<pre>line 1\nline 2</pre>\n", shadowOf(details.webView).getLastLoadDataWithBaseURL().data);
		assertEquals(requests, Collections.frequency(run.requested, "/one.html"));

		// A mailto link is taken over (true) and opens a chooser instead of loading in the web
		// view.
		assertTrue(new DetailsWebViewClient(details).shouldOverrideUrlLoading(details.webView, "mailto:book@example.org"));
		Intent chooser = shadowOf(details).getNextStartedActivity();
		assertEquals("Send mail...", chooser.getStringExtra(Intent.EXTRA_TITLE));
	}

	@Test
	public void theRowHighlightIsResetWhenTheListComesBack() throws Exception {
		ActivityController<TablePlugin> controller = Robolectric.buildActivity(TablePlugin.class, intent(PAGES));
		TablePlugin plugin = table(controller);
		View row = plugin.listView.getChildAt(1);
		tap(plugin, 1);
		assertEquals(Color.rgb(196, 196, 196), ((ColorDrawable) row.getBackground()).getColor());
		controller.pause().resume();
		// Advancing the main looper 600 ms runs the work due by then, which the reset to white
		// needs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(Color.WHITE, ((ColorDrawable) row.getBackground()).getColor());
	}

	@Test
	public void withoutDataTheListCloses() throws Exception {
		TablePlugin plugin = Robolectric.buildActivity(TablePlugin.class, intent("")).setup().get();
		// The toast must come within 200 ms of start, and the finish within five seconds after it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("Cannot initialize plugin.", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(plugin.isFinishing());
	}

	@Test
	public void offlineWithoutTheCachedPageTheDetailsClose() throws Exception {
		TablePlugin plugin = table(Robolectric.buildActivity(TablePlugin.class, intent(PAGES)));
		Intent open = tap(plugin, 1);
		offline();
		TableDetails details = details(open);
		// Row Two was never downloaded, so offline there is nothing to show.
		assertEquals("To retrieve data, you must have an Internet connection.", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(details.isFinishing());
	}
}
