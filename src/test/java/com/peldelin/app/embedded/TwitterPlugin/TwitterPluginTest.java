/*
 * Exercises the Twitter plugin against a local TwitterServer on port 8643, with AppRun serving the
 * background image. setUp seeds two statuses by peldelin, aged 120 and 5, and one by another user,
 * and keeps the id of the newer peldelin status in first. intent wraps plugin data in a widget
 * with extras, timeline waits until the background bitmap is set on the static
 * TwitterPlugin.listView, and details opens the Description of the top row. The tests check the
 * timeline rows, the detail screen and its share links, replying and retweeting after a login
 * dialog, and the failure toasts that end with the activity closing.
 */
package com.peldelin.app.embedded.TwitterPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peldelin.app.AppRun;
import com.peldelin.app.R;
import com.peldelin.app.embedded.EmailPlugin.EmailPlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import server.TwitterServer;

@RunWith(RobolectricTestRunner.class)
public class TwitterPluginTest {
	AppRun run;
	TwitterServer twitter;
	/**
	 * Holds the id returned for the age-5 status; replies and retweets must point at it.
	 */
	long first;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
		run.routes.put("/bg.png", AppRun.png());
		twitter = new TwitterServer(8643);
		twitter.addStatus("peldelin", "Peldelin", "Harbour town", "We build apps", "Older news: www.peldelin.com/a and www.peldelin.com/b", 120);
		first = twitter.addStatus("peldelin", "Peldelin", "Harbour town", "We build apps", "New gallery at http://www.peldelin.com/g today", 5);
		// Posted by another user, so the timeline leaves it out, but it still counts among the
		// three seeded statuses that posted subtracts.
		twitter.addStatus("someone", "Someone", "", "", "Not ours", 1);
	}

	@After
	public void tearDown() throws Exception {
		twitter.stop();
		run.stop();
	}

	Intent intent(String data, String extras) throws Exception {
		// Extras go into the widget attribute unescaped and data into a CDATA block, so data may
		// hold raw XML but extras must not contain a double quote.
		return run.openWidget("<widget index=\"0\" module=\"com.peldelin.app.embedded.TwitterPlugin.TwitterPlugin\" extras=\"" + extras
			+ "\"><![CDATA[" + data + "]]></widget>");
	}

	/**
	 * Id 1 parses as a number, unlike the abc used to force the invalid-input path; the background
	 * URL is served by AppRun.
	 */
	static final String DATA = "<data><username>peldelin</username><id>1</id><background>http://127.0.0.1:8642/bg.png</background></data>";

	static TwitterPlugin timeline(Intent intent) throws Exception {
		final TwitterPlugin plugin = Robolectric.buildActivity(TwitterPlugin.class, intent).setup().get();
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// listView is static, so this reads whichever plugin set it last; a BitmapDrawable
				// background shows that the image from bg.png was applied.
				return TwitterPlugin.listView.getBackground() instanceof android.graphics.drawable.BitmapDrawable;
			}
		});
		return plugin;
	}

	@Test
	public void theUsersTimelineShowsWithColouredLinksOnItsBackground() throws Exception {
		TwitterPlugin plugin = timeline(intent(DATA, ""));
		assertEquals("Twitter: Peldelin", plugin.getTitle());
		// Two rows, both peldelin statuses, with the age-5 one first, as the row 0 checks show.
		assertEquals(2, TwitterPlugin.listView.getAdapter().getCount());
		View row = TwitterPlugin.listView.getAdapter().getView(0, null, TwitterPlugin.listView);
		assertEquals("peldelin", ((TextView) row.findViewById(R.id.post_title)).getText().toString());
		assertEquals("New gallery at http://www.peldelin.com/g today", ((TextView) row.findViewById(R.id.discription)).getText().toString().trim());
		assertEquals("[http://www.peldelin.com/g]", coloured(row));
		assertEquals("[www.peldelin.com/a, www.peldelin.com/b]", coloured(TwitterPlugin.listView.getAdapter().getView(1, null, TwitterPlugin.listView)));
		assertTrue(((TextView) row.findViewById(R.id.post_pubDate)).getText().length() > 0);
		assertTrue(plugin.lastQuery.endsWith("127.0.0.18642bg.png"));
	}

	/** The words of a row's tweet that have the link colour. */
	static String coloured(View row) {
		// Collects the text under each ForegroundColorSpan in span order; in the second row both
		// bare www links are coloured, so bare domains count as links too.
		Spanned text = (Spanned) ((TextView) row.findViewById(R.id.discription)).getText();
		java.util.List<String> words = new java.util.ArrayList<String>();
		for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
			words.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
		}
		return words.toString();
	}

	Description details(String extras) throws Exception {
		TwitterPlugin plugin = timeline(intent(DATA, extras));
		// A null view is enough to open the top row, which is the age-5 status.
		TwitterPlugin.listView.performItemClick(null, 0, 0);
		Intent open = shadowOf(plugin).getNextStartedActivity();
		assertEquals(Description.class.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(Description.class, open).setup().get();
	}

	static String text(Description d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void aTweetsDetailsShowItsAuthorLinksAgeAndShareLinks() throws Exception {
		// The send_sms extra is what makes the SMS link visible below.
		Description d = details("send_sms");
		assertEquals("Peldelin", text(d, R.id.twitter_user_name));
		assertEquals("We build apps", text(d, R.id.twitter_user_description));
		assertEquals("Harbour town", text(d, R.id.twitter_user_location));
		CharSequence body = ((TextView) d.findViewById(R.id.twitter_text)).getText();
		URLSpan[] urls = ((Spanned) body).getSpans(0, body.length(), URLSpan.class);
		assertEquals("http://www.peldelin.com/g", urls[0].getURL());
		// The age of 5 given to addStatus is shown as 5 minutes.
		assertEquals("5 minutes", text(d, R.id.twitter_pubdate));

		d.findViewById(R.id.twitter_link_email).performClick();
		Intent mail = shadowOf(d).getNextStartedActivity();
		assertEquals(EmailPlugin.class.getName(), mail.getComponent().getClassName());
		assertEquals("New gallery at http://www.peldelin.com/g today", mail.getStringExtra("Text"));
		assertEquals(View.VISIBLE, d.findViewById(R.id.twitter_link_sms).getVisibility());
		d.findViewById(R.id.twitter_link_sms).performClick();
		assertEquals("New gallery at http://www.peldelin.com/g today", shadowOf(d).getNextStartedActivity().getStringExtra("sms_body"));

		// Copying the intent and dropping the text extra shows that the link span is still built
		// from the rest of the intent.
		Intent withoutText = new Intent(d.getIntent());
		withoutText.removeExtra("text");
		body = ((TextView) Robolectric.buildActivity(Description.class, withoutText).setup().get().findViewById(R.id.twitter_text)).getText();
		assertEquals("http://www.peldelin.com/g", ((Spanned) body).getSpans(0, body.length(), URLSpan.class)[0].getURL());
	}

	static void button(int which, String text) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Types the reply before the click only when text is given; the login step passes null
		// because its fields are filled in by hand.
		if (text != null) ((EditText) dialog.findViewById(R.id.twit_reply_field)).setText(text);
		dialog.getButton(which).performClick();
		// Idles the main looper so work posted by the click handler runs before the caller checks
		// anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aReplyAndARetweetArePostedAfterTheLogin() throws Exception {
		Description d = details("");
		// The reply button asks for a login first; the positive button below signs in, and only
		// then does the reply dialog appear.
		d.findViewById(R.id.twit_reply_button).performClick();
		AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) login.findViewById(R.id.twit_login_field)).setText("peldelin");
		((EditText) login.findViewById(R.id.twit_pass_field)).setText("secret");
		button(AlertDialog.BUTTON_POSITIVE, null);
		assertNotNull(d.twitter);
		button(AlertDialog.BUTTON_POSITIVE, "Thanks!");
		posted(1);
		// The newest post sits at index 0, so this is the reply just sent.
		Map<String, String> reply = twitter.statuses.get(0);
		assertEquals("Thanks!", reply.get("text"));
		assertEquals(String.valueOf(first), reply.get("in_reply_to_status_id"));

		d.findViewById(R.id.twit_retwit_button).performClick();
		posted(2);
		assertEquals(String.valueOf(first), twitter.statuses.get(0).get("retweeted_status_id"));
	}

	/** Waits until the server holds this many posts, which run off the main thread. */
	void posted(final int count) throws Exception {
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The three statuses seeded in setUp are subtracted, so count is the number posted
				// during the test.
				return twitter.statuses.size() - 3 == count;
			}
		});
	}

	@Test
	public void dataThatDoesNotParseEndsInInvalidInput() throws Exception {
		TwitterPlugin plugin = Robolectric.buildActivity(TwitterPlugin.class, intent("<data><username>x</username><id>abc</id></data>", "")).setup().get();
		assertEquals("Invalid input data", ShadowToast.getTextOfLatestToast());
		// Sleeps 5.5 seconds of wall-clock time without idling the main looper, so the close must
		// happen without it.
		Thread.sleep(5500);
		assertTrue(plugin.isFinishing());
	}

	@Test
	public void aFailedCallShowsItsToastAndCloses() throws Exception {
		Intent intent = intent(DATA, "");
		// Stopping the server after the intent is built but before the activity starts makes the
		// timeline request fail.
		twitter.stop();
		TwitterPlugin plugin = Robolectric.buildActivity(TwitterPlugin.class, intent).setup().get();
		assertEquals("Network Host not responding", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(plugin.isFinishing());
		// Starts a new server on the same port so that tearDown has a running one to stop.
		twitter = new TwitterServer(8643);
	}
}
