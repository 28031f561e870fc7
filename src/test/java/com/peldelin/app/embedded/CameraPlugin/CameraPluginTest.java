/*
 * Tests the camera widget through AppRun: a widget description is turned into an intent,
 * CameraPlugin is built from it, and the helpers click buttons by label, hand a JPEG to the
 * picture callback and check which views are showing. Every test starts with a new AppRun, a
 * device reported to have a camera and a media player that accepts any source. tearDown stops
 * AppRun and, if a test started one, the local Twitter server. The sharing tests take a picture
 * and press the configured button, then build the chosen sharing screen from the intent that the
 * share menu carries.
 */
package com.peldelin.app.embedded.CameraPlugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;

import com.peldelin.app.AppRun;
import com.peldelin.app.embedded.CameraPlugin.twitter.TwitterDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.TwitterServer;

@RunWith(RobolectricTestRunner.class)
public class CameraPluginTest {
	AppRun run;
	/**
	 * Stays null unless a test starts the server, which is why tearDown checks it.
	 */
	TwitterServer twitter;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
		// The camera is on by default; the no-camera test turns it off before opening the plugin.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		// Every media source gets a 60 ms duration and no preparation delay, so any MediaPlayer
		// the plugin starts can prepare without a real file.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60, 0));
	}

	@After
	public void tearDown() throws Exception {
		if (twitter != null) twitter.stop();
		run.stop();
	}

	CameraPlugin open(String type) throws Exception {
		// The button's type, "email" or "share", selects what the "Send it" button does.
		Intent intent = run.openWidget("<widget index=\"0\" module=\"com.peldelin.app.embedded.CameraPlugin.CameraPlugin\" branding=\"true\"><![CDATA["
			+ "<data><button><label>Send it</label><type>" + type + "</type><email>shop@example.org</email></button></data>]]></widget>");
		CameraPlugin plugin = Robolectric.buildActivity(CameraPlugin.class, intent).setup().get();
		// Runs the startup work the plugin posted, such as showing the preview, before the test
		// checks anything.
		idle();
		return plugin;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The camera hands over a real JPEG, as a device's camera does. */
	static CameraPlugin photograph(CameraPlugin plugin) {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// An 8 by 6 bitmap compressed at quality 90 gives valid JPEG bytes for any code that
		// decodes the picture.
		Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// Calls the plugin's own callback directly with its camera, skipping the shutter button.
		plugin.pictureCallback.onPictureTaken(jpeg.toByteArray(), plugin.camera);
		idle();
		return plugin;
	}

	/**
	 * Matches the exact label and idles after the click so posted handlers run; a missing label
	 * throws instead of passing silently.
	 */
	static void click(Activity activity, String text) {
		for (Button button : AppRun.views(AppRun.content(activity), Button.class)) {
			if (button.getText().toString().equals(text)) {
				button.performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	static List<String> buttons(Activity activity) {
		List<String> texts = new ArrayList<String>();
		for (Button button : AppRun.views(AppRun.content(activity), Button.class)) texts.add(button.getText().toString());
		return texts;
	}

	static boolean previewing(Activity activity) {
		return !AppRun.views(AppRun.content(activity), CameraPreview.class).isEmpty();
	}

	@Test
	public void theShutterTakesAPictureShowsItWithTheConfiguredButtonsAndRetryReturnsToThePreview() throws Exception {
		CameraPlugin plugin = open("email");
		assertTrue(previewing(plugin));
		// Kept before the shot, because the released check below has to be made on this camera
		// instance.
		android.hardware.Camera camera = plugin.camera;
		click(plugin, "Shoot");
		// Shooting saves image.jpg in photoDirectory, releases the camera, moves to SHARING and
		// swaps Shoot for the configured button and Retry.
		assertTrue(new File(plugin.photoDirectory, "image.jpg").isFile());
		assertTrue(shadowOf(camera).isReleased());
		assertEquals(CameraState.SHARING, plugin.state);
		assertFalse(previewing(plugin));
		assertEquals(List.of("Send it", "Retry"), buttons(plugin));
		click(plugin, "Retry");
		assertTrue(previewing(plugin));
		assertEquals(List.of("Shoot"), buttons(plugin));
	}

	@Test
	public void theEmailButtonMailsThePictureToTheConfiguredAddressAndTheReturnRestartsTheCamera() throws Exception {
		CameraPlugin plugin = photograph(open("email"));
		click(plugin, "Send it");
		org.robolectric.shadows.ShadowActivity.IntentForResult sent = shadowOf(plugin).getNextStartedActivityForResult();
		// receiveResult matches the pending request by this intent, so the plugin gets request
		// code 1889 with RESULT_OK and restarts the preview.
		assertEquals(1889, sent.requestCode);
		assertEquals(Intent.ACTION_SEND, sent.intent.getAction());
		assertEquals("text/html", sent.intent.getType());
		assertArrayEquals(new String[] {"shop@example.org"}, sent.intent.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(Uri.fromFile(new File(plugin.photoDirectory, "image.jpg")), sent.intent.getParcelableExtra(Intent.EXTRA_STREAM));
		shadowOf(plugin).receiveResult(sent.intent, Activity.RESULT_OK, null);
		idle();
		assertTrue(previewing(plugin));
	}

	/** Takes a picture and shares it through the share menu; returns what the menu offers. */
	Intent share() throws Exception {
		CameraPlugin plugin = photograph(open("share"));
		click(plugin, "Send it");
		Intent chooser = shadowOf(plugin).getNextStartedActivity();
		// A share button wraps its send intent in a chooser titled with the button's label.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Send it", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The inner intent carries both the file path and the picture bytes, and the bytes must
		// equal the saved file.
		assertArrayEquals(Files.readAllBytes(new File(send.getStringExtra("path")).toPath()), send.getByteArrayExtra("bytes"));
		return send;
	}

	@Test
	public void theShareMenuOffersTheAppsTwitterAndFacebookScreens() throws Exception {
		Intent send = share();
		List<String> receivers = new ArrayList<String>();
		// Matches the send intent against the manifest, as the chooser does, so both sharing
		// screens must accept it.
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(send, 0)) {
			receivers.add(info.activityInfo.name);
		}
		assertTrue(receivers.contains(CameraTwitterSharing.class.getName()));
		assertTrue(receivers.contains(CameraFacebookSharing.class.getName()));
	}

	<T extends Activity> T sharing(Class<T> screen, Intent send) {
		// Copies the send intent and points it at one sharing screen, as if that screen had been
		// picked in the chooser.
		return Robolectric.buildActivity(screen, new Intent(send).setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	@Test
	public void twitterSignsInOnceUploadsThePictureAndPostsItsLink() throws Exception {
		// Started before the share so that tearDown stops it; the posted link shows uploads go to
		// this port.
		twitter = new TwitterServer(8643);
		Intent send = share();
		final CameraTwitterSharing screen = sharing(CameraTwitterSharing.class, send);
		// A leftover upload.tmp, which a finished upload must delete.
		File cached = new File(screen.getCacheDir(), "upload.tmp");
		cached.createNewFile();
		AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TwitterDialog);
		// The login page signs in and sends the browser on to the app's callback.
		Dialog login = ShadowDialog.getLatestDialog();
		WebView page = AppRun.views(login.getWindow().getDecorView(), WebView.class).get(0);
		// Fetches the login URL without following redirects, so the Location header can be read as
		// the callback.
		HttpURLConnection signIn = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
		signIn.setInstanceFollowRedirects(false);
		String callback = signIn.getHeaderField("Location");
		// Handing the callback to the WebViewClient is how the app learns the sign-in is done;
		// returning true means the client handled the URL itself.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, callback));
		AppRun.waitFor(() -> screen.isFinishing());
		// The token stored under auth_key is what lets the second share skip the login.
		assertEquals("access-token", screen.getSharedPreferences("Twitter_Preferences", 0).getString("auth_key", null));
		assertArrayEquals(Files.readAllBytes(new File(send.getStringExtra("path")).toPath()), twitter.photos.get(0));
		assertEquals("Posted via Photoforge http://photoforge.example http://127.0.0.1:8643/photos/1", twitter.statuses.get(0).get("text"));
		assertFalse(cached.exists());
		// With the token stored, the next picture goes up without the login.
		final CameraTwitterSharing again = sharing(CameraTwitterSharing.class, send);
		AppRun.waitFor(() -> again.isFinishing());
		// Only one TwitterDialog is shown across both screens, while two photos are uploaded.
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(shown -> shown instanceof TwitterDialog).count());
		assertEquals(2, twitter.photos.size());
	}

	@Test
	public void aFailedTwitterSignInOrUploadClosesTheScreen() throws Exception {
		// No Twitter server runs here, so sign-in fails and the screen finishes without showing
		// the login dialog.
		Intent send = share();
		final CameraTwitterSharing screen = sharing(CameraTwitterSharing.class, send);
		AppRun.waitFor(() -> screen.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog() instanceof TwitterDialog);

		// Stored credentials skip sign-in, so the failure now comes from the upload and a toast
		// reports it.
		RuntimeEnvironment.getApplication().getSharedPreferences("Twitter_Preferences", 0).edit()
			.putString("auth_key", "access-token").putString("auth_secret_key", "secret").commit();
		final CameraTwitterSharing signedIn = sharing(CameraTwitterSharing.class, send);
		AppRun.waitFor(() -> signedIn.isFinishing());
		assertEquals("Cannot send the picture to Twitter.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPictureThatCannotBeWrittenReturnsToThePreview() throws Exception {
		CameraPlugin plugin = open("email");
		android.hardware.Camera camera = plugin.camera;
		new File(plugin.photoDirectory).getParentFile().mkdirs();
		// With a plain file in place of the folder, saving the picture fails; the camera is still
		// released, the preview comes back and capturing is cleared.
		new File(plugin.photoDirectory).createNewFile(); // a file where the folder should be
		click(plugin, "Shoot");
		assertTrue(shadowOf(camera).isReleased());
		assertTrue(previewing(plugin));
		assertFalse(plugin.capturing);
	}

	@Test
	public void facebookPostsThePictureLogsOutAndCloses() throws Exception {
		Intent send = share();
		final CameraFacebookSharing screen = sharing(CameraFacebookSharing.class, send);
		AppRun.waitFor(() -> screen.isFinishing());
		// Each recorded request holds the path, the method and the parameter Bundle; the first
		// must post the picture bytes to me/photos, and signedIn is false afterwards.
		Object[] post = screen.session.requests.get(0);
		assertEquals("me/photos", post[0]);
		assertEquals("POST", post[1]);
		assertArrayEquals(send.getByteArrayExtra("bytes"), ((Bundle) post[2]).getByteArray("picture"));
		assertFalse(screen.session.signedIn);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void sharingAPictureThatCouldNotBeReadAsksForAPicture() throws Exception {
		CameraPlugin plugin = open("share");
		// The camera here hands over no image data.
		click(plugin, "Shoot");
		click(plugin, "Send it");
		assertEquals("You must take a picture before sharing.", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(plugin).getNextStartedActivity());
	}

	@Test
	public void sharingWithoutANetworkTellsSoAndCloses() throws Exception {
		CameraPlugin plugin = photograph(open("email"));
		// A null active network means no connection; the plugin shows a toast and then finishes,
		// which happens within five seconds of looper time.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		click(plugin, "Send it");
		assertEquals("To share data, you must have an Internet connection.", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(plugin.isFinishing());
	}

	@Test
	public void aDeviceWithoutCameraTellsSoAndCloses() throws Exception {
		// Overrides setUp's camera feature before the plugin opens, so it sees no camera at
		// startup, shows a toast and finishes.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		CameraPlugin plugin = open("share");
		assertEquals("Yuor device have no camera.", ShadowToast.getTextOfLatestToast());
		assertTrue(plugin.isFinishing());
	}
}
