/*
 * An Android activity module that shows a page's media items in a list and plays them in one of
 * three ways. The first streams a link through a local ProxyServer into a single MediaPlayer, and
 * checkContentType then sets mediaType from the reported content type. The second downloads into
 * two alternating download files, copies each finished chunk into whichever of two play buffers is
 * idle, and hands it to one of two MediaPlayerWrapper instances. The third sends video to a
 * VideoPlayer activity or an external YouTube viewer. All paths share cachePath, which create must
 * set first and which several methods empty, along with networkState and the handler's numbered
 * messages.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.peldelin.app.AppBuilderModule;
import com.peldelin.app.AppSettings;
import com.peldelin.app.R;
import com.peldelin.app.diagnostics.DeviceInfo;
import com.peldelin.app.diagnostics.ErrorEntry;
import com.peldelin.app.diagnostics.ErrorLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * startStreaming registers this object as all five MediaPlayer listeners, so the callbacks at the
 * end of the class refer to the player built there.
 */
public class MediaPlugin extends AppBuilderModule implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener {
    String className = MediaPlugin.class.getName();
    /**
     * Created lazily by startStreaming and reused across calls; startDownload stops it and sets it
     * back to null, so the next startStreaming starts a new one.
     */
    ProxyServer proxyServer;
    /** Request code for the audio player */
    private final int requestCode = 10001;
    private final int bufferSeconds = 120;
    /** Path to store our cached files */
    String cachePath = "";
    /** List of all media items on this page */
    ArrayList<MediaItem> mediaItems = new ArrayList<MediaItem>();
    /** Loading progress dialog */
    ProgressDialog progressDialog = null;
    /** Widget settings */
    AppSettings widget = null;
    /** MediaPlayer instance */
    MediaPlayer mediaPlayer = null;
    /** Media details list adapter */
    MediaListAdapter mediaListAdapter = null;
    /**  Round-robin buffer 1  downloading */
    File download1File = null;
    /**  Round-robin buffer 2  downloading */
    File download2File = null;
    /**  Which of the download buffers is currently active  1 or 2 */
    int downloadSlot = 1;
    /**  Download Round-robin buffer 1  downloading */
    FileOutputStream download1Stream;
    /**  Download Round-robin buffer 2  downloading */
    FileOutputStream download2Stream;
    /** Playing buffers */
    File buffer1File = null;
    /** Playing buffers */
    File buffer2File = null;
    /** MediaPlayerWrappers for playing audio */
    MediaPlayerWrapper streamer1 = null;
    /** MediaPlayerWrappers for playing audio */
    MediaPlayerWrapper streamer2 = null;
    /** Buffer currently in use for streaming */
    private int activeBuffer = 1;
    /** Hashes of the video links already played */
    HashMap playedLinks = new HashMap();
    /** Handler for the plugin's messages */
    Handler handler = new PluginHandler(this);
    /** Current media link on this page */
    String mediaLink = "";
    /**  Media type of media link on this page. */
    String mediaType = "";
    /**  Whether a network connection was available on start */
    private boolean connected = false;
    /**  Network state  Tracking current download/streaming state */
    int networkState = 10;
    /** Number of failed connectivity checks */
    private int retryCount = 0;
    long bytesWritten = 0;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void create() {

        // Every failure below goes to reportError, which logs it and then throws a
        // RuntimeException, so an error in create does not stay inside this method.
        try {
            setContentView(R.layout.media_main);
            this.setTitle("Media");
            // When no "Widget" extra is present, message 0 is posted after 100 ms and nothing else
            // runs, because the rest of the setup lives in the else branch.
            widget = (AppSettings) getIntent().getExtras().getSerializable("Widget");
            if (widget == null) {
                handler.sendEmptyMessageDelayed(0, 100);
            } else {
                if (widget.getAuthor().length() > 0) {
                    this.setTitle(widget.getAuthor());
                }
                // Empty XML data also posts message 0 and returns before the cache directory is
                // chosen, so cachePath stays "".
                if (widget.getXmlData().length() == 0) {
                    handler.sendEmptyMessageDelayed(0, 100);
                    return;
                }
                // For example, a title of "/data/app" and selected index 3 give
                // "/data/app/media-3".
                cachePath = widget.getTitle() + "/media-" + widget.getSelectedIndex();
                File cacheDir = new File(cachePath);
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                // Delete previously existing files
                File[] files = cacheDir.listFiles();
                // Only direct children are deleted, and a subdirectory that is not empty survives.
                // If listFiles returns null, the resulting NullPointerException reaches the catch
                // below.
                for (int x = 0; x < files.length; x++) {
                    files[x].delete();
                }
                // Make sure we have a connection!
                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                // connected is only ever set to true here, so it reflects the network state at
                // create time.
                if ((networkInfo != null) && (networkInfo.isConnectedOrConnecting())) {
                    connected = true;
                }
                if (!connected) {
                    // No network, let the user know
                    handler.sendEmptyMessage(1);
                } else {
                    // Show progress while loading in the background
                    progressDialog = ProgressDialog.show(this, null, "Loading...", true);
                    // Cancelling the dialog runs CancelListener rather than simply hiding the
                    // spinner.
                    progressDialog.setCancelable(true);
                    progressDialog.setOnCancelListener(new CancelListener(this));
                    new CacheCleanupThread(this).start();
                }
            }
        } catch (Exception e) {
            reportError("MediaPlugin.create()", e);
        }
    }

