/*
 * Checks NewsPlugin, which lists news items, events or a remote feed named in widget XML. The
 * widget's color and dateformat attributes style the rows, and RSS 2.0, RDF, Atom and calendar
 * Atom feeds are fetched from the mock server. Item images download after the list appears, and
 * events show their day and month and raise a notification when one begins. Clicking a row opens
 * FeedDetails with the item's link or description; scrolling back to the top or using the menu
 * reloads the feed; missing network or data ends in a toast followed by finishing. list() waits
 * for the adapter before a test reads rows.
 */
package com.peldelin.app.embedded.NewsPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldelin.app.AppBuilder;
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
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsPluginTest {
	AppRun run;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
		run.routes.put("/a.png", AppRun.png());
	}

	@After
	public void tearDown() throws Exception {
		run.stop();
	}

	/**
	 * The color attribute #aa0000 becomes the opaque title colour 0xffaa0000, and dateformat
	 * dd.MM.yyyy renders May 1 2026 as 01.05.2026.
	 */
	static String widget(String data) {
		return "<widget index=\"0\" module=\"com.peldelin.app.embedded.NewsPlugin.NewsPlugin\" title=\"News\" color=\"#aa0000\""
			+ " dateformat=\"dd.MM.yyyy\"><![CDATA[" + data + "]]></widget>";
	}

	/**
	 * Waits until the plugin has set an adapter on its list.
	 */
	static NewsPlugin list(Intent intent) throws Exception {
		final NewsPlugin plugin = Robolectric.buildActivity(NewsPlugin.class, intent).setup().get();
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return plugin.listView.getAdapter() != null;
			}
		});
		return plugin;
	}

	/**
	 * Builds a fresh row view for position i with nothing to recycle, so it shows the item's
	 * current image state.
	 */
	static View row(NewsPlugin plugin, int i) {
		return plugin.listView.getAdapter().getView(i, null, plugin.listView);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void theWidgetsNewsShowWithTitleDateDescriptionAndImage() throws Exception {
		// The first item has a date with a time and an image URL; the second has a bare date and
		// no image.
		final NewsPlugin plugin = list(run.openWidget(widget("<data><title>Town news</title>"
			+ "<news><title>Fair</title><date>2026-05-01 10:00</date><description>The &lt;b&gt;fair&lt;/b&gt; opens</description>"
			+ "<url>http://127.0.0.1:8642/a.png</url></news>"
			+ "<news><title>Market</title><date>2026-05-02</date><description>Every Friday</description></news></data>")));
		assertEquals(2, plugin.listView.getAdapter().getCount());
		View fair = row(plugin, 0);
		assertEquals("Fair", text(fair, R.id.title));
		assertEquals(0xffaa0000, ((TextView) fair.findViewById(R.id.title)).getCurrentTextColor());
		assertEquals("01.05.2026", text(fair, R.id.pubdate));
		// Escaped tags in the description are removed from the row text.
		assertEquals("The fair opens", text(fair, R.id.description));
		// The image downloads after the list is shown, and its local path stays empty until then.
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return plugin.feedItems.get(0).getImagePath().length() > 0;
			}
		});
		ImageView image = (ImageView) row(plugin, 0).findViewById(R.id.image);
		assertNotEquals(R.drawable.no_image, shadowOf(image.getDrawable()).getCreatedFromResId());
		new java.io.File(plugin.feedItems.get(0).getImagePath()).delete(); // drawn again from the cache
		image = (ImageView) row(plugin, 0).findViewById(R.id.image);
		assertNotEquals(R.drawable.no_image, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals("Market", text(row(plugin, 1), R.id.title));
	}

	/**
	 * The three feed formats are RSS 2.0 with a media:thumbnail image, RDF without any image, and
	 * Atom with a link whose rel is image.
	 */
	static final String RSS2 = "<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\"><channel><title>C</title>"
		+ "<item><title>First</title><link>http://127.0.0.1:8642/first.html</link><description>One</description>"
		+ "<pubDate>Fri, 01 May 2026 12:00:00 +0000</pubDate><media:thumbnail url=\"http://127.0.0.1:8642/a.png\"/></item>"
		+ "<item><title>Second</title><link>http://127.0.0.1:8642/second.html</link><description>Two</description></item></channel></rss>";
	static final String RDF = "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns=\"http://purl.org/rss/1.0/\""
		+ " xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><channel><title>C</title></channel>"
		+ "<item><title>First</title><link>http://127.0.0.1:8642/first.html</link><description>One</description><dc:date>2026-05-01T12:00:00Z</dc:date></item>"
		+ "<item><title>Second</title><link>http://127.0.0.1:8642/second.html</link><description>Two</description></item></rdf:RDF>";
	static final String ATOM = "<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>C</title>"
		+ "<entry><title>First</title><summary>One</summary><updated>2026-05-01T12:00:00Z</updated>"
		+ "<link rel=\"image\" href=\"http://127.0.0.1:8642/a.png\"/></entry>"
		+ "<entry><title>Second</title><content>Two</content></entry></feed>";

	@Test
	public void rssRdfAndAtomFeedsEachGiveTheirItems() throws Exception {
		// The same route is replaced for each format, and a new plugin is built each time.
		for (String feed : new String[] { RSS2, RDF, ATOM }) {
			run.routes.put("/feed.xml", new MockResponse().setBody(feed));
			NewsPlugin plugin = list(run.openWidget(widget("<data><title>Feed</title><rss>http://127.0.0.1:8642/feed.xml</rss></data>")));
			assertEquals(feed, 2, plugin.feedItems.size());
			assertEquals("First", text(row(plugin, 0), R.id.title));
			assertEquals("One", text(row(plugin, 0), R.id.description));
			// Noon UTC keeps the day at 01 for any time zone offset below twelve hours.
			assertEquals("01.05.2026", text(row(plugin, 0), R.id.pubdate));
			assertEquals("Two", text(row(plugin, 1), R.id.description));
			// Reference comparison works because the loop variable is the same constant object as
			// RDF, whose items carry no image.
			if (feed != RDF) {
				final FeedItem first = plugin.feedItems.get(0);
				assertEquals("http://127.0.0.1:8642/a.png", first.getImageUrl());
				AppRun.waitFor(new Callable<Boolean>() {
					public Boolean call() {
						return first.getImagePath().length() > 0;
					}
				});
				ImageView image = (ImageView) row(plugin, 0).findViewById(R.id.image);
				assertNotEquals(R.drawable.no_image, shadowOf(image.getDrawable()).getCreatedFromResId());
			}
		}
	}

	@Test
	public void eventsShowTheirDayAndMonthAndRemindWhenTheyBegin() throws Exception {
		// A start time 1.5 seconds from now, formatted with its offset, so the reminder for Talk
		// fires during the test.
		String soon = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).format(new Date(System.currentTimeMillis() + 1500));
		NewsPlugin plugin = list(run.openWidget(widget("<data><title>Events</title>"
			+ "<event><title>Concert</title><date>2026-07-14T12:00:00+00:00</date><description>In the park</description></event>"
			+ "<event><title>Talk</title><date>" + soon + "</date><description>Starts now</description></event></data>")));
		View concert = row(plugin, 0);
		assertEquals("Concert", text(concert, R.id.title));
		assertEquals("In the park", text(concert, R.id.description));
		assertEquals("14", text(concert, R.id.day));
		// Only the first three letters of the upper-case month are compared.
		assertEquals("JUL", text(concert, R.id.month).substring(0, 3));

		final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Waits for the reminder to be posted; its content intent must open AppBuilder with
		// pushNotificationMessage set to hasMessage.
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(nm).size() > 0;
			}
		});
		Notification reminder = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Talk", shadowOf(reminder).getContentTitle().toString());
		Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
		assertEquals(AppBuilder.class.getName(), open.getComponent().getClassName());
		assertEquals("hasMessage", open.getStringExtra("pushNotificationMessage"));
	}

	@Test
	public void aGoogleCalendarFeedGivesEvents() throws Exception {
		// In a calendar feed the day comes from the gd:when startTime (03), not from updated (01).
		run.routes.put("/cal.xml", new MockResponse().setBody("<feed xmlns=\"http://www.w3.org/2005/Atom\" xmlns:gd=\"http://schemas.google.com/g/2005\">"
			+ "<entry><title>Meeting</title><content>Room 4</content><updated>2026-01-01T00:00:00Z</updated>"
			+ "<gd:when startTime=\"2026-09-03T12:00:00Z\"/></entry></feed>"));
		// The events type attribute makes the feed be read as events.
		NewsPlugin plugin = list(run.openWidget(widget("<data><rss type=\"events\">http://127.0.0.1:8642/cal.xml</rss></data>")));
		View meeting = row(plugin, 0);
		assertEquals("Meeting", text(meeting, R.id.title));
		assertEquals("03", text(meeting, R.id.day));
	}

	@Test
	public void anItemOpensItsLinkOrItsDescriptionWithReadMore() throws Exception {
		run.routes.put("/feed.xml", new MockResponse().setBody(RSS2));
		NewsPlugin plugin = list(run.openWidget(widget("<data><rss>http://127.0.0.1:8642/feed.xml</rss></data>")));
		// Clicking an RSS item opens FeedDetails, which loads the item's link and takes its title
		// from the widget.
		plugin.listView.performItemClick(row(plugin, 0), 0, 0);
		Intent intent = shadowOf(plugin).getNextStartedActivity();
		assertEquals(FeedDetails.class.getName(), intent.getComponent().getClassName());
		FeedDetails details = Robolectric.buildActivity(FeedDetails.class, intent).setup().get();
		android.webkit.WebView web = (android.webkit.WebView) details.findViewById(R.id.feedDetails);
		assertEquals("http://127.0.0.1:8642/first.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("News", details.getTitle());

		// A mailto link is taken over and turned into a chooser around an ACTION_SEND intent,
		// while an http URL that only contains mailto in its path loads normally.
		FeedWebViewClient client = new FeedWebViewClient(details);
		assertTrue(client.shouldOverrideUrlLoading(web, "mailto:info@example.org?subject=Hi"));
		Intent mail = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("info@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(!client.shouldOverrideUrlLoading(web, "http://127.0.0.1:8642/mailto-us.html"));

		// An event without a link shows its unescaped description as HTML, with no read more link.
		NewsPlugin events = list(run.openWidget(widget("<data><event><title>Fair</title><description>&lt;p&gt;Bring food&lt;/p&gt;</description></event></data>")));
		events.listView.performItemClick(row(events, 0), 0, 0);
		FeedDetails text = Robolectric.buildActivity(FeedDetails.class, shadowOf(events).getNextStartedActivity()).setup().get();
		String html = shadowOf((android.webkit.WebView) text.findViewById(R.id.feedDetails)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("<p>Bring food</p>"));
		assertTrue(!html.contains("read more"));
	}

	@Test
	public void anAtomEntryOpensTheHrefOfItsPageLink() throws Exception {
		// One page link has no rel and is surrounded by whitespace; the other has rel alternate
		// next to a replies link. Both must open their page href.
		run.routes.put("/feed.xml", new MockResponse().setBody("<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>C</title>"
			+ "<entry><title>First</title>\n  <link href=\"http://127.0.0.1:8642/first.html\"/>\n</entry>"
			+ "<entry><title>Second</title><link rel=\"alternate\" href=\"http://127.0.0.1:8642/second.html\"/>"
			+ "<link rel=\"replies\" href=\"http://127.0.0.1:8642/comments.xml\"/></entry></feed>"));
		NewsPlugin plugin = list(run.openWidget(widget("<data><rss>http://127.0.0.1:8642/feed.xml</rss></data>")));
		for (int i = 0; i < 2; i++) {
			plugin.listView.performItemClick(row(plugin, i), i, i);
			FeedDetails details = Robolectric.buildActivity(FeedDetails.class, shadowOf(plugin).getNextStartedActivity()).setup().get();
			android.webkit.WebView web = (android.webkit.WebView) details.findViewById(R.id.feedDetails);
			assertEquals(i == 0 ? "http://127.0.0.1:8642/first.html" : "http://127.0.0.1:8642/second.html", shadowOf(web).getLastLoadedUrl());
		}
	}

	@Test
	public void scrollingBackToTheTopAndTheMenuLoadTheFeedAgainInTheWidgetsDateFormat() throws Exception {
		run.routes.put("/feed.xml", new MockResponse().setBody(RSS2));
		// With locale nl and dateformat EEEE d MMMM yyyy, Friday 1 May 2026 is shown as vrijdag 1
		// mei 2026.
		final NewsPlugin plugin = list(run.openWidget("<widget index=\"0\" module=\"com.peldelin.app.embedded.NewsPlugin.NewsPlugin\""
			+ " dateformat=\"EEEE d MMMM yyyy\" locale=\"nl\"><![CDATA[<data><rss>http://127.0.0.1:8642/feed.xml</rss></data>]]></widget>"));
		// The old adapter is kept to prove that the menu reload replaced it.
		final Object loaded = plugin.listView.getAdapter();
		final int loads = Collections.frequency(run.requested, "/feed.xml");
		TopScrollListener scroll = new TopScrollListener(plugin);
		// Marking the list as scrolled down and then reporting an idle scroll state triggers a
		// reload. Each reload is expected to request the feed twice, hence loads + 2 here and
		// loads + 4 after the menu.
		plugin.scrolledDown = true;
		scroll.onScrollStateChanged(plugin.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Collections.frequency(run.requested, "/feed.xml") == loads + 2;
			}
		});
		// Clicking the first menu item reloads the feed again.
		RoboMenu menu = new RoboMenu(plugin);
		plugin.onCreateOptionsMenu(menu);
		((RoboMenuItem) menu.getItem(0)).click();
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Collections.frequency(run.requested, "/feed.xml") == loads + 4 && plugin.listView.getAdapter() != loaded;
			}
		});
		assertEquals("vrijdag 1 mei 2026", text(row(plugin, 0), R.id.pubdate));
	}

	/**
	 * Callers wait for the toast first, and the plugin must finish within five seconds after it.
	 */
	void assertToastThenClose(NewsPlugin plugin, String toast) {
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(plugin.isFinishing());
	}

	@Test
	public void offlineWithoutACacheTheListCloses() throws Exception {
		Intent intent = run.openWidget(widget("<data><rss>http://127.0.0.1:8642/feed.xml</rss></data>"));
		// No active network, and no cached copy of this feed to fall back on.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		final NewsPlugin plugin = Robolectric.buildActivity(NewsPlugin.class, intent).setup().get();
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertToastThenClose(plugin, "To retrieve data, you must have an Internet connection.");
	}

	@Test
	public void dataWithoutNewsEventsOrFeedCloses() throws Exception {
		// Data with only a title has nothing to list.
		final NewsPlugin plugin = Robolectric.buildActivity(NewsPlugin.class, run.openWidget(widget("<data><title>T</title></data>"))).setup().get();
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertToastThenClose(plugin, "Cannot initialize plugin.");
	}
}
