/*
 * Full-screen activity that plays a video from a cache file named by the MD5 of its URL. onCreate
 * reads the link and cache extras and builds the views, the MediaPlayer and their listener
 * objects; surfaceCreated then sends PREPARE_PLAYER to handler. startLoading either reports a
 * partly cached file or starts MediaPrepareThread, and prefetch checks remote type, length and
 * free storage before DownloadThread starts. Progress, seekbar and countdown helpers repost a
 * message code to handler to run again. State such as pft, dlb, viewState, pos and seeking sits in
 * package-visible fields.
 */
package com.peldelin.app.embedded.NewsPlugin;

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

/**
 * Registered as the holder callback in onCreate, so surfaceCreated fires only after the view's
 * surface exists.
 */
public class VideoPlayer extends Activity implements SurfaceHolder.Callback {
    /*
     * Main viewing surface
     */
    private SurfaceHolder surfaceHolder;
    /*
     * Media player object
     */
    MediaPlayer mp;

    /**
     * url holds the "link" extra; videoPath starts as the "cache" extra plus "/video", and
     * onCreate appends the file name.
     */
    String url = "", videoPath = "";

    /*
     * Progress dialog shown during video loading.
     */
    ProgressDialog progress;
    /*
     * Indicates the playing status of the video
     */
    /* 1 - Playing, 2- Stopped */
    private final int PLAYING_VIDEO = 1, STOPPED_VIDEO = 2;
    /**
     * Saved under "state" and restored in onCreate; updateSeekBar takes its position source and
     * its rescheduling from it.
     */
    int viewState = STOPPED_VIDEO;

    /*
     * Indicates the current video loading status
     */
    private final int LOADING_STOPPED = 1, LOADING_STARTED = 2;
    /**
     * Stays LOADING_STARTED until startLoading finds an existing file with a readable length or
     * setLoadingStopped runs.
     */
    int loadingState = LOADING_STARTED;

    /*
     * Player Handler. The handler assists with communication among different components of the application.
     */
    Handler handler = new PlayerHandler(this);
    /*
     * SurfaceView
     */
    SurfaceView surface;

    /* Player message codes */
    private final int SHOW_CONTROLS = 0, HIDE_CONTROLS = 1, PREPARE_PLAYER = 2;
    /**
     * handler's message codes are split over this group, the one above and the two after pft and
     * dlb; together they cover 0 to 14 with no value used twice.
     */
    private final int IDLE = 8, UPDATE_THUMB = 11,
            PREFETCH_DATA_ERATIC = 12, PREFETCH_FAILED_ERATIC = 13,
            PREFETCH_COMPLETE_ERATIC = 14;

    /* UI vars */
    AudioManager audioMgr = null; /* audio manager */
    int counter = 0;
    boolean muted = false; /* set while a seek's mute waits for its restore */
    /**
     * Kept so onDestroy can unregister the same listener with LISTEN_NONE.
     */
    PhoneStateListener callStateListener = null;
    /**
     * Also read by updateSeekBar while stopped, so a restored position shows before playback.
     */
    int pos = 0; /*
                  * video play position, used in instance state reloading
                  */

    /* controls */
    SeekBar seekBar = null; /* video seekbar */
    ImageView btnPlay = null, btnStop = null, btnNext = null, btnPrev = null; /*
                                                                               * button
                                                                               * controls
                                                                               */
    private TelephonyManager telephonyManager = null;

    int countdown = 0; /* seconds left before the next prefetch attempt */
    boolean seeking = false; /* seekbar is not updated while set */

