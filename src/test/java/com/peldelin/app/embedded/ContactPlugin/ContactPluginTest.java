/*
 * Tests the contact list widget: each test builds ContactPlugin from an intent that AppRun makes
 * out of the widget data, then reads rows from its adapter, taps rows or drives its options menu.
 * Tapping a row hands off to CallPlugin, EmailPlugin, MapPlugin or a browser intent, so several
 * tests build the next activity from the started intent to check the final result. The extras
 * attribute lists which menu actions the widget offers. A new AppRun is created before each test
 * and stopped after it.
 */
package com.peldelin.app.embedded.ContactPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderOperation;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.peldelin.app.AppRun;
import com.peldelin.app.R;
import com.peldelin.app.embedded.CallPlugin.CallPlugin;
import com.peldelin.app.embedded.EmailPlugin.EmailPlugin;
import com.peldelin.app.embedded.MapPlugin.MapPlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ContactPluginTest {
	/**
	 * The type picks the row kind, 0 to 4, and so the icon and the action. The Fax entry has an
	 * empty value and is dropped, so six entries give five rows.
	 */
	static final String CONTACTS = "<data>"
		+ "<con><type>0</type><title>Name</title><description>Corner shop</description></con>"
		+ "<con><type>1</type><title>Phone</title><description>555 0100</description></con>"
		+ "<con><type>2</type><title>E-mail</title><description>shop@example.org</description></con>"
		+ "<con><type>3</type><title>Site</title><description>shop.example.org</description></con>"
		+ "<con><type>4</type><title>Address</title><description>Main street 1</description><latitude>52.36</latitude><longitude>4.8852</longitude></con>"
		+ "<con><type>1</type><title>Fax</title><description></description></con></data>";
	AppRun run;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
	}

	@After
	public void tearDown() throws Exception {
		run.stop();
	}

	/**
	 * The data goes inside CDATA and the extras into the attribute; the widget's title "Shop"
	 * becomes the activity title.
	 */
	Intent intent(String data, String extras) throws Exception {
		return run.openWidget("<widget index=\"0\" module=\"com.peldelin.app.embedded.ContactPlugin.ContactPlugin\" title=\"Shop\" branding=\"true\" extras=\""
			+ extras + "\"><![CDATA[" + data + "]]></widget>");
	}

	static View row(ContactPlugin plugin, int i) {
		// Asks the adapter for a new row view, so icon and text can be checked without depending
		// on the laid-out children.
		return plugin.contactList.getAdapter().getView(i, null, plugin.contactList);
	}

	static Intent tap(ContactPlugin plugin, int i) {
		// Passes the laid-out child as the clicked view with i as both position and id, then
		// returns the activity the tap started, or null.
		plugin.contactList.performItemClick(plugin.contactList.getChildAt(i), i, i);
		return shadowOf(plugin).getNextStartedActivity();
	}

	@Test
	public void eachContactIsARowWithItsIconTitleAndValue() throws Exception {
		ContactPlugin plugin = Robolectric.buildActivity(ContactPlugin.class, intent(CONTACTS, "")).setup().get();
		assertEquals("Shop", plugin.getTitle());
		assertEquals(5, plugin.contactList.getAdapter().getCount());
		// Listed in the same order as types 0 to 4 in CONTACTS.
		int[] icons = { R.drawable.embedded_contact_contactico, R.drawable.embedded_contact_phoneico, R.drawable.embedded_contact_emailico,
			R.drawable.embedded_contact_webico, R.drawable.embedded_contact_mapico };
		for (int i = 0; i < 5; i++) {
			ImageView icon = (ImageView) row(plugin, i).findViewById(R.id.embedded_contact_imgview);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		assertEquals("Phone", ((TextView) row(plugin, 1).findViewById(R.id.embedded_contact_title)).getText().toString());
		assertEquals("555 0100", ((TextView) row(plugin, 1).findViewById(R.id.embedded_contact_description)).getText().toString());
	}

	@Test
	public void thePhoneRowDialsThroughCallPlugin() throws Exception {
		ContactPlugin plugin = Robolectric.buildActivity(ContactPlugin.class, intent(CONTACTS, "")).setup().get();
		Intent call = tap(plugin, 1);
		assertEquals(CallPlugin.class.getName(), call.getComponent().getClassName());
		CallPlugin dialer = Robolectric.buildActivity(CallPlugin.class, call).setup().get();
		Intent dial = shadowOf(dialer).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The tel URI keeps the space from the data as it is.
		assertEquals("tel:555 0100", dial.getData().toString());
		assertTrue(dialer.isFinishing());
	}

	@Test
	public void theMailRowComposesAndTheSiteRowBrowses() throws Exception {
		ContactPlugin plugin = Robolectric.buildActivity(ContactPlugin.class, intent(CONTACTS, "")).setup().get();
		Intent mail = tap(plugin, 2);
		assertEquals(EmailPlugin.class.getName(), mail.getComponent().getClassName());
		EmailPlugin compose = Robolectric.buildActivity(EmailPlugin.class, mail).setup().get();
		assertEquals("shop@example.org", ((EditText) compose.findViewById(R.id.edtextadres)).getText().toString());
		Intent site = tap(plugin, 3);
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://shop.example.org", site.getDataString());
	}

	@Test
	public void theAddressRowShowsThePlaceOnTheMap() throws Exception {
		ContactPlugin plugin = Robolectric.buildActivity(ContactPlugin.class, intent(CONTACTS, "")).setup().get();
		Intent map = tap(plugin, 4);
		final MapPlugin place = Robolectric.buildActivity(MapPlugin.class, map).setup().get();
		// The map's markers are not there when setup returns, so the test polls until the first
		// one appears.
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !place.getPoints().isEmpty();
			}
		});
		// GeoPoint takes microdegrees: 52.36 becomes 52360000 and 4.8852 becomes 4885200, so the
		// map is centred on the address.
		assertEquals(new GeoPoint(52360000, 4885200), ((com.google.android.maps.MapView) place.findViewById(R.id.map_view)).getMapCenter());
		assertEquals("Address", ((com.peldelin.app.embedded.MapPlugin.MapMarker) place.getPoints().get(0)).getTitle());
	}

	@Test
	public void theMenuAddsTheContactAndSendsItBySmsAndMail() throws Exception {
		ContactPlugin plugin = Robolectric.buildActivity(ContactPlugin.class, intent(CONTACTS, "add_contact,send_sms,send_mail")).setup().get();
		RoboMenu menu = new RoboMenu(plugin);
		plugin.onCreateOptionsMenu(menu);
		// The menu order does not follow the extras order: SMS is item 0, mail is item 1 and add
		// contact is item 2.
		assertEquals("Send SMS", menu.getItem(0).getTitle().toString());
		assertEquals("Add contact", menu.getItem(2).getTitle().toString());

		((RoboMenuItem) menu.getItem(2)).click();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Contact has been added.", ShadowToast.getTextOfLatestToast());
		List<ContentProviderOperation> ops = shadowOf(plugin.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY);
		// Adding the one contact records five provider operations under the contacts authority.
		assertEquals(5, ops.size());

		((RoboMenuItem) menu.getItem(0)).click();
		shadowOf(Looper.getMainLooper()).idle();
		Intent sms = shadowOf(plugin).getNextStartedActivity();
		// The SMS body joins the five values with ", " in row order; the empty Fax is left out.
		assertEquals("Corner shop, 555 0100, shop@example.org, shop.example.org, Main street 1", sms.getStringExtra("sms_body"));

		((RoboMenuItem) menu.getItem(1)).click();
		shadowOf(Looper.getMainLooper()).idle();
		// Mail goes through a chooser, and the message to send is the intent inside it.
		Intent mail = shadowOf(plugin).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		String text = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(text, text.startsWith("Name: Corner shop"));
		assertTrue(text, text.contains("sent from"));
	}

	@Test
	public void theRowHighlightIsResetWhenTheScreenComesBack() throws Exception {
		ActivityController<ContactPlugin> controller = Robolectric.buildActivity(ContactPlugin.class, intent(CONTACTS, "")).setup();
		ContactPlugin plugin = controller.get();
		View row = plugin.contactList.getChildAt(3);
		tap(plugin, 3);
		// The tapped row turns grey at 196, and after pause, resume and 600 ms it is white again.
		assertEquals(Color.rgb(196, 196, 196), ((ColorDrawable) row.getBackground()).getColor());
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(Color.WHITE, ((ColorDrawable) row.getBackground()).getColor());
	}

	@Test
	public void withoutDataTheListCloses() throws Exception {
		ContactPlugin plugin = Robolectric.buildActivity(ContactPlugin.class, intent("", "")).setup().get();
		// With empty data, a toast appears after 600 ms and the screen finishes within the next
		// five seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals("Cannot initialize Web plugin.", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(plugin.isFinishing());
	}

	@Test
	public void dataThatDoesNotParseOffersNoActions() throws Exception {
		// Truncated XML does not parse, so the menu stays empty even though the extras ask for all
		// three actions.
		ContactPlugin plugin = Robolectric.buildActivity(ContactPlugin.class, intent("<data><con>", "add_contact,send_sms,send_mail")).setup().get();
		RoboMenu menu = new RoboMenu(plugin);
		plugin.onCreateOptionsMenu(menu);
		assertEquals(0, menu.size());
	}
}