    /**
     * Synchronized on this, the same monitor used by swapBuffers and the setup block in
     * startStreaming, so copies do not interleave with those. Java monitors are reentrant, so
     * calls from swapBuffers do not block.
     */
    synchronized void copyFile(File source, File destination) throws IOException {
        if (!source.exists()) {
            throw new IOException("Old location does not exist when transferring " + source.getPath() + " to " + destination.getPath());
        }
        BufferedInputStream reader = new BufferedInputStream(new FileInputStream(source));
        // Opening with append=false truncates the destination, so a shorter chunk never leaves old
        // bytes from a previous copy at its end.
        BufferedOutputStream writer = new BufferedOutputStream(new FileOutputStream(destination, false));
        try {
            byte[] buff = new byte[8192];
            int numChars;
            while ((numChars = reader.read(buff, 0, buff.length)) != -1) {
                writer.write(buff, 0, numChars);
            }
        } catch (IOException ex) {
            // Read and write errors come back as a new IOException that names both paths.
            throw new IOException("IOException when transferring " + source.getPath() + " to " + destination.getPath());
        } finally {
            try {
                // The writer is closed first so its buffered bytes are flushed to the destination.
                writer.close();
                reader.close();
            } catch (IOException ex) {
                // Errors while closing the files are ignored
            }
        }
    }

