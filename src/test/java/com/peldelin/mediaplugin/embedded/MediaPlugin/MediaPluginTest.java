/*
 * Robolectric tests for the media plugin: the widget's feed becomes audio and video rows, an audio
 * row opens AudioPlayer for a result, and AudioPlayer drives BackGroundMusicService through its
 * AIDL binder. The service gives its MediaPlayer a URL on its own local streamServer with the
 * track URL as the path. The shadow player reads no stream, so tests fetch through that proxy
 * themselves before idling past the preparation delay. service() must run before an AudioPlayer is
 * built so the bind reaches that instance. Video rows open VideoPlayer, and YouTube links go to
 * the YouTube app.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MediaPluginTest {
	/**
	 * The first item is audio with a thumbnail; the second is video with none, and its clip.mp4
	 * gets no route.
	 */
	static final String ITEMS = "<data>"
		+ "<item><title>Song</title><description>A song</description><thumbnail>http://127.0.0.1:8642/a.png</thumbnail>"
		+ "<audio>http://127.0.0.1:8642/song.mp3</audio></item>"
		+ "<item><title>Clip</title><description>A clip</description><video>http://127.0.0.1:8642/clip.mp4</video></item></data>";
	AppRun run;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
		run.routes.put("/a.png", AppRun.png());
		// An ICY status line, as from a radio server; the player must still get a plain HTTP/1.0
		// 200 OK from the proxy.
		run.routes.put("/song.mp3", new MockResponse().setStatus("ICY 200 OK").setHeader("Content-Type", "audio/mpeg").setBody("ID3 music"));
		// Streams are ready half a second after the player asks for them.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 500));
	}

	@After
	public void tearDown() throws Exception {
		run.stop();
	}

	Intent intent(String data) throws Exception {
		// Index 0 makes the plugin's storage folder media-0, which the stale-file test relies on.
		return run.openWidget("<widget index=\"0\" module=\"com.peldelin.mediaplugin.embedded.MediaPlugin.MediaPlugin\" title=\"Media\"><![CDATA["
			+ data + "]]></widget>");
	}

	static MediaPlugin list(Intent intent) throws Exception {
		final MediaPlugin plugin = Robolectric.buildActivity(MediaPlugin.class, intent).setup().get();
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// setup() returns while the feed still loads; the adapter is set only once the
				// rows exist.
				return ((ListView) plugin.findViewById(R.id.media_list)).getAdapter() != null;
			}
		});
		return plugin;
	}

	static View row(MediaPlugin plugin, int i) {
		ListView list = (ListView) plugin.findViewById(R.id.media_list);
		// A fresh row is built from the adapter with no recycled view, so checks don't depend on
		// layout.
		return list.getAdapter().getView(i, null, list);
	}

	@Test
	public void theFeedGivesAudioAndVideoRowsAndOldVideosAreCleaned() throws Exception {
		Intent intent = intent(ITEMS);
		// A leftover video in the plugin's folder on external storage, which the start must
		// delete.
		File stale = new File(Environment.getExternalStorageDirectory(), "AppBuilder/com.peldelin.app/media-0/video/old.mp4");
		stale.getParentFile().mkdirs();
		stale.createNewFile();
		final MediaPlugin plugin = list(intent);
		assertEquals("Media", plugin.getTitle());
		assertEquals(MediaType.AUDIO, plugin.mediaItems.get(0).getType());
		assertEquals(MediaType.VIDEO, plugin.mediaItems.get(1).getType());
		assertEquals("Song", ((TextView) row(plugin, 0).findViewById(R.id.media_title)).getText().toString());
		assertEquals("A clip", ((TextView) row(plugin, 1).findViewById(R.id.media_description)).getText().toString());
		assertFalse(stale.exists());
		// The thumbnail is saved to the item's local path in the background; wait for the file.
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return new File(plugin.mediaItems.get(0).getLocalPath()).isFile();
			}
		});
		assertTrue(thumb(plugin) != null);
		new File(plugin.mediaItems.get(0).getLocalPath()).delete(); // drawn again from the cache
		assertTrue(thumb(plugin) != null);
	}

	static Drawable thumb(MediaPlugin plugin) {
		return ((ImageView) row(plugin, 0).findViewById(R.id.media_video_thumb)).getDrawable();
	}

	/** The service as the system would bind it for the audio player. */
	static BackGroundMusicService service() {
		// Only created, never started; its own onBind binder is registered so a bindService to
		// this component connects to this instance.
		BackGroundMusicService service = Robolectric.buildService(BackGroundMusicService.class).create().get();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BackGroundMusicService.class), service.onBind(null));
		return service;
	}

	/** Asks the service's proxy for the track, as the media player does. */
	static Socket request(BackGroundMusicService service) throws Exception {
		Socket socket = new Socket("127.0.0.1", service.streamServer.getPort());
		socket.getOutputStream().write(("GET /" + service.currentTrack.getUrl() + " HTTP/1.0\r\n\r\n").getBytes());
		return socket;
	}

	/** Fetches the track through the proxy; returns the status line the player gets. */
	static String fetchThroughProxy(BackGroundMusicService service) throws Exception {
		Socket socket = request(service);
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		String status = in.readLine();
		// readLine gives null only at end of stream, so this drains the whole reply and returns
		// once the proxy closes.
		while (in.readLine() != null) { }
		socket.close();
		return status;
	}

	@Test
	public void theServicePlaysAStreamThroughItsProxy() throws Exception {
		BackGroundMusicService service = service();
		// The same binder the audio player would get.
		BackGroundMusicAidl player = BackGroundMusicAidlStub.asInterface(service.onBind(null));
		player.setTrack("Song", "http://127.0.0.1:8642/song.mp3", "A song", "", "");
		player.playTrack("Song", "http://127.0.0.1:8642/song.mp3", "A song", "", "", 0);
		player.play();
		// Idling lets the main looper run any posted work before the data source is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DataSource.toDataSource("http://127.0.0.1:" + service.streamServer.getPort() + "/http://127.0.0.1:8642/song.mp3"),
			shadowOf(service.mediaPlayer).getDataSource());
		assertEquals("HTTP/1.0 200 OK", fetchThroughProxy(service));
		// One second passes the 500 ms preparation delay, so the player can start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("mp3", service.streamType);
		assertTrue(service.mediaPlayer.isPlaying());
		assertEquals(6, player.getStatus());
		assertEquals(18, player.getPlayState());
	}

	@Test
	public void theAudioPlayerControlsTheServiceAndAsksOnBack() throws Exception {
		MediaPlugin plugin = list(intent(ITEMS));
		((ListView) plugin.findViewById(R.id.media_list)).performItemClick(null, 0, 0);
		// Audio rows start the player for a result, so the intent is read from that queue.
		Intent open = shadowOf(plugin).getNextStartedActivityForResult().intent;
		assertEquals(AudioPlayer.class.getName(), open.getComponent().getClassName());
		BackGroundMusicService service = service();
		AudioPlayer audio = Robolectric.buildActivity(AudioPlayer.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Press play button.", ShadowToast.getTextOfLatestToast());

		audio.findViewById(R.id.btnPlay_audio).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The playlist holds both feed items, the video as well, and the tapped song is current.
		assertEquals(2, service.playlist.size());
		assertEquals("Song", service.currentTrack.getTitle());
		// The test fetches the stream for the player before the preparation delay runs out.
		fetchThroughProxy(service);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(service.mediaPlayer.isPlaying());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(audio.playerThread.isAlive()); // the progress ticker
		audio.findViewById(R.id.btnPlay_audio).performClick();
		// Pausing must stop the service's player at once and let the ticker thread end; a later
		// play starts a new one.
		assertFalse(service.mediaPlayer.isPlaying());
		assertEquals(18, audio.playerState);
		AppRun.waitFor(() -> !audio.playerThread.isAlive());
		audio.findViewById(R.id.btnPlay_audio).performClick();
		assertTrue(service.mediaPlayer.isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(audio.playerThread.isAlive());

		audio.findViewById(R.id.btnPrev_audio).performClick();
		assertEquals("This is the first music item", ShadowToast.getTextOfLatestToast());
		// Back asks first; the positive answer closes the player but leaves the music playing.
		audio.onBackPressed();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(audio.isFinishing());
		assertTrue(service.mediaPlayer.isPlaying());

		AudioPlayer again = Robolectric.buildActivity(AudioPlayer.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Set by hand before back; with it, the negative answer stops the service and leaves its
		// state at 7.
		again.playerState = 6;
		again.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(again.isFinishing());
		assertEquals(7, service.playerState);
		// stopService is checked through the next stopped service recorded for this activity.
		assertEquals(BackGroundMusicService.class.getName(), shadowOf(again).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void afterItsServiceWentAwayTheAudioPlayerStopsSeeksAndClosesQuietly() throws Exception {
		MediaPlugin plugin = list(intent(ITEMS));
		((ListView) plugin.findViewById(R.id.media_list)).performItemClick(null, 0, 0);
		service();
		AudioPlayer audio = Robolectric.buildActivity(AudioPlayer.class, shadowOf(plugin).getNextStartedActivityForResult().intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The player must accept a null component here.
		audio.serviceConnection.onServiceDisconnected(null); // as when the service goes away
		// With no service left, stop must still set the state and not throw.
		audio.findViewById(R.id.btnStop_audio).performClick();
		assertEquals(7, audio.playerState);
		// An up event at (1,1) with no down before it must leave isSeeking false with no service
		// bound.
		audio.seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertFalse(audio.isSeeking);
		audio.playerState = 6;
		audio.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(audio.isFinishing());
	}

	@Test
	public void aClosedAudioPlayerLetsGoOfItsServiceAndAnEmptyOneClosesOnBack() throws Exception {
		MediaPlugin plugin = list(intent(ITEMS));
		((ListView) plugin.findViewById(R.id.media_list)).performItemClick(null, 0, 0);
		Intent open = shadowOf(plugin).getNextStartedActivityForResult().intent;
		service();
		ActivityController<AudioPlayer> controller = Robolectric.buildActivity(AudioPlayer.class, open).setup();
		ServiceConnection connection = controller.get().serviceConnection;
		// Destroying must unbind the same connection object it bound with.
		controller.pause().stop().destroy();
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(shadowOf(app).getUnboundServiceConnections().contains(connection));

		shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true); // as for a connection that was never bound
		// A copy of the same intent with an empty item list: back must still finish it while
		// unbinding throws.
		AudioPlayer empty = Robolectric.buildActivity(AudioPlayer.class, new Intent(open).putExtra("items", new ArrayList<MediaItem>())).setup().get();
		empty.onBackPressed();
		assertTrue(empty.isFinishing());
	}

	@Test
	public void aStreamThatBreaksWhilePlayingStopsAndPlayStartsItAgain() throws Exception {
		MediaPlugin plugin = list(intent(ITEMS));
		((ListView) plugin.findViewById(R.id.media_list)).performItemClick(null, 0, 0);
		BackGroundMusicService service = service();
		AudioPlayer audio = Robolectric.buildActivity(AudioPlayer.class, shadowOf(plugin).getNextStartedActivityForResult().intent).setup().get();
		audio.findViewById(R.id.btnPlay_audio).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		fetchThroughProxy(service);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		MediaPlayer broken = service.mediaPlayer;
		// From here the shadow fails on any call the real player would refuse in its current
		// state, such as after an error.
		shadowOf(broken).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT); // as a device's player
		// MEDIA_ERROR_UNKNOWN with extra 0 while playing; the service reports it with a toast.
		shadowOf(broken).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertEquals("Cannot open Media Stream.", ShadowToast.getTextOfLatestToast());

		audio.handler.sendEmptyMessage(1007); // the progress tick
		shadowOf(Looper.getMainLooper()).idle();
		// Play after the error must build a new player instead of reusing the broken one.
		audio.findViewById(R.id.btnPlay_audio).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(broken, service.mediaPlayer);
		fetchThroughProxy(service);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(service.mediaPlayer.isPlaying());
	}

	@Test
	public void aVideoPlaysInThePlayerAndYoutubeGoesToItsApp() throws Exception {
		MediaPlugin plugin = list(intent(ITEMS));
		((ListView) plugin.findViewById(R.id.media_list)).performItemClick(null, 1, 1);
		// Video rows use a plain start with the clip URL in the link extra.
		Intent video = shadowOf(plugin).getNextStartedActivity();
		assertEquals(VideoPlayer.class.getName(), video.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8642/clip.mp4", video.getStringExtra("link"));
		ActivityController<VideoPlayer> controller = Robolectric.buildActivity(VideoPlayer.class, video).setup();
		VideoPlayer player = controller.get();
		// Robolectric creates no surface, so the callback is called by hand with null.
		player.surfaceCreated(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(DataSource.toDataSource("http://127.0.0.1:8642/clip.mp4"), shadowOf(player.mediaPlayer).getDataSource());
		player.findViewById(R.id.btnPlay).performClick();
		assertTrue(player.mediaPlayer.isPlaying());
		player.findViewById(R.id.btnNext).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// From about 0 ms, Next moves the clip forward five seconds, so the position lands between
		// 5000 and 6000.
		assertTrue(player.mediaPlayer.getCurrentPosition() >= 5000 && player.mediaPlayer.getCurrentPosition() < 6000);
		player.findViewById(R.id.btnStop).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the frame shown after the seek
		assertFalse(player.mediaPlayer.isPlaying());
		player.findViewById(R.id.btnPlay).performClick();
		player.findViewById(R.id.btnPlay).performClick();
		assertEquals(2, player.playState);
		// The volume must end at this 7 even when a second seek starts while the first is still
		// settling.
		player.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		player.findViewById(R.id.btnNext).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		player.findViewById(R.id.btnNext).performClick(); // before the first seek's volume is back
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(7, player.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		TelephonyManager phone = player.getApplicationContext().getSystemService(TelephonyManager.class);
		controller.pause().stop().destroy();
		// Destroying must leave no phone-state events registered.
		assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(phone).getEventFlags());

		// A YouTube watch link goes to the YouTube app's player component, not VideoPlayer.
		plugin.mediaLink = "http://www.youtube.com/watch?v=abc";
		plugin.startVideoPlayer();
		Intent app = shadowOf(plugin).getNextStartedActivity();
		assertEquals("com.google.android.youtube.PlayerActivity", app.getComponent().getClassName());
		// Now an intent no installed activity handles makes startActivity throw
		// ActivityNotFoundException, and the plugin answers with a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		plugin.startVideoPlayer();
		assertEquals("Youtube video not supported on device", ShadowToast.getTextOfLatestToast());
	}

	void assertToastThenClose(MediaPlugin plugin, String toast) {
		// The toast is due within 200 ms of start, and finishing within five seconds after it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(plugin.isFinishing());
	}

	@Test
	public void withoutDataOrNetworkTheListCloses() throws Exception {
		assertToastThenClose(Robolectric.buildActivity(MediaPlugin.class, intent("")).setup().get(), "Cannot initialize Media plugin.");
		Intent intent = intent(ITEMS);
		// With no active network the plugin must report it and close.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertToastThenClose(Robolectric.buildActivity(MediaPlugin.class, intent).setup().get(),
			"To retrieve data, you must have an Internet connection.");
	}

	@Test
	public void cancellingTheLoadingDialogCloses() throws Exception {
		MediaPlugin plugin = Robolectric.buildActivity(MediaPlugin.class, intent(ITEMS)).setup().get();
		((ProgressDialog) ShadowDialog.getLatestDialog()).cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(plugin.isFinishing());
	}

	@Test
	public void anUnopenableStreamIsReported() throws Exception {
		BackGroundMusicService service = service();
		BackGroundMusicAidl player = BackGroundMusicAidlStub.asInterface(service.onBind(null));
		// Nothing is expected to listen on port 1 of the local host, so the proxy's upstream fetch
		// fails.
		player.playTrack("Gone", "http://127.0.0.1:1/gone.mp3", "", "", "", 0);
		player.play();
		shadowOf(Looper.getMainLooper()).idle();
		Socket socket = request(service);
		// The failure follows the proxy request asynchronously, so poll for the toast.
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "Cannot open Media Stream.".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		socket.close();
	}
}
