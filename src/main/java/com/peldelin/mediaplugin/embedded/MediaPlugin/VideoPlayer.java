/*
 * Full-screen activity that plays the video named by the "link" extra and keeps a copy in the
 * "cache" extra's directory, in a file named from the URL's MD5. Work moves through the handler:
 * surface creation, loading, download progress, seek-bar polling and retry countdown post numbered
 * messages. Most steps are static methods that take the player, read or set its package fields,
 * and often schedule their own follow-up message. loadVideo chooses between a complete cached
 * file, a partial one (MSG_START) and preparing the remote stream. startDownload checks type, size
 * and free space before starting the download thread.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.peldelin.app.R;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class VideoPlayer extends Activity implements SurfaceHolder.Callback {
	
	MediaPlayer mediaPlayer;
	SurfaceView surfaceView;
	ProgressDialog progressDialog;
	String mediaUrl = "";
	/**
	 * Starts as the cache directory plus "/video" and is extended in onCreate to the full file
	 * path.
	 */
	String cacheFilePath = "";
	private final int STATE_PLAYING = 1;
	private final int STATE_STOPPED = 2;
	// media source values
	private final int SOURCE_LOCAL = 1;
	private final int SOURCE_REMOTE = 2;
	/** The current media source. */
	int sourceType = SOURCE_REMOTE;
	/**
	 * Holds STATE_PLAYING or STATE_STOPPED; onSaveInstanceState saves it and onCreate restores it.
	 */
	int playState = STATE_STOPPED;
	/** The audio manager. */
	AudioManager audioManager = null;
	int pendingCount = 0;
	/** Set while a seek's mute waits for its restore. */
	boolean muted = false;
	PhoneStateListener phoneStateListener = null;
	/** The playback position. */
	int position = 0;
	/** The seek bar. */
	SeekBar seekBar = null;
	/** The button that plays/pauses. */
	ImageView playButton = null;
	/** The stop button. */
	ImageView stopButton = null;
	/** The next button. */
	ImageView nextButton = null;
	/** The prev button. */
	ImageView prevButton = null;
	/** The countdown value. */
	int retryCountdown = 0;
	/** The telephony manager. */
	private TelephonyManager telephonyManager = null;
	/**
	 * While set, updateSeekBar leaves the bar alone so a drag in progress isn't overwritten.
	 */
	boolean seeking = false;
	/** The media file content length*/
	long contentLength = 0;
	/** The downloaded content length*/
	long downloadedBytes;
	/**
	 * Message codes for the handler; the shown code sends MSG_SURFACE_READY, MSG_START,
	 * MSG_PROGRESS_DIALOG, MSG_ERROR, MSG_POLL, MSG_RETRY and MSG_COUNTDOWN.
	 */
	private final int MSG_IDLE = 0;
	private final int MSG_READY = 1;
	private final int MSG_SURFACE_READY = 2;
	private final int MSG_COMPLETE = 3;
	private final int MSG_PAUSE = 4;
	private final int MSG_START = 10;
	private final int MSG_PROGRESS_DIALOG = 11;
	private final int MSG_SEEK = 5;
	private final int MSG_ERROR = 6;
	private final int MSG_POLL = 7;
	private final int MSG_HIDE_CONTROLS = 8;
	private final int MSG_RETRY = 9;
	private final int MSG_COUNTDOWN = 12;
	private final int MSG_SHOW_CONTROLS = 13;
	private final int MSG_SEEK_UPDATE = 14;
	Handler handler = new VideoPlayerHandler(this);
	
    private SurfaceHolder surfaceHolder;

    /**
     * Hex-encodes the MD5 of the message's default-charset bytes, two lowercase digits per byte,
     * high nibble first. A byte 0xA3 gives "a3", so the 16-byte digest gives 32 characters.
     * Returns null if MD5 is unavailable.
     */
    private static String md5Hex(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(message.getBytes());

            byte[] array = md.digest();

            StringBuilder sb = new StringBuilder(array.length << 1);
            for(int i=0; i < array.length; i++) {
                sb.append(Character.forDigit((array[i] & 0xf0) >> 4, 16));
                sb.append(Character.forDigit(array[i] & 0x0f, 16));
            }
            return sb.toString();
        }catch (NoSuchAlgorithmException e) {}
        return null;
    }
	
	/**
	 * With a known content length it shows a 0–100 horizontal bar and starts progress polling
	 * after 500 ms; otherwise it shows an indeterminate spinner. Either dialog can be cancelled
	 * through VideoCancelListener.
	 */
	final void showLoadingDialog() {
		if (contentLength > 0){
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage("Loading...");
			progressDialog.setProgress(0);
			progressDialog.show();		
			handler.sendEmptyMessageDelayed(MSG_PROGRESS_DIALOG, 500);
		}	else {
			progressDialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);
		}
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new VideoCancelListener(this));
	}
	
	/**
	 * Uses the cached file when it is complete, otherwise
	 * requests the download or starts preparing the video.
	 */
	static void loadVideo(VideoPlayer player) {
		// cached means the file exists; incomplete means it is shorter than the server's current
		// content length.
		boolean cached = false;
		boolean incomplete = false;
		File file = new File(player.cacheFilePath);
		if (file.exists()) {
			cached = true;
			try {
				// If this request fails, incomplete stays false and the file is prepared as if
				// whole; an unknown length of -1 has the same effect, since no file length is
				// below -1.
				player.contentLength = new URL(player.mediaUrl).openConnection().getContentLength();
				player.sourceType = player.SOURCE_LOCAL;
				if (file.length() < player.contentLength) {
					incomplete = true;
				}
			} catch (Exception e) {
			}
		} else {
			player.sourceType = player.SOURCE_REMOTE;
		}
		// A partial file sends MSG_START without preparing; otherwise preparation runs on
		// VideoPrepareThread, with a loading dialog only when streaming from the remote source.
		if (incomplete) {
			player.dismissLoadingDialog();
			player.handler.sendEmptyMessage(player.MSG_START);
		} else if (player.mediaPlayer != null) {
			if (!cached) {
				player.showLoadingDialog();
			}
			new VideoPrepareThread(player).start();
		}
	}
	
	/**
	 * Dismisses the loading dialog.
	 */
	final void dismissLoadingDialog()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Checks if is network available.
	 * 
	 * @return true, if is network available
	 */
	final boolean isNetworkAvailable()
	{
		boolean avail = false;
		ConnectivityManager connectivity = (ConnectivityManager) 
		getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null)
		{
			// The toast below is shown as a side effect whenever this returns false.
			avail = info.isConnectedOrConnecting();
		}
		if (!avail) {
			Toast.makeText(this, "You have no internet connection.", 1000).show();
		}
		return avail;
	}
	
	/**
	 * Updates the loading dialog with the size of the cached file.
	 */
	static void updateDownloadProgress(VideoPlayer player) {
		// Converts the file size to a percentage, so 5,000,000 of 20,000,000 bytes gives 25. If
		// the file is missing, the previous value is kept. It reschedules itself every 3 seconds
		// until the value is exactly 100.
		if (player.progressDialog != null) {
			player.isNetworkAvailable();
			File file = new File(player.cacheFilePath);
			int progress = player.progressDialog.getProgress();
			if (file.exists()) {
				progress = (int) ((float) file.length() / player.contentLength * 100.0F);
			}
			player.progressDialog.setProgress(progress);
			if (progress != 100) {
				player.handler.sendEmptyMessageDelayed(player.MSG_PROGRESS_DIALOG, 3000);
			}
		}
	}
	
	/**
	 * Moves the seek bar to the current playback position.
	 */
	static void updateSeekBar(VideoPlayer player) {
		// Shows the position as a percentage of duration, so 30,000 of 120,000 ms gives 25. When
		// stopped it uses the saved position. It polls every 300 ms only while playing, and any
		// player exception just skips the update.
		if (player.mediaPlayer != null) {
			try {
				if (player.playState == player.STATE_PLAYING && !player.seeking) {
					player.seekBar.setProgress((int) ((float) player.mediaPlayer.getCurrentPosition()
							/ player.mediaPlayer.getDuration() * 100.0F));
				}
				if (player.playState == player.STATE_STOPPED && !player.seeking) {
					player.seekBar.setProgress((int) ((float) player.position
							/ player.mediaPlayer.getDuration() * 100.0F));
				}
			} catch (Exception e) {
			}
			if (player.playState == player.STATE_PLAYING) {
				player.handler.sendEmptyMessageDelayed(player.MSG_POLL, 300);
			}
		}
	}
	
	static void showControls(VideoPlayer player) {
		player.seekBar.setVisibility(View.VISIBLE);
		player.playButton.setVisibility(View.VISIBLE);
		player.stopButton.setVisibility(View.VISIBLE);
		player.nextButton.setVisibility(View.VISIBLE);
		player.prevButton.setVisibility(View.VISIBLE);
	}
	
	static void hideControls(VideoPlayer player) {
		player.seekBar.setVisibility(View.INVISIBLE);
		player.playButton.setVisibility(View.INVISIBLE);
		player.stopButton.setVisibility(View.INVISIBLE);
		player.nextButton.setVisibility(View.INVISIBLE);
		player.prevButton.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Counts down once a second, then sends the retry message.
	 */
	static void tickCountdown(VideoPlayer player) {
		// Each call decrements and schedules MSG_COUNTDOWN one second later; once the counter
		// reaches zero, it schedules MSG_RETRY instead.
		if (player.retryCountdown > 0) {
			player.retryCountdown--;
			player.handler.sendEmptyMessageDelayed(player.MSG_COUNTDOWN, 1000);
		} else {
			player.handler.sendEmptyMessageDelayed(player.MSG_RETRY, 1000);
		}
	}
	
	static int useLocalSource(VideoPlayer player) {
		player.sourceType = player.SOURCE_LOCAL;
		return player.sourceType;
	}
	
	/**
	 * Checks the remote media type, size and free storage,
	 * then starts the download.
	 */
	static void startDownload(VideoPlayer player) {
		if (!player.isNetworkAvailable()) {
			player.handler.sendEmptyMessage(player.MSG_ERROR);
		}
		try {
			URLConnection connection = new URL(player.mediaUrl).openConnection();
			player.contentLength = connection.getContentLength();
			String contentType = connection.getContentType();
			// Only types containing one of these video markers pass; a null content type throws
			// and is reported as MSG_ERROR by the catch.
			if (!contentType.contains("mpeg") && !contentType.contains("mp4") && !contentType.contains("3gpp")
					&& !contentType.contains("H263") && !contentType.contains("H264")) {
				player.handler.sendEmptyMessage(player.MSG_ERROR);
				return;
			}
			if (player.contentLength <= 0) {
				player.handler.sendEmptyMessage(player.MSG_ERROR);
				return;
			}
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			double available = (double) stat.getAvailableBlocks() * stat.getBlockSize();
			// Free external storage must exceed half the content length, so a 100 MB file needs
			// over 50 MB. Otherwise VideoMessageRunnable is posted after 5 seconds and no download
			// starts.
			if (player.contentLength * 0.5 > available) {
				new Handler().postDelayed(new VideoMessageRunnable(player), 5000);
				return;
			}
		} catch (Exception e) {
			player.handler.sendEmptyMessage(player.MSG_ERROR);
			return;
		}
		new VideoDownloadThread(player).start();
	}
	
	static long resetDownloadedBytes(VideoPlayer player) {
		player.downloadedBytes = 0;
		return 0;
	}
	
	/**
	 * Counts a fixed 2048 bytes per call, so three calls give 6144; it returns the new total.
	 */
	static long addDownloadedChunk(VideoPlayer player) {
		return player.downloadedBytes += 2048;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//no title
		requestWindowFeature(Window.FEATURE_NO_TITLE);      
		//full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//set content layout
		setContentView(R.layout.media_videoplayer);
		Bundle b = getIntent().getExtras();
		mediaUrl = b.getString("link");
		// The extras bundle must hold "link" and "cache"; a missing bundle throws here.
		cacheFilePath = b.getString("cache") + "/video";
		playState = STATE_STOPPED;
		position = 0;
		
        // On a first launch savedInstanceState is null; the exception is swallowed and the
        // stopped, zero-position defaults stay.
        try{
        	playState = savedInstanceState.getInt("state");
        	position = savedInstanceState.getInt("position");
        } catch (Exception exc) {
		}
		telephonyManager = (TelephonyManager) getApplicationContext()
		.getSystemService(VideoPlayer.TELEPHONY_SERVICE);
		// Registered here and removed in onDestroy with LISTEN_NONE.
		telephonyManager.listen(phoneStateListener = new VideoPhoneStateListener(this), PhoneStateListener.LISTEN_CALL_STATE);
        // Creates the directory before cacheFilePath is extended to the file name below.
        File outFile = new File(cacheFilePath);
        if (!outFile.exists()) {
        	outFile.mkdirs();
        }
		// The file name is the URL's MD5 plus its text from the last dot without a query, so
		// ".../clip.mp4?s=1" gives 32 hex digits plus ".mp4"; a dot before the last slash, as in a
		// host name, gives no suffix. A URL with no dot makes substring(-1) throw.
		String suffix = mediaUrl.substring(mediaUrl.lastIndexOf("."));
		cacheFilePath += "/" + md5Hex(mediaUrl) + (suffix.contains("/") ? "" : suffix.replaceAll("\\?.*", ""));
        
        surfaceView = (SurfaceView) findViewById(R.id.videoPlayer);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.setOnTouchListener(new VideoTouchListener(this));
        
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // The player is bound to the surface holder before any source is set; its listeners each
        // get this activity.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDisplay(surfaceHolder);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnErrorListener(new VideoErrorListener(this));
        mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
        mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
        mediaPlayer.setOnSeekCompleteListener(new VideoSeekCompleteListener(this));
        
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		seekBar.setOnTouchListener(new VideoSeekBarTouchListener(this));
		// The seek bar stays hidden until showControls makes it visible.
		seekBar.setVisibility(View.INVISIBLE);
        
		playButton = (ImageView) findViewById(R.id.btnPlay);
		// A restored playing state shows the pause icon so the button matches the saved state.
		if (playState == STATE_PLAYING) {
			playButton.setImageResource(R.drawable.icon_pause);			
		}
		playButton.setOnClickListener(new VideoPlayPauseListener(this));
		stopButton = (ImageView) findViewById(R.id.btnStop);
		stopButton.setOnClickListener(new VideoStopClickListener(this));
		nextButton = (ImageView) findViewById(R.id.btnNext);
		nextButton.setOnClickListener(new VideoForwardClickListener(this));
		prevButton = (ImageView) findViewById(R.id.btnPrev);
		prevButton.setOnClickListener(new VideoRewindClickListener(this));

	}
	
	@Override
	public void onDestroy() {
		// Setting the field to null makes loadVideo and updateSeekBar skip the released player.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Drops pending polls, countdowns and retries so none run against the destroyed activity.
		handler.removeCallbacksAndMessages(null);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}
    
	@Override
	public void onRestart() {
		super.onRestart();
	}	
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public final void onSaveInstanceState(final Bundle bundle) {
				
		bundle.putInt("state", playState);
        try{
			// If the player cannot report a position, no "position" is saved and onCreate reads 0.
			position = mediaPlayer.getCurrentPosition();				
			bundle.putInt("position", position);
        } catch (Exception exc) {
        }
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Surface changed listener.
	 * 
	 * @param holder
	 *            the holder
	 * @param format
	 *            the format
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/**
	 * Surface Created Listener
	 * 
	 * @param holder
	 *            the holder
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Reports the ready surface to the handler as MSG_SURFACE_READY instead of acting here.
		handler.sendEmptyMessage(MSG_SURFACE_READY);
	}

	/**
	 * Surface destroyed listener
	 * 
	 * @param holder
	 *            the holder
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	
}
