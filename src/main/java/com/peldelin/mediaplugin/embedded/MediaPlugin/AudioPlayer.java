/*
 * Activity that plays one item from a playlist passed in its intent, shows that item's cover and
 * stays bound to a background music service whose status and progress drive the seek bar.
 * startPlayback empties the cache directory, opens two download files and two buffer files there,
 * creates two MediaPlayerWrapper players that share this activity's handler, and starts an
 * AudioStreamRunnable thread. swapBuffers then alternates the two wrappers: it makes the idle one
 * audible, copies the download file just filled into the other wrapper's buffer file, and hands
 * that file to it. checkNetwork retries when connectivity drops and then tears the wrappers and
 * cache down. Almost all asynchronous work returns through handler messages, and most methods send
 * failures to logError, which saves a diagnostic entry and then throws.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.peldelin.app.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class AudioPlayer extends Activity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

    private final int MSG_SWITCH_BUFFER = 1001;
    private final int MSG_PROGRESS      = 1002;
    private final int MSG_BUFFERING     = 1003;
    private final int MSG_PREPARED      = 1004;
    private final int MSG_ERROR         = 1005;
    private final int MSG_COMPLETE      = 1006;
    private final int MSG_NETWORK_CHECK = 1007;
    private final int MSG_FIND_PLAYING  = 1008;
    private final int MSG_BACK_PRESSED  = 1009;
    private final int MSG_STOP          = 1010;

    private final int bufferTimeout = 120;
    private final int STATE_BUFFERING=1;
    private final int STATE_PLAYING=2;
    private final int STATE_IDLE=0;
    private final int STATE_READY=1;
    
	/**
	 * Progress of the network retry cycle: startPlayback sets 8, checkNetwork tests connectivity
	 * only at 9, and 10 makes checkNetwork release both wrappers and empty the cache.
	 */
	int networkRetryState = 10;
    /**
     * Which of download1File and download2File swapBuffers treats as the one being filled, 1 or 2;
     * each swap switches it to the other.
     */
    int activeDownloadIndex=1;
	/**
	 * Starts at 7; startMediaPlayer and startBufferPlayer set 6, and onBackPressed offers
	 * background play only when the value is neither 7 nor 18.
	 */
	int playerState = 7;
	/**
	 * Counts failed connectivity checks in checkNetwork; startPlayback resets it to 0 for each new
	 * stream.
	 */
	int retryCount = 0;
    /**
     * Which wrapper, 1 or 2, swapBuffers last made audible; the other wrapper is the one that
     * receives the next copied buffer file.
     */
    private int activeBufferIndex =1;
    String audioFormat = "";
    /**
     * Directory from the "cachePath" extra, or empty when that extra is absent; startPlayback and
     * checkNetwork delete every file in it.
     */
    String cachePath = "";
    /**
     * Index into playlistItems from the "pos" extra; loadCover reads its cover from that item.
     */
    int trackPosition = 0;
    SeekBar seekBar =null;
    ImageView btnPlay = null;
    private ImageView btnStop = null;
    private ImageView btnNext = null;
    private ImageView btnPrev = null;
    private ImageView coverImage = null;

    MediaPlayer mediaPlayer = new MediaPlayer();
    MediaPlayerWrapper bufferPlayer1 = null;
    MediaPlayerWrapper bufferPlayer2 = null;

    ProxyServer streamConnection = null;

    /**
     * While true, updateSeekBar leaves the seek bar's progress alone so a drag in progress is not
     * overwritten.
     */
    boolean isSeeking = false;
    long lastPosition = 0L;
    ProgressDialog progressDialog = null;

    File download1File = null;
    File download2File = null;
    FileOutputStream download1Stream = null;
    FileOutputStream download2Stream = null;
    File buffer1File = null;
    File buffer2File = null;


    private TelephonyManager telephonyManager = null;

    /**
     * Interface to the background music service, queried by updateSeekBar and findPlaying for
     * status, play state and progress.
     */
    BackGroundMusicAidl remotePlayer = null;

    Thread playerThread = new ProgressTicker(this);

	ArrayList<MediaItem> playlistItems = null;
	private int unusedFlagValue = 1;
    boolean unusedFlag = false;
    private int unusedCounter = 0;

    /**
     * The same handler is given to both buffer wrappers, so the wrappers and this activity post to
     * one message queue.
     */
    Handler handler = new AudioPlayerHandler(this);

    ServiceConnection serviceConnection = new AudioServiceConnection(this);


    /**
     * Copies in 8192-byte chunks into a truncated destination (append is false), so the target
     * ends up holding only the source's bytes; it throws when the source is missing and rethrows
     * read or write failures with both paths in the message, while errors during close are
     * swallowed. It is synchronized on the activity, the same monitor that swapBuffers holds when
     * it calls it.
     */
    synchronized void copyFile(File oldLocation, File newLocation) throws IOException
    {
        if (oldLocation.exists( ))
        {
            BufferedInputStream  reader = new BufferedInputStream( new FileInputStream(oldLocation) );
            BufferedOutputStream  writer = new BufferedOutputStream( new FileOutputStream(newLocation, false));
            try {
                byte[]  buff = new byte[8192];
                int numChars;
                while ( (numChars = reader.read(  buff, 0, buff.length ) ) != -1) {
                    writer.write( buff, 0, numChars );
                }
            }
            catch( IOException ex ) {
                throw new IOException("IOException when transferring " + oldLocation.getPath() + " to " + newLocation.getPath());
            }
            finally {
                try {
                    writer.close();
                    reader.close();
                }
                catch ( IOException ex ){
                    getClass().getName();
                    String msg = "Error closing files when transferring " + oldLocation.getPath() + " to " + newLocation.getPath();
                }
            }
        }
        else {
            throw new IOException("Old location does not exist when transferring " + oldLocation.getPath() + " to " + newLocation.getPath() );
        }
    }

    /**
     * Saves an ErrorEntry carrying the time, the context with the exception text, a device
     * summary, the OS release and SDK level, the ANDROID_ID and the package name, then throws a
     * RuntimeException with no message, so each caller that reaches this exits by throwing rather
     * than returning.
     */
    private void logError(String context, Exception ex) {
        com.peldelin.app.diagnostics.ErrorEntry error = new com.peldelin.app.diagnostics.ErrorEntry();
        error.setTimestamp(new Date(System.currentTimeMillis()));
        if(ex.getMessage() != null){
            error.setContext(context+ " " +ex.toString()+" "+ex.getMessage());
        } else {// getMessage() returns null e.g. for a NullPointerException
            error.setContext(context+ " " +ex.toString());
        }
        error.setOrigin(com.peldelin.app.diagnostics.DeviceInfo.getSummary());
        error.setSource(Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT);
        error.setDetails(Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID));
        error.setLabel(getPackageName());
        com.peldelin.app.diagnostics.ErrorLogger.saveEntry(this,error);

        throw new RuntimeException();
    }

    /**
     * update seek bar visibility and progress from the background service
     */
    void updateSeekBar(){
        // Acts only when the service status is 6: play state 18 shows the bar, 4 hides it, any
        // other state leaves visibility unchanged, and progress comes from the service. A
        // RemoteException is dropped silently, while any other exception goes to logError.
        try {
            try {
                if(remotePlayer.getStatus() == 6){
                    int state = remotePlayer.getPlayState();
                    if(state == 18){
                        seekBar.setVisibility(View.VISIBLE);
                    } else if(state == 4){
                        seekBar.setVisibility(View.INVISIBLE);
                    }
                    if(seekBar != null && !isSeeking){
                        seekBar.setProgress(remotePlayer.getProgress());
                    }
                }
            } catch (RemoteException ex){}
        } catch (Exception e){
            logError("AudioPlayer.updateSeekBar()",e);
        }
    }

    /**
     * load cover from play list item
     */
    final void loadCover(){
        // Decodes the current item's local file as a bitmap; a missing file silently keeps the
        // existing image, while other failures, such as trackPosition past the end of the list, go
        // to logError.
        try {
            if(coverImage != null){
                try {
                    FileInputStream cover = new FileInputStream(playlistItems.get(trackPosition).getLocalPath());
                    Bitmap bitmapImage = BitmapFactory.decodeStream(cover);
                    coverImage.setImageBitmap(bitmapImage);
                } catch (FileNotFoundException ex){}
            }
        } catch (Exception e){
            logError("AudioPlayer.setCover()",e);
        }
    }

	/**
	 * Shared by onCompletion and onError to free the plain MediaPlayer.
	 */
	private void releasePlayer(){
		if(mediaPlayer != null)mediaPlayer.release();
	}

    /**
     * Posts MSG_FIND_PLAYING only when the service reports play state 18; a RemoteException is
     * ignored.
     */
    void findPlaying(){
        try {
            if(remotePlayer.getPlayState() == 18){
                handler.sendEmptyMessage(MSG_FIND_PLAYING);
            }
        } catch (RemoteException ex){
        } catch (Exception e){
            logError("AudioPlayer.findPlaing()",e);
        }
    }

	/**
	 * Runs in two phases: first it tries to make the idle wrapper audible, then it rotates the
	 * download files into the other wrapper. If the idle wrapper is in state 11, message 15 is
	 * posted one second later and the method returns before any file is touched. In any state
	 * other than 11 or 12, or when that wrapper is null, the switch is skipped but the files still
	 * rotate.
	 */
	final synchronized void swapBuffers(){

        switch (activeBufferIndex) {
            case 1:
            {
                if (bufferPlayer2 != null) {
                    if(bufferPlayer2.getState() == 12){
                        activeBufferIndex =2;
                        bufferPlayer2.lowerVolume();
                        bufferPlayer2.startWhenReady();
                    } else if(bufferPlayer2.getState() == 11){
                        handler.sendEmptyMessageDelayed(15, 1000L);	//check every 1 sec
                        return;
                    }
                }
            }
                break;
            case 2:
                if (bufferPlayer1 != null) {
                    if(bufferPlayer1.getState() == 12){
                            activeBufferIndex =1;
                            bufferPlayer1.lowerVolume();
                            bufferPlayer1.startWhenReady();
                    } else if(bufferPlayer1.getState() == 11) {
                        handler.sendEmptyMessageDelayed(15, 1000L);	//check every 1 sec
                        return;
                    }
                }
                break;
        }


		// Example: the active buffer was 1, wrapper 2 was in state 12, and download 1 was being
		// filled. activeBufferIndex is now 2, so download1File is copied into buffer1File.
		// Download 2 is truncated and becomes the file being filled, download 1 is deleted and
		// reopened empty, and wrapper 1 is then given buffer1File.
		if(activeDownloadIndex == 1){
			try {
				if(download2File.exists()) download2File.delete();
				download2Stream.close();
				download2Stream = new FileOutputStream(download2File);
				activeDownloadIndex = 2;
                if(activeBufferIndex == 1){
                    copyFile(download1File, buffer2File);
                } else {
                    copyFile(download1File, buffer1File);
                }
                if(download1File.exists()) download1File.delete();
				download1Stream.close();
				download1Stream = new FileOutputStream(download1File);
			} catch (Exception e) {
			}
		}else{
			// Mirror of the branch above with the two download files exchanged.
			try {
				if(download1File.exists()) download1File.delete();
				download1Stream.close();
				download1Stream = new FileOutputStream(download1File);
				activeDownloadIndex = 1;
                if(activeBufferIndex == 1){
                    copyFile(download2File, buffer2File);
                } else {
                    copyFile(download2File, buffer1File);
                }
                if(download2File.exists()) download2File.delete();
				download2Stream.close();
				download2Stream = new FileOutputStream(download2File);
			} catch (Exception e) {
			}
		}
        // Loads the buffer file just copied into the wrapper that was not made audible above, so
        // it waits for the next swap.
        if(activeBufferIndex == 1) {
            if (bufferPlayer2 != null) bufferPlayer2.playFile(buffer2File.getAbsolutePath());
        } else {
            if (bufferPlayer1 != null) bufferPlayer1.playFile(buffer1File.getAbsolutePath());
        }
	}

    void dismissAndFinish(){
        if(progressDialog != null) progressDialog.dismiss();
        finish();
    }

    /**
     * pick the audio format from the stream's content type
     */
    void detectAudioFormat(){
        // indexOf must be greater than 0, so a match must come after the first character. For
        // example, "audio/aacp" finds "aac" at 6 and selects aac, then posts message 8, and
        // "application/octet-stream" selects mp3; any other type leaves audioFormat as it was.
        if(streamConnection.getContentType().indexOf("aac") > 0 || streamConnection.getContentType().indexOf("mp4") > 0
                || streamConnection.getContentType().indexOf("m4a") > 0 || streamConnection.getContentType().indexOf("aac+") > 0){
            audioFormat = "aac";
            handler.sendEmptyMessage(8);
        } else if(streamConnection.getContentType().indexOf("mpeg") > 0 || streamConnection.getContentType().indexOf("octet-stream") > 0){
            audioFormat = "mp3";
        }
    }

    void startMediaPlayer(){
        mediaPlayer.start();
        playerState = 6;
    }

    /**
     * Always starts wrapper 1, which is activeBufferIndex's initial value.
     */
    void startBufferPlayer(){
        bufferPlayer1.startWhenReady();
        playerState = 6;
    }

    /**
     * retry while the connection is broken, then stop the buffer players and clear the cache
     */
    void checkNetwork(){
        // Each failed check schedules message 10 three seconds later; retryCount 1 through 9
        // reschedule, and the tenth failure sets state 10. A successful check also sets 10, and
        // both outcomes fall through to the teardown below in the same call.
        if(networkRetryState == 9){
            NetworkInfo activeNetwork = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if(activeNetwork != null && activeNetwork.isConnectedOrConnecting()){
                networkRetryState = 10;
            } else {
                retryCount++;
                if(retryCount == 1){
                    // The toast appears only on the first failure of a cycle, not on each retry.
                    Toast.makeText(this, "Internet Connection is broken.", Toast.LENGTH_LONG).show();
                }
                if(retryCount < 10){
                    handler.sendEmptyMessageDelayed(10, 3000L);
                } else {
                    networkRetryState = 10;
                }
            }
        }
        // Nulls both wrappers after releasing them, so the null checks in swapBuffers skip them
        // from then on.
        if(networkRetryState == 10){
            if(bufferPlayer1 != null){
                bufferPlayer1.release();
                bufferPlayer1 = null;
            }
            if(bufferPlayer2 != null){
                bufferPlayer2.release();
                bufferPlayer2 = null;
            }
            File[] contents = new File(cachePath).listFiles();
            // A missing or empty cache path lists nothing.
            for (int i = 0; contents != null && i < contents.length; i++) {
                contents[i].delete();
            }
        }
    }
	
	/**
	 * Order matters: the old proxy is stopped and the cache emptied before new files are created,
	 * and the network thread starts last, so every field assigned above is set before that thread
	 * runs.
	 */
	public final void startPlayback() {
		if(streamConnection != null){
			streamConnection.stop();
			streamConnection = null;
		}
		
		if(mediaPlayer != null) mediaPlayer.release();

		networkRetryState = 8;
		File dir = new File(cachePath);
		File[] contents = dir.listFiles();
		for (int i = 0; contents != null && i < contents.length; i++) {
		    contents[i].delete();
		}
		download1File = new File(dir, "download1.dat");
		download2File = new File(dir, "download2.dat");
		activeDownloadIndex = 1;

		try {
			download1Stream = new FileOutputStream(download1File);
			download2Stream = new FileOutputStream(download2File);
		} catch (Exception e) { networkRetryState = 10; }
		
		buffer1File = new File(dir, "buffer1.dat");
		buffer2File = new File(dir, "buffer2.dat");
		
		bufferPlayer1 = new MediaPlayerWrapper(handler);
		bufferPlayer2 = new MediaPlayerWrapper(handler);
		
		// Lets checkNetwork show its toast again and grant a fresh nine retries for this stream.
		retryCount = 0;	//reset the reconnect counter
		
		AudioStreamRunnable listener_thread = new AudioStreamRunnable(this);
		Thread networkThread = new Thread(listener_thread);
	    networkThread.start();
	}

    @Override
    public void onBackPressed(){
        try{

            // Posted before the decision below, so the handler receives it whether or not the
            // dialog is shown.
            handler.sendEmptyMessage(MSG_BACK_PRESSED);

            // While a stream is active, the user chooses in a dialog whether the service keeps
            // playing; otherwise the service is unbound and stopped and the activity closes
            // normally.
            if(playerState != 7 && playerState != 18){

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Do you wish to play music in background?");
                builder.setPositiveButton("Yes", new AudioDialogClickListener(this));
                builder.setNegativeButton("No", new AudioStopDialogListener(this));
                AlertDialog alert = builder.create();
                alert.show();
            }else{

                unbind();
                this.stopService(new Intent(this, BackGroundMusicService.class));

                super.onBackPressed();
            }
        }catch (Exception e){logError("AudioPlayer.onBackPressed()",e);}
    }


    @Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {}

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.releasePlayer();
    }

    /**
     * Returns early for a negative position or a missing or empty item list, before any service
     * binding, which is why unbind must tolerate an unbound connection. Absent extras make
     * getExtras() return null, and the NullPointerException that follows reaches logError.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.media_audioplayer);
            Bundle extras = getIntent().getExtras();

            trackPosition = extras.getInt("pos");
            if (trackPosition < 0) return;

            playlistItems = (ArrayList) extras.getSerializable("items");
            if (playlistItems ==null || playlistItems.isEmpty()) return;

            cachePath = extras.getString("cachePath");
            if(cachePath ==null)cachePath = "";

            unusedCounter = 0;

            AudioManager am = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            am.isMusicActive();

            coverImage = (ImageView)findViewById(R.id.audioPlayer_cover);
            seekBar = (SeekBar)findViewById(R.id.seekBar_audio);
            seekBar.setOnTouchListener(new AudioBlockTouchListener(this));
            seekBar.setVisibility(View.INVISIBLE);
            // A view keeps only one touch listener, so this one replaces AudioBlockTouchListener
            // set two lines above.
            seekBar.setOnTouchListener(new AudioSeekBarTouchListener(this));

            btnPlay = (ImageView)findViewById(R.id.btnPlay_audio);
            btnPlay.setImageResource(R.drawable.icon_play);
            btnPlay.setOnClickListener(new AudioPlayPauseListener(this));

            btnStop = (ImageView)findViewById(R.id.btnStop_audio);
            btnStop.setOnClickListener(new AudioStopListener(this));
            btnStop.setVisibility(View.GONE);

            btnNext = (ImageView)findViewById(R.id.btnNext_audio);
            btnNext.setOnClickListener(new NextClickListener(this));

            btnPrev =(ImageView)findViewById(R.id.btnPrev_audio);
            btnPrev.setOnClickListener(new PrevClickListener(this));



////////////Service Binding
            synchronized (this){
                Intent bindIntent = new Intent(this, BackGroundMusicService.class);
                bindService(bindIntent, serviceConnection, 0 );

            }

            // The connection callback arrives asynchronously, so remotePlayer is still null at
            // this point whenever no earlier connection has set it.
            if(remotePlayer == null){
                startService(new Intent(this, BackGroundMusicService.class));
                Intent bindIntent = new Intent(this, BackGroundMusicService.class);
                bindService(bindIntent, serviceConnection, 0 );
            }
///////////////////////

            loadCover();

        } catch (Exception e){
            logError("AudioPlayer.create()",e);
        }


    }

    @Override
	protected void onDestroy() {
		// The wrappers are released here, but their fields are not nulled.
		unbind();
		if (bufferPlayer1 != null) bufferPlayer1.release();
		if (bufferPlayer2 != null) bufferPlayer2.release();
		super.onDestroy();
	}

	/** Unbinds the service; an empty playlist never bound it, and back may have unbound it. */
	final void unbind() {
		try {
			unbindService(serviceConnection);
		} catch (IllegalArgumentException notBound) {
		}
	}

    /**
     * Marks every playlist item STOP after releasing the player; returning true tells MediaPlayer
     * the error was handled, so OnCompletion is not also invoked.
     */
    @Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

        String errorMessage = "error:"+what+" extr:"+extra;
        Toast.makeText(this, "Cannot open Media Stream.", Toast.LENGTH_LONG).show();
        this.releasePlayer();

        for(int i=0; i<playlistItems.size(); i++){
            playlistItems.get(i).setState(PlaybackState.STOP);
        }
        return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
        // Only mp3 streams post message 6 once prepared; detectAudioFormat posts message 8 for aac
        // streams instead.
        if(this.audioFormat.equalsIgnoreCase("mp3")){
            handler.sendEmptyMessage(6);
        }
	}

    /**
     * lets other classes close the activity without the background dialog
     */
    void superOnBackPressed(){
        super.onBackPressed();
    }

}
