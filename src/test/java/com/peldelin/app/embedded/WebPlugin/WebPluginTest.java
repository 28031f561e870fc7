/*
 * Tests the web plugin's loading paths against AppRun routes for an HTML page, a PDF and a PNG.
 * widget and page build the widget XML with the data in CDATA, and loaded sets up an activity and
 * waits until its WebView has loaded a URL or inline data, or the activity has started another
 * one. offline removes the active network from the application's ConnectivityManager, which
 * activities built afterwards see. The tests cover loading by URL and handing a document to a
 * viewer, caching inline HTML with its images for offline use, the back, refresh and forward
 * controls, restoring the last visited URL on recreate, and the toast and close when data, network
 * or the loading dialog fail.
 */
package com.peldelin.app.embedded.WebPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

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
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class WebPluginTest {
	/**
	 * Served by the route put in setUp; used both as the content src and as the URL the WebView is
	 * expected to load.
	 */
	static final String PAGE = "http://127.0.0.1:8642/page.html";
	AppRun run;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
		run.routes.put("/page.html", new MockResponse().setBody("<html>page</html>").setHeader("Content-Type", "text/html"));
		run.routes.put("/guide.pdf", new MockResponse().setBody("%PDF").setHeader("Content-Type", "application/pdf"));
		run.routes.put("/logo.png", AppRun.png());
	}

	@After
	public void tearDown() throws Exception {
		run.stop();
	}

	static String widget(String data) {
		return "<widget index=\"0\" module=\"com.peldelin.app.embedded.WebPlugin.WebPlugin\" title=\"Web\"><![CDATA["
			+ data + "]]></widget>";
	}

	static String page(String url) {
		// The URL goes into the src attribute unescaped, so it must not contain a double quote.
		return widget("<data><title>T</title><content src=\"" + url + "\"/></data>");
	}

	static void offline() {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	static ShadowWebView web(WebPlugin plugin) {
		return shadowOf(plugin.webView);
	}

	static WebPlugin loaded(ActivityController<WebPlugin> controller) throws Exception {
		final WebPlugin plugin = controller.setup().get();
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Any of three outcomes ends the wait: a URL load, an inline load, or an external
				// activity such as the viewer for the PDF.
				return web(plugin).getLastLoadedUrl() != null || web(plugin).getLastLoadDataWithBaseURL() != null
					|| shadowOf(plugin).peekNextStartedActivity() != null;
			}
		});
		return plugin;
	}

	@Test
	public void anHtmlPageByUrlIsLoadedAndADocumentOpensInAViewer() throws Exception {
		Intent intent = run.openWidget(page(PAGE));
		assertEquals(WebPlugin.class.getName(), intent.getComponent().getClassName());
		WebPlugin plugin = loaded(Robolectric.buildActivity(WebPlugin.class, intent));
		assertEquals(PAGE, web(plugin).getLastLoadedUrl());
		assertEquals("Web", plugin.getTitle());

		plugin = loaded(Robolectric.buildActivity(WebPlugin.class, run.openWidget(page("http://127.0.0.1:8642/guide.pdf"))));
		// The PDF is handed to a viewer started for result, and the WebView never loads it, as the
		// null last URL shows.
		Intent viewer = shadowOf(plugin).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("http://127.0.0.1:8642/guide.pdf", viewer.getDataString());
		assertNull(web(plugin).getLastLoadedUrl());
	}

	@Test
	public void inlineHtmlIsCachedWithItsResourcesAndShownOffline() throws Exception {
		// Entity-escaped so the HTML survives inside the content element; the plugin must unescape
		// it, as the next assertion shows.
		String html = "&lt;p&gt;Hello&lt;/p&gt;&lt;img src=&quot;http://127.0.0.1:8642/logo.png&quot;&gt;";
		Intent intent = run.openWidget(widget("<data><title>T</title><content>" + html + "</content></data>"));
		final WebPlugin plugin = loaded(Robolectric.buildActivity(WebPlugin.class, intent));
		assertEquals("<p>Hello</p><img src=\"http://127.0.0.1:8642/logo.png\">", web(plugin).getLastLoadDataWithBaseURL().data);
		// Online, inline data is loaded with a null base URL.
		assertNull(web(plugin).getLastLoadDataWithBaseURL().baseUrl);
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The existence of cache.md5 is taken as the sign that caching has finished before
				// cache.data is read.
				return new File(plugin.cacheDir, "cache.md5").exists();
			}
		});
		String cached = WebPlugin.readFile(plugin.cacheDir + "/cache.data");
		assertTrue(cached, cached.contains("src=\"file://" + plugin.cacheDir + "/"));
		assertFalse(cached.contains("127.0.0.1"));

		offline();
		WebPlugin again = loaded(Robolectric.buildActivity(WebPlugin.class, intent));
		assertEquals("fake://host", web(again).getLastLoadDataWithBaseURL().baseUrl);
		assertEquals(cached, web(again).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void theMenuAndButtonsGoBackRefreshAndForward() throws Exception {
		WebPlugin plugin = loaded(Robolectric.buildActivity(WebPlugin.class, run.openWidget(page(PAGE))));
		RoboMenu menu = new RoboMenu(plugin);
		plugin.onPrepareOptionsMenu(menu);
		// Items 0, 1 and 2 act as back, refresh and forward, and all three start disabled before
		// any page has started.
		assertEquals(3, menu.size());
		assertFalse(menu.getItem(0).isEnabled());
		assertFalse(menu.getItem(1).isEnabled());
		assertFalse(menu.getItem(2).isEnabled());

		new EventDescriptionListener(plugin).onPageStarted(plugin.webView, PAGE, null);
		// Two history entries with the current page last make back possible but not forward.
		web(plugin).pushEntryToHistory("http://127.0.0.1:8642/first.html");
		web(plugin).pushEntryToHistory(PAGE);
		new EventDescriptionListener(plugin).onPageFinished(plugin.webView, PAGE);
		// Finishing a page shows the web panel.
		assertEquals(View.VISIBLE, plugin.findViewById(R.id.web_panel).getVisibility());
		plugin.onPrepareOptionsMenu(menu);
		assertTrue(menu.getItem(0).isEnabled() && menu.getItem(1).isEnabled());
		assertFalse(menu.getItem(2).isEnabled());
		((RoboMenuItem) menu.getItem(1)).click();
		assertEquals(1, web(plugin).getReloadInvocations());
		((RoboMenuItem) menu.getItem(0)).click();
		assertEquals(1, web(plugin).getGoBackInvocations());

		// After the back click the shadow history sits on its first entry, so back turns off and
		// forward turns on.
		plugin.onPrepareOptionsMenu(menu);
		assertFalse(menu.getItem(0).isEnabled());
		assertTrue(menu.getItem(2).isEnabled());
		((RoboMenuItem) menu.getItem(2)).click();
		assertEquals(1, web(plugin).getGoForwardInvocations());
		// The on-screen buttons reach the same goBack and goForward calls, raising each count to
		// 2.
		plugin.findViewById(R.id.web_back).performClick();
		assertEquals(2, web(plugin).getGoBackInvocations());
		plugin.findViewById(R.id.web_forward).performClick();
		assertEquals(2, web(plugin).getGoForwardInvocations());
	}

	@Test
	public void theLastVisitedUrlIsRestored() throws Exception {
		ActivityController<WebPlugin> controller = Robolectric.buildActivity(WebPlugin.class, run.openWidget(page(PAGE)));
		WebPlugin plugin = loaded(controller);
		// Reporting a page start records next.html as the last visited URL; its route is added
		// before recreate so the reload can be served.
		new EventDescriptionListener(plugin).onPageStarted(plugin.webView, "http://127.0.0.1:8642/next.html", null);
		run.routes.put("/next.html", new MockResponse().setBody("next").setHeader("Content-Type", "text/html"));
		controller.recreate();
		final WebPlugin recreated = controller.get();
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return web(recreated).getLastLoadedUrl() != null;
			}
		});
		assertEquals("http://127.0.0.1:8642/next.html", web(recreated).getLastLoadedUrl());
	}

	/**
	 * Checks the latest toast, then advances the main looper five seconds and expects the activity
	 * to have finished.
	 */
	void assertToastThenClose(WebPlugin plugin, String toast) {
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(plugin.isFinishing());
	}

	@Test
	public void withoutDataThePluginCloses() throws Exception {
		WebPlugin plugin = Robolectric.buildActivity(WebPlugin.class, run.openWidget(widget(""))).setup().get();
		// Runs main-looper work due within 200 ms before the toast is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertToastThenClose(plugin, "Cannot initialize Web plugin.");
	}

	@Test
	public void offlineWithoutACacheThePluginCloses() throws Exception {
		Intent intent = run.openWidget(page(PAGE));
		// Offline is set after the intent is built but before the activity starts, and no cache
		// exists for PAGE in this test.
		offline();
		WebPlugin plugin = Robolectric.buildActivity(WebPlugin.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertToastThenClose(plugin, "To retrieve data, you must have an Internet connection.");
	}

	@Test
	public void cancellingTheLoadingDialogCloses() throws Exception {
		WebPlugin plugin = Robolectric.buildActivity(WebPlugin.class, run.openWidget(page(PAGE))).setup().get();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		dialog.cancel();
		// Idles the main looper after the cancel so its handling has run before isFinishing is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(plugin.isFinishing());
	}
}