    /**
     * Order matters: window features must be requested before setContentView, and views must exist
     * before findViewById. The player is bound to the holder now, but preparation waits for
     * surfaceCreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.media_videoplayer);

        // retrieve the video url
        Bundle extras = getIntent().getExtras();
        url = extras.getString("link");
        videoPath = extras.getString("cache") + "/video";
        // Defaults for a fresh start: on first launch savedInstanceState is null, the restore
        // throws and the catch keeps them; a missing "position" key reads as 0.
        viewState = STOPPED_VIDEO;
        pos = 0;
        try {
            viewState = savedInstanceState.getInt("state");
            pos = savedInstanceState.getInt("position");
        } catch (Exception e) {

        }

        // Detect and receive incoming calls
        telephonyManager = (TelephonyManager) getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Registered here and removed in onDestroy; CallStateListener receives this player.
        telephonyManager.listen(callStateListener = new CallStateListener(this), PhoneStateListener.LISTEN_CALL_STATE);

        // create cache directory
        File files = new File(videoPath);
        // mkdirs creates the cache directory and any missing parents.
        if (!files.exists())
            files.mkdirs();
        // File name is the URL's MD5 plus its text from the last dot without a query, e.g.
        // ".../clip.mp4?s=1" becomes 32 hex characters followed by ".mp4". A dot before the last
        // slash, as in a host name, gives no suffix.
        String suffix = url.substring(url.lastIndexOf("."));
        videoPath += "/" + md5(url) + (suffix.contains("/") ? "" : suffix.replaceAll("\\?.*", ""));

        surface = (SurfaceView) findViewById(R.id.videoPlayer);
        surfaceHolder = surface.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // handler to show/hide controls
        surface.setOnTouchListener(new ShowControlsTouchListener(this));

        audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mp = new MediaPlayer();
        mp.setDisplay(surfaceHolder);

        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // set a listener to pick up on Errors from the media player.
        mp.setOnErrorListener(new PlayerErrorListener(this));
        mp.setOnCompletionListener(new PlayerCompletionListener(this));
        mp.setOnPreparedListener(new PlayerPreparedListener(this));
        mp.setOnSeekCompleteListener(new SeekCompleteListener(this));

        // Set up our seekBar's drag handler.
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        // The seekbar starts hidden; showControls and hideControls toggle it together with the
        // four buttons.
        seekBar.setOnTouchListener(new SeekBarTouchListener(this));
        seekBar.setVisibility(View.INVISIBLE);

        // setup buttons
        btnPlay = (ImageView) findViewById(R.id.btnPlay);
        // A restored playing state shows the pause icon at once.
        if (viewState == PLAYING_VIDEO) {
            btnPlay.setImageResource(R.drawable.icon_pause);
        }
        btnPlay.setOnClickListener(new PlayPauseClickListener(this));

        btnStop = (ImageView) findViewById(R.id.btnStop);
        btnStop.setOnClickListener(new StopClickListener(this));

        // rewind, forward
        btnNext = (ImageView) findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new ForwardClickListener(this));

        btnPrev = (ImageView) findViewById(R.id.btnPrev);
        btnPrev.setOnClickListener(new RewindClickListener(this));

    }

    /**
     * Nulling mp makes startLoading and updateSeekBar skip their player work.
     * removeCallbacksAndMessages(null) drops every pending message and runnable, so delayed
     * progress or seekbar updates cannot run after destroy.
     */
    @Override public void onDestroy() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        handler.removeCallbacksAndMessages(null);
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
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

    /**
     * Position is read from the player at save time; if that throws, only "state" is saved and
     * onCreate restores position 0.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putInt("state", viewState);
        try {
            pos = mp.getCurrentPosition();
            outState.putInt("position", pos);
        } catch (Exception e) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Returns the digest as 32 lowercase hex digits, or null if MD5 is unavailable; the string is
     * encoded in the platform default charset. Each of the 16 bytes gives its high nibble, then
     * its low one: 0xA7, which is -89 as a Java byte, masks to 0xA0, shifts to 10 and gives 'a',
     * then masks to 7 and gives '7'.
     */
    static String md5(String s) {
        MessageDigest digest;
        String hash = null;
        try {
            digest = MessageDigest.getInstance("MD5");

            digest.reset();
            digest.update(s.getBytes());
            byte[] data = digest.digest();
            int size = data.length;
            StringBuilder sb = new StringBuilder(size << 1);
            for (int i = 0; i < size; i++) {
                sb.append(Character.forDigit((data[i] & 0xf0) >> 4, 16));
                sb.append(Character.forDigit(data[i] & 0xf, 16));
            }

            hash = sb.toString();
        } catch (NoSuchAlgorithmException e) {
        }

        return hash;
    }

