/*
 * Drives the push path end to end under Robolectric: a broadcast is sent as the push service sends
 * it, the service it starts is resolved through the manifest and run, and the test then reads the
 * notification, the stored messages and the message panel. Every push or registration test goes
 * through deliver, which grants the send permission before broadcasting so the protected broadcast
 * reaches the app. The message tests mount external storage first, because the messages are kept
 * in a file there and the panel reads them back. The registration test binds a mock web server on
 * port 8642 to catch the request sent once a token arrives.
 */
package com.peldelin.app.PushNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.peldelin.app.AppBuilder;
import com.peldelin.app.R;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
	/**
	 * JUnit makes a new test object for each test method, so each test and its deliver calls share
	 * this one application.
	 */
	android.app.Application app = RuntimeEnvironment.getApplication();

	/** Delivers a push service broadcast as a device does, then runs the service it starts. */
	void deliver(Intent intent) throws Exception {
		// A broadcast sent with a permission reaches only receivers that hold it, so the grant
		// must come before the send.
		shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND"); // the push service holds it
		app.sendBroadcast(intent.addCategory("com.peldelin.app"), "com.google.android.c2dm.permission.SEND");
		// Runs the queued receiver on the main looper, so its service start is recorded before
		// getNextStartedService reads it.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		// Resolving the started intent proves that the manifest declares a service taking it, and
		// that this service is AppPushNotificationReceiver; the recorded intent alone proves
		// neither.
		ResolveInfo service = app.getPackageManager().resolveService(started, 0);
		assertNotNull("no service takes " + started, service);
		assertEquals(AppPushNotificationReceiver.class.getName(), service.serviceInfo.name);
		// handleIntent runs the service's work on the test thread, so its effects are visible as
		// soon as deliver returns.
		Robolectric.buildIntentService(AppPushNotificationReceiver.class, started).create().handleIntent();
	}

	/**
	 * Only the action and the "message" extra are set here; deliver adds the category.
	 */
	static Intent push(String message) {
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message);
	}

	@Test
	public void aPushMessageIsStoredAndNotified() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		deliver(push("Sale today"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Both pushes are read from notification id 0, so the second one replaces the first and
		// its text counts both, which also checks the singular "1 message" against the plural "2
		// messages".
		Notification notification = shadowOf(nm).getNotification(0);
		assertEquals("1 message received", shadowOf(notification).getContentText().toString());
		deliver(push("Open till 8"));
		notification = shadowOf(nm).getNotification(0);
		assertEquals("2 messages received", shadowOf(notification).getContentText().toString());
		assertEquals("Peldelin notification", shadowOf(notification).getContentTitle().toString());

		// The notification opens AppBuilder with the "hasMessage" marker, which the next test
		// shows makes AppBuilder forward to the panel.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(AppBuilder.class.getName(), open.getComponent().getClassName());
		assertEquals("hasMessage", open.getStringExtra("pushNotificationMessage"));

		// Built with no extras, the panel loads both stored messages in the order they arrived.
		AppPushNotification panel = Robolectric.buildActivity(AppPushNotification.class).setup().get();
		assertEquals(Arrays.asList("Sale today", "Open till 8"), panel.messages);
	}

	@Test
	public void theMessagePanelPagesWithinItsBounds() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Writes the message file directly, at the same path and as a serialized ArrayList of
		// strings, so the panel has two messages without going through the push path.
		File dir = new File(Environment.getExternalStorageDirectory(), "AppBuilder/" + app.getPackageName());
		dir.mkdirs();
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, ".notifications")));
		out.writeObject(new ArrayList<String>(Arrays.asList("first", "second")));
		out.close();

		// The marker extra makes AppBuilder start the panel during create.
		AppBuilder builder = Robolectric.buildActivity(AppBuilder.class, new Intent().putExtra("pushNotificationMessage", "hasMessage")).create().get();
		Intent started = shadowOf(builder).getNextStartedActivity();
		assertEquals(AppPushNotification.class.getName(), started.getComponent().getClassName());

		AppPushNotification panel = Robolectric.buildActivity(AppPushNotification.class, started).setup().get();
		TextView message = (TextView) panel.findViewById(R.id.push_message);
		// The panel opens on the last message, "second", which is index 1.
		assertEquals("second", message.getText().toString());
		// Pressing next on the last message keeps "second" even after a second of slide time, so
		// paging stops at the upper end.
		panel.findViewById(R.id.push_next).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("second", message.getText().toString());

		panel.findViewById(R.id.push_prev).performClick();
		assertEquals("second", message.getText().toString()); // until the slide ends
		// A second of looper time lets the slide finish, and only then does the text change.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("first", message.getText().toString());
		// Pressing prev at index 0 keeps currentIndex at 0, the lower bound.
		panel.findViewById(R.id.push_prev).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, panel.currentIndex);

		// The action button starts AppBuilder and finishes the panel.
		panel.findViewById(R.id.push_action).performClick();
		assertEquals(AppBuilder.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
		assertTrue(panel.isFinishing());
	}

	@Test
	public void theCloseButtonClosesThePanel() {
		// No message file and no mounted storage here; the close button finishes the panel anyway.
		AppPushNotification panel = Robolectric.buildActivity(AppPushNotification.class).setup().get();
		panel.findViewById(R.id.push_close).performClick();
		assertTrue(panel.isFinishing());
	}

	@Test
	public void theStartRegistersAndTheTokenReachesTheRegistrationUrl() throws Exception {
		// Creating AppBuilder sends the registration request to the push service, carrying the
		// sender value checked below.
		AppBuilder builder = Robolectric.buildActivity(AppBuilder.class).create().get();
		Intent register = shadowOf(builder).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals("dummy@google.com", register.getStringExtra("sender"));

		// The device parameter in the expected URL is computed from this id and differs from the
		// raw string, so it only matches while the id is "device-1".
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		MockWebServer server = new MockWebServer();
		server.enqueue(new MockResponse().setBody("ok"));
		// The registration request must arrive on this local port, so the test fails if another
		// server still holds 8642.
		server.start(8642);
		try {
			Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION");
			// An error reply comes first and must send nothing; the final check proves that only
			// one request ever arrives.
			deliver(registration.putExtra("error", "SERVICE_NOT_AVAILABLE"));
			deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "tok-1"));
			// takeRequest blocks for up to 5 seconds, so the test does not depend on which thread
			// sends the request or when.
			RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
			assertEquals("/pushns.registration.php?project=PROJECT_ID&platform=android"
				+ "&device=d111f50a599b0a9fe3ef9e1c6b68ec88&token=tok-1", request.getPath());
			// No second request within a second: the error sent nothing and the token was sent
			// once.
			assertNull(server.takeRequest(1, TimeUnit.SECONDS));
		} finally {
			server.shutdown();
		}
	}
}
