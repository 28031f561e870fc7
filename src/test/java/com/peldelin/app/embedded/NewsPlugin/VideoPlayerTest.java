/*
 * Drives the news plugin's video player from start to finish under Robolectric. An RSS feed served
 * through AppRun's routes lists an item whose enclosure is a video, and clicking that row must
 * start VideoPlayer with the link in the "link" extra. The helper prepared builds that activity
 * and waits until its MediaPlayer is ready, after registering media info for the cached path that
 * the surface callback hands to the shadow player. The tests cover download and playback controls,
 * caching of a link without an extension together with the release of listeners on destroy, and
 * the offline failure path.
 */
package com.peldelin.app.embedded.NewsPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.peldelin.app.AppRun;
import com.peldelin.app.R;

import okhttp3.mockwebserver.MockResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
	/**
	 * Created anew for each test and stopped after it, so routes put by one test never reach
	 * another.
	 */
	AppRun run;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
	}

	@After
	public void tearDown() throws Exception {
		run.stop();
	}

	@Test
	public void aVideoItemIsDownloadedCachedAndPlayed() throws Exception {
		run.routes.put("/feed.xml", new MockResponse().setBody("<rss><channel><item><title>Clip</title>"
			+ "<enclosure url=\"http://127.0.0.1:8642/clip.mp4\" type=\"video/mp4\"/></item></channel></rss>"));
		// The 16-byte body is what the length of the cached file is later checked against.
		run.routes.put("/clip.mp4", new MockResponse().setBody("0123456789abcdef").setHeader("Content-Type", "video/mp4"));
		final NewsPlugin plugin = NewsPluginTest.list(run.openWidget(NewsPluginTest.widget("<data><rss>http://127.0.0.1:8642/feed.xml</rss></data>")));
		plugin.listView.performItemClick(NewsPluginTest.row(plugin, 0), 0, 0);
		Intent intent = shadowOf(plugin).getNextStartedActivity();
		assertEquals(VideoPlayer.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8642/clip.mp4", intent.getStringExtra("link"));

		// Gives the external storage directory 1000 total, free and available blocks in the shadow
		// file system, so a space query there does not report zero.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		final VideoPlayer player = prepared(intent).get();
		// 16 is the length of the body served for /clip.mp4, so the whole download landed in
		// videoPath, and the next check shows the player reads that local file rather than the
		// URL.
		assertEquals(16, new File(player.videoPath).length());
		assertEquals(DataSource.toDataSource(player.videoPath), shadowOf(player.mp).getDataSource());

		player.findViewById(R.id.btnPlay).performClick();
		// A play click from the prepared state gives viewState 1, and the second play click below
		// switches it to 2.
		assertEquals(1, player.viewState);
		assertTrue(player.mp.isPlaying());
		player.findViewById(R.id.btnNext).performClick();
		// Seeks take effect once the main looper runs, so it is idled before the position is read:
		// next from 0 lands on 5000 ms and prev from 5000 returns to 0.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5000, player.mp.getCurrentPosition());
		player.findViewById(R.id.btnPrev).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, player.mp.getCurrentPosition());
		player.findViewById(R.id.btnPlay).performClick();
		assertEquals(2, player.viewState);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// Sets a known volume of 7 just before two quick seeks, so the final check proves the
		// volume ends back at 7 however the seeks overlap.
		player.audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		player.findViewById(R.id.btnNext).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		player.findViewById(R.id.btnNext).performClick(); // before the first seek's volume is back
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(7, player.audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Stop rewinds: after the two forward seeks the position is back at 0 once the looper is
		// idled.
		player.findViewById(R.id.btnStop).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, player.mp.getCurrentPosition());
	}

	static ActivityController<VideoPlayer> prepared(Intent intent) throws Exception {
		ActivityController<VideoPlayer> controller = Robolectric.buildActivity(VideoPlayer.class, intent).setup();
		final VideoPlayer player = controller.get();
		// Registers a 60000 ms duration with no preparation delay, and this must happen for the
		// cached path before surfaceCreated hands that path to the shadow player.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(player.videoPath), new ShadowMediaPlayer.MediaInfo(60000, 0));
		player.surfaceCreated(player.surface.getHolder());
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Any of the three states ends the wait, so the wait does not depend on whether
				// the player has already started or paused after preparing.
				return shadowOf(player.mp).getState() == ShadowMediaPlayer.State.PREPARED
					|| shadowOf(player.mp).getState() == ShadowMediaPlayer.State.STARTED
					|| shadowOf(player.mp).getState() == ShadowMediaPlayer.State.PAUSED;
			}
		});
		return controller;
	}

	@Test
	public void aLinkWithoutExtensionIsCachedAndTheClosedPlayerLetsGo() throws Exception {
		run.routes.put("/feed.xml", new MockResponse().setBody("<rss><channel><item><title>Clip</title>"
			+ "<enclosure url=\"http://127.0.0.1:8642/clip\" type=\"video/mp4\"/></item></channel></rss>"));
		// The link has no file extension, yet the file under videoPath must still hold exactly the
		// bytes that were served.
		run.routes.put("/clip", new MockResponse().setBody("0123456789abcdef").setHeader("Content-Type", "video/mp4"));
		NewsPlugin plugin = NewsPluginTest.list(run.openWidget(NewsPluginTest.widget("<data><rss>http://127.0.0.1:8642/feed.xml</rss></data>")));
		plugin.listView.performItemClick(NewsPluginTest.row(plugin, 0), 0, 0);
		Intent intent = shadowOf(plugin).getNextStartedActivity();
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		ActivityController<VideoPlayer> first = prepared(intent);
		VideoPlayer player = first.get();
		File cached = new File(player.videoPath);
		assertEquals("0123456789abcdef", new String(Files.readAllBytes(cached.toPath())));
		player.findViewById(R.id.btnPlay).performClick();
		TelephonyManager phone = player.getApplicationContext().getSystemService(TelephonyManager.class);
		// The full pause, stop and destroy sequence after a play click is what must unregister the
		// phone-state listener and drop pending handler messages.
		first.pause().stop().destroy();
		assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(phone).getEventFlags());
		assertTrue(!player.handler.hasMessages(7)); // the seek bar update
	}

	@Test
	public void offlineABrokenStreamThatWasNeverDownloadedTellsAndCloses() throws Exception {
		run.routes.put("/feed.xml", new MockResponse().setBody("<rss><channel><item><title>Episode</title>"
			+ "<enclosure url=\"http://127.0.0.1:8642/episode.mp4\" type=\"video/mp4\"/></item></channel></rss>"));
		NewsPlugin plugin = NewsPluginTest.list(run.openWidget(NewsPluginTest.widget("<data><rss>http://127.0.0.1:8642/feed.xml</rss></data>")));
		plugin.listView.performItemClick(NewsPluginTest.row(plugin, 0), 0, 0);
		Intent intent = shadowOf(plugin).getNextStartedActivity();
		// Clears the active network before the player is built, so it starts offline; nothing is
		// served for /episode.mp4 and no file is cached.
		shadowOf(plugin.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		final VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, intent).setup().get();
		// Registered for the stream URL rather than videoPath, so preparing from the network fails
		// with an IOException.
		ShadowMediaPlayer.addException(DataSource.toDataSource(player.url), new IOException("stream broken"));
		player.surfaceCreated(player.surface.getHolder());
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast("You have no internet connection.");
			}
		});
		// Four seconds of main-looper time let any delayed work run before the second toast and
		// the finish are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertTrue(ShadowToast.showedToast("This Video Link Is Not Valid."));
		assertTrue(player.isFinishing());
	}
}