    /*
     * Display a progress dialog
     */
    final void showProgress() {
        if (pft >  0) {
            progress = new ProgressDialog(this);
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setMessage("Loading...");
            progress.setProgress(0);
            progress.show();
            handler.sendEmptyMessageDelayed(UPDATE_THUMB, 500);
        } else {
            progress = ProgressDialog.show(this, "", "Loading. Please wait...",
                    true);
        }
        progress.setCancelable(true);
        progress.setOnCancelListener(new PlayerCancelListener(this));
    }

    /*
     * Checks the cached video file and starts loading or playing it
     */
    static void startLoading(VideoPlayer player) {
        boolean cached = false;
        boolean incomplete = false;
        File file = new File(player.videoPath);
        if (file.exists()) {
            cached = true;
            try {
                player.pft = new URL(player.url).openConnection().getContentLength();
                player.loadingState = player.LOADING_STOPPED;
                if (file.length() < player.pft) {
                    incomplete = true;
                }
            } catch (Exception e) {
            }
        } else {
            player.loadingState = player.LOADING_STARTED;
        }
        if (incomplete) {
            player.dismissProgress();
            player.handler.sendEmptyMessage(player.PREFETCH_FAILED);
        } else if (player.mp != null) {
            if (!cached) {
                player.showProgress();
            }
            new MediaPrepareThread(player).start();
        }
    }

    /*
     * Hide the progress dialog
     */
    final void dismissProgress() {
        if (progress != null) {
            progress.dismiss();
        }
    }

    /*
     * Network check
     */
    @SuppressWarnings("static-access")
    final boolean checkConnection() {
        boolean connected = false;

        ConnectivityManager conx = (ConnectivityManager) VideoPlayer.this
                .getSystemService(VideoPlayer.this.CONNECTIVITY_SERVICE);

        NetworkInfo info1 = conx.getActiveNetworkInfo();

        if (info1 != null && info1.isConnectedOrConnecting()) {

            connected = true;
        }

        if (!connected) {
            Toast.makeText(this, "You have no internet connection.", 1000)
                    .show();
        }

        return connected;
    }

    /*
     * Updates the download percentage in the progress dialog
     */
    static void updateProgress(VideoPlayer player) {
        if (player.progress != null) {
            player.checkConnection();
            File file = new File(player.videoPath);
            int percent = player.progress.getProgress();
            if (file.exists()) {
                percent = (int) ((float) file.length() / player.pft * 100.0F);
            }
            player.progress.setProgress(percent);
            if (percent != 100) {
                player.handler.sendEmptyMessageDelayed(player.UPDATE_THUMB, 3000L);
            }
        }
    }

    /*
     * Moves the seekbar to the current play position
     */
    static void updateSeekBar(VideoPlayer player) {
        if (player.mp != null) {
            try {
                if (player.viewState == player.PLAYING_VIDEO && !player.seeking) {
                    player.seekBar.setProgress((int) ((float) player.mp.getCurrentPosition() / player.mp.getDuration() * 100.0F));
                }
                if (player.viewState == player.STOPPED_VIDEO && !player.seeking) {
                    player.seekBar.setProgress((int) ((float) player.pos / player.mp.getDuration() * 100.0F));
                }
            } catch (Exception e) {
            }
            if (player.viewState == player.PLAYING_VIDEO) {
                player.handler.sendEmptyMessageDelayed(player.UPDATE_SEEKBAR_POSITION, 300L);
            }
        }
    }

