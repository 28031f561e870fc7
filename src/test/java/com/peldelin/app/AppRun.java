/*
 * Test harness shared by the app tests. It runs a MockWebServer whose dispatcher answers from a
 * path-to-response map and logs each path, and it starts the AppBuilder activity. It also offers
 * helpers that wait on the main looper and search the view tree. Tests fill routes before start or
 * startWith, and may stop and restart the server to simulate an outage.
 */
package com.peldelin.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A run of the app on a device with an SD card, its data source on 127.0.0.1:8642 serving
 * routes by path (others answer 404).
 */
public class AppRun {
	public MockWebServer server;
	public ActivityController<AppBuilder> controller;
	/**
	 * Concurrent collections, because the dispatcher runs on server threads while tests use them
	 * from the test thread.
	 */
	public final Map<String, MockResponse> routes = new ConcurrentHashMap<String, MockResponse>();
	public final List<String> requested = new CopyOnWriteArrayList<String>();

	public AppRun() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		startServer();
	}

	public void startServer() throws Exception {
		server = new MockWebServer();
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				// Logged before lookup, so unrouted paths that get 404 are recorded too.
				requested.add(request.getPath());
				MockResponse response = routes.get(request.getPath());
				return response != null ? response : new MockResponse().setResponseCode(404);
			}
		});
		server.start(8642);
	}

	public void stop() throws Exception {
		server.shutdown();
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 500 rounds of idle then a 10 ms sleep, about five seconds of real time. Idling
		// first lets results posted back from background threads reach the UI before the check.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	public static MockResponse png() throws Exception {
		// A 4x4 bitmap compressed to PNG, so there is real image data to decode.
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		Buffer body = new Buffer();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, body.outputStream());
		return new MockResponse().setBody(body).setHeader("Content-Type", "image/png");
	}

	/**
	 * Depth-first with the parent before its children, so get(0) is the first match in layout
	 * order.
	 */
	public static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) found.add(type.cast(root));
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	public static View content(android.app.Activity activity) {
		return activity.findViewById(android.R.id.content);
	}

	public AppBuilder start() {
		// setup runs create, start and resume, and the controller is kept for later lifecycle
		// calls.
		controller = Robolectric.buildActivity(AppBuilder.class).setup();
		return controller.get();
	}

	/** Starts the app on this configuration and waits for its screen. */
	public AppBuilder startWith(String config) throws Exception {
		routes.put("/app.xml", new MockResponse().setBody(config));
		final AppBuilder activity = start();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Button extends TextView, so either a built screen or the empty screen ends the
				// wait.
				return !views(content(activity), TextView.class).isEmpty();
			}
		});
		return activity;
	}

	/**
	 * Starts the app on a screen with one button for this widget (index 0), taps it, and returns
	 * the Intent the app builds for the widget's module.
	 */
	public Intent openWidget(String widget) throws Exception {
		AppBuilder activity = startWith("<app><screen title=\"Test\"><button target=\"0\">Open</button>" + widget + "</screen></app>");
		views(content(activity), Button.class).get(0).performClick();
		// Lets delayed work run before the started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return shadowOf(activity).getNextStartedActivity();
	}
}
