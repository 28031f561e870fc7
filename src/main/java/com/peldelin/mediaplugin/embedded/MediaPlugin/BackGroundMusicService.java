/*
 * Plays a playlist of audio tracks as an Android service, reading each stream through a local
 * ProxyServer. For MP3 content one MediaPlayer is prepared asynchronously against the proxy URL,
 * and its prepared and completion callbacks start playback and move trackIndex through the
 * playlist. For AAC content the service instead opens two download files, starts an
 * AacDownloadTask thread, and uses changeBuffer to alternate two MediaPlayerWrapper instances,
 * each playing a copy of a finished download. State such as streamType, bufferState,
 * activeFileIndex, the files and the players is shared between the player callbacks, the handler
 * and the download thread, and some methods synchronize on the service. Failures go to
 * reportError, which logs them and then throws.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.peldelin.app.diagnostics.DeviceInfo;
import com.peldelin.app.diagnostics.ErrorEntry;
import com.peldelin.app.diagnostics.ErrorLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class BackGroundMusicService extends Service
implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener {
	
	private final int    maxWaitSeconds    = 120;
	/**
	 * These two values are the selectors for both bufferState (which player) and activeFileIndex
	 * (which download file). They must stay constant variables, because changeBuffer uses them as
	 * switch case labels.
	 */
	private final int    modeOne           = 1;
	private final int    modeTwo           = 2;
	/**
	 * Names the wrapper that changeBuffer last started: under modeOne the next buffer file goes to
	 * playerTwo, and under modeTwo it goes to playerOne.
	 */
	private int          bufferState       = modeOne;
	/**
	 * Set to 6 when playback starts or the MP3 player is prepared, and set back to 7 by onError.
	 */
	int                  playerState       = 7;
	/**
	 * Set to 8 by initAac. stopAac releases the wrappers and clears the cache only when this is
	 * 10, and when it is 9 it first checks the network.
	 */
	int                  aacState          = 10;
	private int          streamMode        = modeOne;
	/**
	 * Selects which download file is current. Each changeBuffer call flips it and recycles the
	 * other file.
	 */
	int                  activeFileIndex   = modeOne;
	/**
	 * Counts failed network checks in stopAac; initAac resets it to zero.
	 */
	private int          connectionRetries = 0;
	int                  trackIndex        = 0;
	long                 lastPosition      = 0;
	boolean              isPrepared        = false;
	String               streamType        = "";
	/**
	 * Directory that both initAac and stopAac empty. If it is not a readable directory,
	 * File.listFiles returns null and the loop's exception ends in reportError.
	 */
	String               cacheDir          = "";
	MediaPlayer          mediaPlayer       = new MediaPlayer();
	MediaPlayerWrapper   playerOne         = null;
	MediaPlayerWrapper   playerTwo         = null;
	ProxyServer          streamServer      = null;
	File                 downloadFileOne   = null;
	File                 downloadFileTwo   = null;
	File                 bufferFileOne     = null;
	File                 bufferFileTwo     = null;
	FileOutputStream     downloadStreamOne = null;
	FileOutputStream     downloadStreamTwo = null;
	private TelephonyManager telephonyManager = null;
	MediaItem            currentTrack      = null;
	ArrayList            playlist          = null;
	/**
	 * Passed to the proxy and to both wrappers. This class also posts messages 8, 10 and 15 to it.
	 */
	Handler              handler           = new ServiceHandler(this);
	
    /**
     * Copies the bytes of sourceFile over targetFile in 8 KB chunks and leaves the source in
     * place, so callers delete it themselves. It is synchronized on the service, like
     * changeBuffer, which calls it while already holding that lock.
     */
    synchronized void moveFile(File sourceFile, File targetFile) {
        try {
            if (!sourceFile.exists()) {
                throw new IOException ("Old location does not exist when transferring "
                     + sourceFile.getPath() + " to " + targetFile.getPath());
            }
            BufferedInputStream  bufferIn = new BufferedInputStream(new FileInputStream(sourceFile));
            // false truncates targetFile, so the old buffer contents are replaced rather than
            // appended to.
            BufferedOutputStream bufferOut = new BufferedOutputStream(new FileOutputStream(targetFile, false));
            try {
                byte[] buffer = new byte[8192];
                int noOfBytes = 0;
                // Only the count returned by read is written. For example, a 20000-byte file is
                // written as 8192, 8192 and then 3616 bytes.
                while ((noOfBytes = bufferIn.read(buffer, 0, buffer.length)) != -1) {
                    bufferOut.write(buffer, 0, noOfBytes);
                }
            } catch (IOException e) {
                // This replaces the read or write error with one that names both paths; the outer
                // catch then hands it to reportError.
                throw new IOException("IOException when transferring " + sourceFile.getPath() + " to " + targetFile.getPath());
            } finally {
            	try {
	                // The output is closed first so that its buffered bytes are flushed into
	                // targetFile.
	                if (bufferOut != null) bufferOut.close();
	                if (bufferIn != null) bufferIn.close();
	            } catch (IOException e) {
	                getClass().getName();
					String msg = "Error closing files when transferring " + sourceFile.getPath() + " to " + targetFile.getPath();
	            }
            }
        } catch (Exception e) {
			reportError("BackGroundMusicService.moveFile()",e);
        }
    }

	/**
	 * Builds an ErrorEntry from the time, the context plus the exception text, a device summary,
	 * the OS release and SDK level, the ANDROID_ID and the package name. It saves the entry
	 * through ErrorLogger and then always throws a RuntimeException, so a catch block that calls
	 * it never completes normally.
	 */
	void reportError(String context, Exception e) {
		ErrorEntry entry = new ErrorEntry();
	    entry.setTimestamp(new Date(System.currentTimeMillis()));
	    // Checking for null keeps a message-less exception from getting "null" appended.
	    if (e.getMessage() != null) {
	        entry.setContext(context + " " + e.toString() + " " + e.getMessage());
	    } else {
	        entry.setContext(context + " " + e.toString());
	    }
	    entry.setOrigin(DeviceInfo.getSummary());
	    entry.setSource(android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT);
	    entry.setDetails(Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID));
	    entry.setLabel(getPackageName());

	    ErrorLogger.saveEntry(this, entry);
		throw new RuntimeException();
	}
    
	/**
	 * Releases the previous player and builds a new one with this service as every listener. It
	 * restarts the proxy and starts asynchronous preparation. currentTrack must be set beforehand,
	 * and onPrepared follows later.
	 */
	final void initPlayer() {
		try {
	        if (mediaPlayer != null)
	        	mediaPlayer.release();
	        mediaPlayer = new MediaPlayer();
	        mediaPlayer.setOnBufferingUpdateListener(this);
		    mediaPlayer.setOnCompletionListener(this);
		    mediaPlayer.setOnErrorListener(this);
		    mediaPlayer.setOnInfoListener(this);
		    mediaPlayer.setOnPreparedListener(this);
		    try {
		    	Integer.parseInt(android.os.Build.VERSION.SDK);
		    } catch(NumberFormatException nfe) {
		    }
	        // The last track's proxy is stopped before the next one starts.
	        if (streamServer != null) streamServer.stop();
	        // Each track gets a fresh proxy, and its port is read only after startServer.
	        streamServer = new ProxyServer();
	        streamServer.init(handler);
	        streamServer.startServer();
	        // the player reads the track through the local proxy
	    	final String streamPath = String.format("http://127.0.0.1:%d/%s", streamServer.getPort(), currentTrack.getUrl());
	        synchronized(this) {
	            try {
	            	// reset returns the player to the idle state that setDataSource requires.
	            	// prepareAsync returns at once, and any exception in this block is dropped.
	            	mediaPlayer.reset();
		            mediaPlayer.setDataSource(streamPath);
		            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	                mediaPlayer.prepareAsync();
	            } catch (Exception e) {
	            }
	        }
		} catch (Exception e) {
			reportError("BackGroundMusicService.init()",e);
		}
	}

    /**
     * Dispatches on streamType; while it is still empty, nothing is stopped.
     */
    final void stopMusic() {
        try {
            if (streamType.length() > 0) {
        		if (streamType.equalsIgnoreCase("mp3")) releaseMediaPlayer();
        		if (streamType.equalsIgnoreCase("aac")) {
        			// Forcing state 10 makes stopAac tear down immediately, without its network
        			// check.
        			aacState = 10;
        			stopAac();
        		}
            }
        } catch (Exception e) {
			reportError("BackGroundMusicService.stopMusic()",e);
        }
    }

	private void releaseMediaPlayer() {
		if (mediaPlayer != null)
			mediaPlayer.release();
	}

    // picks the stream type from the content type reported by the proxy
    void checkStreamType() {
        try {
            // AAC markers are tested first, so a content type matching both lists becomes "aac". A
            // type matching neither leaves streamType unchanged, and only the AAC branch posts
            // message 8.
            if (streamServer.getContentType().indexOf("aac") > 0 || streamServer.getContentType().indexOf("mp4") > 0
                    || streamServer.getContentType().indexOf("m4a") > 0 || streamServer.getContentType().indexOf("aac+") > 0) {
                streamType = "aac";
                handler.sendEmptyMessage(8);
            } else if (streamServer.getContentType().indexOf("mpeg") > 0 || streamServer.getContentType().indexOf("octet-stream") > 0) {
                streamType = "mp3";
            }
        } catch (Exception e) {
			reportError("BackGroundMusicService.checkStreamType()",e);
        }
    }

    void playMp3() {
        mediaPlayer.start();
        playerState = 6;
    }

    void playAac() {
        try {
            playerOne.startWhenReady();
            playerState = 6;
        } catch (Exception e) {
			reportError("BackGroundMusicService.playAac()",e);
        }
    }

    /**
     * At state 9 it checks connectivity. A live or connecting network moves it to 10. Otherwise it
     * shows a toast on the first failure and re-posts message 10 every 3 seconds: failures 1 to 9
     * reschedule, and the 10th gives up by setting 10.
     */
    final void stopAac() {
        try {
        	if (aacState == 9) {
                ConnectivityManager connectivityManager = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo  networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                	aacState = 10;
                } else {
                	connectionRetries++;
                    if (connectionRetries == 1) {
                    	Toast.makeText(BackGroundMusicService.this, "Internet Connection is broken.", Toast.LENGTH_LONG).show();
                    }
                    if (connectionRetries < 10) {
                    	handler.sendEmptyMessageDelayed(10, 3000);
                    } else {
                    	aacState = 10;
                    }
                }
        	} if (aacState == 10) {
                if (playerOne != null) {
                    playerOne.release();
                    playerOne = null;
                }
                if (playerTwo != null) {
                    playerTwo.release();
                    playerTwo = null;
                }
            	// Deletes every file in the cache, the download and buffer files included.
            	File[] files = new File(cacheDir).listFiles();
            	for(int i=0; i < files.length; i++) {
            		files[i].delete();
            	}
        	}
        } catch (Exception e) {
			reportError("BackGroundMusicService.stopAac()",e);
        }
    }

    // switches playback to the other player and hands it the finished download
    final synchronized void changeBuffer() {
        try {
            // Starts the idle wrapper when it reports 12 and flips bufferState. When it reports
            // 11, it retries through message 15 after one second and returns before touching any
            // file. A null wrapper or any other state falls through without switching.
            switch(bufferState) {
                case modeOne:
                    if (playerTwo != null) {
                        if (playerTwo.getState() == 12) {
            	            bufferState = modeTwo;
                        	playerTwo.lowerVolume();
                            playerTwo.startWhenReady();
                        } else if (playerTwo.getState() == 11) {
                            handler.sendEmptyMessageDelayed(15, 1000);
                            return;
                        }
                    }
                    break;
                case modeTwo:
                    if (playerOne != null) {
                        if (playerOne.getState() == 12) {
            	            bufferState = modeOne;
                        	playerOne.lowerVolume();
                            playerOne.startWhenReady();
                        } else if (playerOne.getState() == 11) {
                            handler.sendEmptyMessageDelayed(15, 1000);
                            return;
                        }
                    }
                    break;
            }
            // For example, with activeFileIndex at modeOne: download2 is truncated and reopened,
            // the index becomes modeTwo, download1 is copied into the buffer of the player not
            // named by bufferState, and then download1 is cleared and reopened.
            if (activeFileIndex == modeOne) {
                try {
                    if (downloadFileTwo.exists()) downloadFileTwo.delete();
                    downloadStreamTwo.close();
                    downloadStreamTwo = new FileOutputStream(downloadFileTwo);
                    activeFileIndex = modeTwo;
                	if (bufferState == modeOne) {
                		moveFile(downloadFileOne, bufferFileTwo);
                	} else {
                		moveFile(downloadFileOne, bufferFileOne);
                	}
                    if (downloadFileOne.exists()) downloadFileOne.delete();
                    downloadStreamOne.close();
                    downloadStreamOne = new FileOutputStream(downloadFileOne);
                } catch (Exception e) {
                }
            } else {
                try {
                    if (downloadFileOne.exists()) downloadFileOne.delete();
                    downloadStreamOne.close();
                    downloadStreamOne = new FileOutputStream(downloadFileOne);
                    activeFileIndex = modeOne;
                	if (bufferState == modeOne) {
                		moveFile(downloadFileTwo, bufferFileTwo);
                	} else {
                		moveFile(downloadFileTwo, bufferFileOne);
                	}
                    if (downloadFileTwo.exists()) downloadFileTwo.delete();
                    downloadStreamTwo.close();
                    downloadStreamTwo = new FileOutputStream(downloadFileTwo);
                } catch (Exception e) {
                }
            }
            // The wrapper not named by bufferState receives the buffer file that was just copied.
            if (bufferState == modeOne) {
                if (playerTwo != null)
        	        playerTwo.playFile(bufferFileTwo.getAbsolutePath());
            } else {
                if (playerOne != null)
                	playerOne.playFile(bufferFileOne.getAbsolutePath());
            }
        } catch (Exception e) {
			reportError("BackGroundMusicService.changeBuffer()",e);
        }
    }

    /**
     * Stops the proxy and the MP3 player, sets aacState to 8 and empties the cache. It then
     * creates the two download and two buffer files, opens streams that truncate the download
     * files, builds fresh wrappers, resets the retry count and starts an AacDownloadTask on a new
     * thread.
     */
    public final void initAac() {
        try {
            if (streamServer != null) {
            	streamServer.stop();
            	streamServer = null;
            }
        	if (mediaPlayer != null) mediaPlayer.release();
        	aacState = 8;
            File cache = new File(cacheDir);
            File[] files = cache.listFiles();
        	for(int i=0; i<files.length; i++) {
        		files[i].delete();
        	}
            downloadFileOne = new File(cache, "download1.dat");
            downloadFileTwo = new File(cache, "download2.dat");
            activeFileIndex = modeOne;
            try {
                downloadStreamOne = new FileOutputStream(downloadFileOne);
                downloadStreamTwo = new FileOutputStream(downloadFileTwo);
            } catch (Exception e) {
            	// If a stream cannot be opened the state becomes 10, but setup still goes on to
            	// start the download thread.
            	aacState = 10;
            }
            bufferFileOne = new File(cache, "buffer1.dat");
            bufferFileTwo = new File(cache, "buffer2.dat");
            playerOne   = new MediaPlayerWrapper(this.handler);
            playerTwo   = new MediaPlayerWrapper(this.handler);
            connectionRetries = 0;
            AacDownloadTask downloadTask = new AacDownloadTask(this);
            Thread downloadThread = new Thread(downloadTask);
            downloadThread.start();
        } catch (Exception e) {
			reportError("BackGroundMusicService.initAAC()",e);
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
    	super.onStart(intent, startId);
    }

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind gets a new ServiceBinder wrapping this service.
		return new ServiceBinder(this);
	}
	
	@Override
	public void onCreate() {
		try {
			super.onCreate();
            telephonyManager = (TelephonyManager) this.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Registers a CallStateListener so that phone call state changes reach this service.
            telephonyManager.listen(new CallStateListener(this), PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
			reportError("BackGroundMusicService.create()",e);
        }
	}

	@Override
	public void onDestroy() {
		// isPrepared is cleared before teardown. The proxy is stopped here as well, since
		// stopMusic does not stop it.
		isPrepared = false;
		stopMusic();
		if (streamServer != null) streamServer.stop();
		super.onDestroy();
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		boolean result = false;
		try {
	        String msg = "error:" + what + " extr:" + extra;
	        Toast.makeText(this, "Cannot open Media Stream.", Toast.LENGTH_LONG).show();
			releaseMediaPlayer();
			isPrepared = false;
			playerState = 7;
	        for (int i = 0; i < playlist.size(); i++) {
	        	((MediaItem)playlist.get(i)).setState(PlaybackState.STOP);;
	        }
	        result = true;
		} catch (Exception e) {
			reportError("BackGroundMusicService",e);
		}
		return result;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// false leaves every info event unhandled.
		return false;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		this.releaseMediaPlayer();
		isPrepared = false;
		trackIndex++;
        if (trackIndex < playlist.size()) {
			currentTrack = (MediaItem)playlist.get(trackIndex);
            initPlayer();
        }
		
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		isPrepared = true;
        if (streamType.equalsIgnoreCase("mp3")) {
        	handler.sendEmptyMessage(6);
        }
        playerState = 6;
	}

}