    /**
     * showControls and hideControls switch the seekbar and all four buttons together.
     */
    static void showControls(VideoPlayer player) {
        player.seekBar.setVisibility(View.VISIBLE);
        player.btnPlay.setVisibility(View.VISIBLE);
        player.btnStop.setVisibility(View.VISIBLE);
        player.btnNext.setVisibility(View.VISIBLE);
        player.btnPrev.setVisibility(View.VISIBLE);
    }

    static void hideControls(VideoPlayer player) {
        player.seekBar.setVisibility(View.INVISIBLE);
        player.btnPlay.setVisibility(View.INVISIBLE);
        player.btnStop.setVisibility(View.INVISIBLE);
        player.btnNext.setVisibility(View.INVISIBLE);
        player.btnPrev.setVisibility(View.INVISIBLE);
    }

    /*
     * Counts down once a second, then asks for the data to be prefetched
     */
    static void tickCountdown(VideoPlayer player) {
        if (player.countdown > 0) {
            player.countdown--;
            player.handler.sendEmptyMessageDelayed(player.PREFETCH_DATA_ERATIC, 1000L);
        } else {
            player.handler.sendEmptyMessageDelayed(player.PREFETCH_DATA, 1000L);
        }
    }

    /**
     * Returns the value it sets so a caller can use the call as an expression.
     */
    static int setLoadingStopped(VideoPlayer player) {
        player.loadingState = player.LOADING_STOPPED;
        return player.LOADING_STOPPED;
    }

    /*
     * Checks the remote video and the free storage, then starts the download
     */
    static void prefetch(VideoPlayer player) {
        if (!player.checkConnection()) {
            player.handler.sendEmptyMessage(player.LOAD_FAILED);
        }
        try {
            URLConnection connection = new URL(player.url).openConnection();
            player.pft = connection.getContentLength();
            String contentType = connection.getContentType();
            if (!contentType.contains("mpeg") && !contentType.contains("mp4") && !contentType.contains("3gpp")
                    && !contentType.contains("H263") && !contentType.contains("H264")) {
                player.handler.sendEmptyMessage(player.LOAD_FAILED);
                return;
            }
            if (player.pft <= 0L) {
                player.handler.sendEmptyMessage(player.LOAD_FAILED);
                return;
            }
            StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Casting before multiplying keeps large storage from overflowing int: 1,000,000
            // blocks of 4096 bytes is 4,096,000,000, past int's limit.
            double available = (double) fs.getAvailableBlocks() * fs.getBlockSize();
            // not enough free space for half of the video
            if (player.pft * 0.5 > available) {
                new Handler().postDelayed(new ErrorRunnable(player), 5000L);
                return;
            }
        } catch (Exception e) {
            player.handler.sendEmptyMessage(player.LOAD_FAILED);
            return;
        }
        new DownloadThread(player).start();
    }

    /**
     * Both counters return the new dlb; each add counts 2048 bytes, so five adds after a reset
     * give 10240.
     */
    static long resetDownloadedBytes(VideoPlayer player) {
        player.dlb = 0L;
        return 0L;
    }

    static long addDownloadedBytes(VideoPlayer player) {
        return player.dlb += 2048L;
    }

    /**
     * pft is the server's content length, set by startLoading and prefetch and compared against by
     * showProgress, updateProgress and startLoading; -1 means the server sent none.
     */
    long pft = 0, dlb = 0; /* pre-fetched total length, downloaded bytes */
    private final int INIT_PLAYER_FAILED = 3,
            PREFETCH_NETWORK_ERROR = 4;
    private final int RST_SEEKBAR = 5, LOAD_FAILED = 6,
            UPDATE_SEEKBAR_POSITION = 7, PREFETCH_DATA = 9,
            PREFETCH_FAILED = 10;

    @Override public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {

    }

    @Override public void surfaceCreated(SurfaceHolder holder) {
        handler.sendEmptyMessage(PREPARE_PLAYER); // send message to prepare
                                                  // video player on UI
                                                  // thread.
    }

    @Override public void surfaceDestroyed(SurfaceHolder holder) {

    }

}