    /**
     * Builds an ErrorEntry from the context label, the exception text, device summary, OS release
     * and SDK level, the Android ID and the package name, and saves it through ErrorLogger.
     */
    void reportError(String context, Exception e) {
        ErrorEntry entry = new ErrorEntry();
        entry.setTimestamp(new Date(System.currentTimeMillis()));
        if (e.getMessage() != null) {
            entry.setContext(context + " " + e.toString() + " " + e.getMessage());
        } else {
            entry.setContext(context + " " + e.toString());
        }
        entry.setOrigin(DeviceInfo.getSummary());
        entry.setSource(android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT);
        entry.setDetails(Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
        entry.setLabel(this.getPackageName());
        ErrorLogger.saveEntry(this, entry);
        // Throws after saving, so every catch block that calls this method ends by throwing an
        // unchecked exception.
        throw new RuntimeException();
    }

    /**
     * Returns the MD5 of the string's default-charset bytes as 32 lowercase hex characters, or
     * null if MD5 is unavailable.
     */
    static String md5Hex(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(message.getBytes());
            byte[] hash = md.digest();

            final int l = hash.length;
            // Each digest byte needs two hex characters, so a 16-byte MD5 gives a capacity of 32.
            final StringBuilder hex = new StringBuilder(l << 1);
            for (int i = 0; i < l; i++) {
                // Masking before the shift keeps negative bytes from sign-extending. For example,
                // 0xA7 gives (0xA0>>4)=10, which is 'a', then 0x07, which is '7', producing "a7".
                hex.append(Character.forDigit((hash[i] & 0xf0) >> 4, 16));
                hex.append(Character.forDigit(hash[i] & 0x0f, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return (null);
        }
    }

    /** Opens the audio player for the item at the given position */
    void startAudioPlayer(int position) {
        try {
            // The audio player receives the start position, the whole item list and the cache
            // directory in a single bundle.
            Intent intent = new Intent(this, AudioPlayer.class);
            Bundle bundle = new Bundle();
            bundle.putInt("pos", position);
            bundle.putSerializable("items", mediaItems);
            bundle.putString("cachePath", cachePath);
            intent.putExtras(bundle);
            // Uses request code 10001. onActivityResult only passes the result on to the
            // superclass.
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            reportError("MediaPlayer.startAudioPlayer()", e);
        }
    }

    /** Fills the media list with the loaded items */
    void showMediaList() {
        try {
            ListView listView = (ListView) findViewById(R.id.media_list);
            RelativeLayout listLayout = (RelativeLayout) findViewById(R.id.media_list_layout);
            // Black is the fallback when the widget colour is 0 or setting it throws
            // IllegalArgumentException.
            listView.setBackgroundColor(Color.BLACK);
            try {
                if (widget.getBackgroundColor() != 0) {
                    listView.setBackgroundColor(widget.getBackgroundColor());
                    listLayout.setBackgroundColor(widget.getBackgroundColor());
                }
            } catch (IllegalArgumentException e) {
            }
            // With no items, no adapter or click listener is installed, and mediaListAdapter stays
            // null.
            if (mediaItems.size() != 0) {
                mediaListAdapter = new MediaListAdapter(this, mediaItems);
                mediaListAdapter.setCacheDir(cachePath);
                listView.setAdapter(mediaListAdapter);
                listView.setOnItemClickListener(new ItemClickListener(this));
            }
        } catch (Exception e) {
            reportError("MediaPlugin.shoeMediaList()", e);
        }
    }

    /** Dismisses the progress dialog and closes the plugin */
    void closePlugin() {
        // The progress dialog is dismissed before finish so it is not left attached to a finishing
        // activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        finish();
    }

    /** Picks the media type from the content type reported by the proxy */
    void checkContentType() {
        // Each test requires the substring at an index above 0. For example, "audio/mpeg" finds
        // "mpeg" at index 6 and selects "mp3". Only the aac branch posts a message, number 8.
        if (proxyServer.getContentType().indexOf("aac") > 0 || proxyServer.getContentType().indexOf("mp4") > 0
                || proxyServer.getContentType().indexOf("m4a") > 0) {
            mediaType = "aac";
            handler.sendEmptyMessage(8);
        } else if (proxyServer.getContentType().indexOf("mpeg") > 0
                || proxyServer.getContentType().indexOf("octet-stream") > 0) {
            mediaType = "mp3";
        } else {
            // When no type is recognised, mediaType keeps its previous value and every item is
            // shown as stopped.
            for (int loop = 0; loop < mediaItems.size(); loop++) {
                mediaItems.get(loop).setState(PlaybackState.STOP);
            }
            mediaListAdapter.notifyDataSetChanged();
        }
    }

    /** Prepares the MediaPlayer to stream the media link through the local proxy */
    void startStreaming() {
        // A new player is built on each call and the previous mediaPlayer reference is replaced.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        try {
            Integer.parseInt(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
        }
        // The proxy must be initialised with the handler before startServer so it can report back
        // through messages.
        if (proxyServer == null) {
            proxyServer = new ProxyServer();
            proxyServer.init(handler);
            proxyServer.startServer();
        }
        // Builds a loopback URL on the proxy's port with mediaLink appended verbatim as the path,
        // so the proxy receives the real link in its request.
        String proxyUrl = String.format("http://127.0.0.1:%d/%s", Integer.valueOf(proxyServer.getPort()), mediaLink);
        // Locks the same monitor as swapBuffers and copyFile.
        synchronized (this) {
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(proxyUrl);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Preparation runs asynchronously and ends in onPrepared. That callback posts
                // message 6 only when mediaType is "mp3" by then.
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
            }
        }
    }

    // Release the player and start the release thread
    private void releasePlayer() {

        // The field still refers to the released player afterwards. startStreaming replaces it
        // with a new instance.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        ReleaseThread thread = new ReleaseThread(this);
        thread.start();
    }

    void startMediaPlayer() {
        // MediaPlayer only allows start once prepared, so this depends on the prepareAsync begun
        // in startStreaming having completed.
        mediaPlayer.start();
    }

    /**
     * Checks the connection while playing and clears the buffers once stopped.
     */
    final void handleBufferReset() {
        // The check runs only in state 9. A successful check sets 10, and the block below then
        // runs in the same call.
        if (networkState == 9) {
            // While playing, do a connectivity check
            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                // The network checked out ok, stop
                networkState = 10;
            } else {
                // No connection, check again later
                retryCount++;
                // The toast appears only on the first failed check. startDownload resets
                // retryCount to 0.
                if (retryCount == 1) {
                    Toast.makeText(this, "Internet Connection is broken." ,Toast.LENGTH_LONG).show();
                }
                // Failed checks 1 to 9 each post message 10 after 3 s. The tenth sets state 10,
                // which falls into the reset below.
                if (retryCount < 10) {
                    handler.sendEmptyMessageDelayed(10, 3000);
                } else {
                    // Retried too many times, stop
                    networkState = 10;
                }
            }
        }
        // Releases both stream wrappers and empties the cache directory, including the download
        // and buffer files created by startDownload.
        if (networkState == 10) {
            // Nuke the play buffers and start over
            if (streamer1 != null) {
                streamer1.release();
                streamer1 = null;
            }
            if (streamer2 != null) {
                streamer2.release();
                streamer2 = null;
            }
            File cacheDir = new File(cachePath);
            File[] files = cacheDir.listFiles();
            // A null listFiles result, for example when cachePath is "", throws a
            // NullPointerException here.
            for (int x = 0; x < files.length; x++) {
                files[x].delete();
            }
        }
    }

    void playFirstStreamer() {
        // streamer1 exists only after startDownload, so this must not run before it.
        streamer1.startWhenReady();
    }

    /** Streaming buffer swap: moves the finished download into the idle play buffer */
    final synchronized void swapBuffers() {
        // First decides whether the idle wrapper takes over playback, then rotates the download
        // files and loads the idle play buffer.
        switch (activeBuffer) {
            case 1:
                if (streamer2 != null) {
                    // In state 12 the idle wrapper becomes active: activeBuffer flips, its volume
                    // is lowered and it starts when ready. The file rotation below still runs.
                    if (streamer2.getState() == 12) {
                        activeBuffer = 2;
                        streamer2.lowerVolume();
                        streamer2.startWhenReady();
                        break;
                    }
                    // In state 11, message 15 is posted again after 1 s and the method returns
                    // without touching any file.
                    if (streamer2.getState() == 11) {
                        // Try again later
                        handler.sendEmptyMessageDelayed(15, 1000L);
                        return;
                    }
                }
                break;
            case 2:
                if (streamer1 != null) {
                    if (streamer1.getState() == 12) {
                        activeBuffer = 1;
                        streamer1.lowerVolume();
                        streamer1.startWhenReady();
                        break;
                    }
                    if (streamer1.getState() == 11) {
                        // Try again later
                        handler.sendEmptyMessageDelayed(15, 1000L);
                        return;
                    }
                }
                break;
            default:
                break;
        }
        // The download slot that is not being copied is truncated and reopened, and downloadSlot
        // flips to it. The finished download is then copied into the idle play buffer and itself
        // truncated and reopened. An exception skips the rest of this block, but playFile below
        // still runs.
        if (downloadSlot == 1) {
            try {
                if (download2File.exists()) {
                    download2File.delete();
                }
                download2Stream.close();
                download2Stream = new FileOutputStream(download2File);
                downloadSlot = 2;
                // The copy always targets the buffer that is not active. For example, when
                // activeBuffer is 1 and streamer2 was in state 12, activeBuffer is now 2, so
                // download1 goes into buffer1.
                if (activeBuffer == 1) {
                    copyFile(download1File, buffer2File);
                } else {
                    copyFile(download1File, buffer1File);
                }
                if (download1File.exists()) {
                    download1File.delete();
                }
                download1Stream.close();
                download1Stream = new FileOutputStream(download1File);
            } catch (Exception e) {
                // A failed swap is ignored
            }
        } else {
            try {
                if (download1File.exists()) {
                    download1File.delete();
                }
                download1Stream.close();
                download1Stream = new FileOutputStream(download1File);
                downloadSlot = 1;
                if (activeBuffer == 1) {
                    copyFile(download2File, buffer2File);
                } else {
                    copyFile(download2File, buffer1File);
                }
                if (download2File.exists()) {
                    download2File.delete();
                }
                download2Stream.close();
                download2Stream = new FileOutputStream(download2File);
            } catch (Exception e) {
                // A failed swap is ignored
            }
        }
        // Loads the freshly copied buffer into the wrapper that is not active, ready for the next
        // swap.
        if (activeBuffer == 1) {
            if (streamer2 != null) {
                streamer2.playFile(buffer2File.getAbsolutePath());
            }
        } else if (streamer1 != null) {
            streamer1.playFile(buffer1File.getAbsolutePath());
        }
    }

    /** Plays the media link as a video, YouTube links in the YouTube app */
    void startVideoPlayer() {
        try {
            // Links that contain neither YouTube host string go to VideoPlayer, along with the
            // cache directory.
            if (!mediaLink.contains("youtube.com") && !mediaLink.contains("youtu.be")) {
                Intent intent = new Intent(this, VideoPlayer.class);
                Bundle bundle = new Bundle();
                bundle.putString("link", mediaLink);
                bundle.putString("cache", cachePath);
                String linkHash = md5Hex(mediaLink);
                // Links are recorded by their md5Hex digest with a null value, so only membership
                // matters. A link's first play sends restart=false and every later play sends
                // true.
                if (playedLinks.containsKey(linkHash)) {
                    bundle.putBoolean("restart", true);
                } else {
                    playedLinks.put(linkHash, null);
                    bundle.putBoolean("restart", false);
                }
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // setAction replaces the VIEW action given to the constructor, so the explicit
                    // YouTube component is launched as MAIN with the link as its data.
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.setData(Uri.parse(mediaLink));
                    intent.setClassName("com.google.android.youtube", "com.google.android.youtube.PlayerActivity");
                    startActivity(intent);
                } catch (Exception e) {
                    // Only ActivityNotFoundException falls back to a generic VIEW intent. A toast
                    // appears only if that fallback fails too.
                    if (e instanceof ActivityNotFoundException) {
                        // No YouTube app, let the system pick a viewer
                        try {
                            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                            viewIntent.setData(Uri.parse(mediaLink));
                            startActivity(viewIntent);
                        } catch (Exception e1) {
                            Toast.makeText(this, "Youtube video not supported on device", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        } catch (Exception e) {
            reportError("MediaPlugin.startVideoPlayer()", e);
        }
    }

    @Override
    public final void onModuleDestroy() {
        for (Object key : playedLinks.keySet()) {
        }
    }

    /** Releases the player or resets the buffers, depending on the media type */
    @Override
    public final void onModulePause() {
        // An empty mediaType, or a type other than "mp3" or "aac", leaves playback untouched.
        if (mediaType.length() > 0) {
            if (mediaType.equalsIgnoreCase("mp3")) {
                releasePlayer();
            }
            if (mediaType.equalsIgnoreCase("aac")) {
                // Forcing state 10 makes handleBufferReset skip the connectivity check and go
                // straight to releasing the wrappers and emptying the cache.
                networkState = 10;
                handleBufferReset();
            }
        }
    }

    /** Called when we start downloading and playing buffers */
    public final void startDownload() {
        // The proxy is stopped and set to null so that a later startStreaming creates a new one.
        if (proxyServer != null) {
            // Stop any proxy running
            proxyServer.stop();
            proxyServer = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // Mark as buffering
        networkState = 8;
        // Make sure our cache directory's empty
        File cacheDir = new File(cachePath);
        // Clears the cache directory before the download and buffer files are recreated, so no
        // chunk from an earlier session remains.
        File[] files = cacheDir.listFiles();
        for (int x = 0; x < files.length; x++) {
            files[x].delete();
        }
        // Open a pair of FileOutputStreams
        download1File = new File(cacheDir, "download1.dat");
        download2File = new File(cacheDir, "download2.dat");
        downloadSlot = 1;
        // FileOutputStream truncates existing files. If opening fails, state 10 is set, but the
        // wrappers are still created and the download thread still starts.
        try {
            download1Stream = new FileOutputStream(download1File);
            download2Stream = new FileOutputStream(download2File);
        } catch (Exception e) {
            // Unable to create the download streams
            networkState = 10;
        }
        // These are only path objects here. copyFile creates the files on the first swap.
        buffer1File = new File(cacheDir, "buffer1.dat");
        buffer2File = new File(cacheDir, "buffer2.dat");
        streamer1 = new MediaPlayerWrapper(handler);
        streamer2 = new MediaPlayerWrapper(handler);
        // Resetting the count gives handleBufferReset a fresh limit of ten checks and shows its
        // first-failure toast again.
        retryCount = 0;
        // The download runs on its own thread so the network work stays off the UI thread.
        DownloadRunnable wrapper = new DownloadRunnable(this);
        Thread downloadThread = new Thread(wrapper);
        downloadThread.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** MediaPlayer callbacks */
    @Override
    public void onBufferingUpdate(MediaPlayer player, int percent) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Every item is shown as stopped, because this screen does not record which item was
        // playing.
        this.releasePlayer();
        for (int loop = 0; loop < mediaItems.size(); loop++) {
            mediaItems.get(loop).setState(PlaybackState.STOP);
        }
        mediaListAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true tells MediaPlayer that the error is handled, so onCompletion is not
        // called as well.
        Toast.makeText(this, "Cannot open Media Stream." ,Toast.LENGTH_LONG).show();
        releasePlayer();
        for (int loop = 0; loop < mediaItems.size(); loop++) {
            mediaItems.get(loop).setState(PlaybackState.STOP);
        }
        mediaListAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Returning false leaves every info event unhandled.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Start the media once prepared
        if (mediaType.equalsIgnoreCase("mp3")) {
            // aac content posts message 8 in checkContentType instead, so only mp3 starts playback
            // here, through message 6.
            handler.sendEmptyMessage(6);
        }
    }
}
