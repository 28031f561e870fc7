/*
 * Main-thread dispatcher for the audio player. Other classes post message codes to
 * AudioPlayer.handler, and each case here runs the matching AudioPlayer step or shows a toast.
 * Codes 0 and 1 show an error and finish the activity five seconds later. Codes 4, 5, 6, 8, 9, 10,
 * 15 and 16 step through format detection, service start, buffered playback and network checks.
 * Code 17 tears down a stream that failed to open. Codes 1007, 1008 and 1009 refresh the seek bar
 * and start or interrupt the ProgressTicker thread. Any code not listed does nothing beyond the
 * base Handler call.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class AudioPlayerHandler extends Handler {
    AudioPlayerHandler(AudioPlayer player) {
        this.audioPlayer = player;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // The finish is posted on a new Handler with a five-second delay, so the toast can
                // be read before CannotInitFinishRunnable closes the activity.
                Toast.makeText(this.audioPlayer, "Cannot initialize Media plugin.", Toast.LENGTH_LONG).show();
                (new Handler()).postDelayed(new CannotInitFinishRunnable(this), 5000L);
                break;
            case 1:
                Toast.makeText(this.audioPlayer, "To retrieve data, you must have an Internet connection.", Toast.LENGTH_LONG).show();
                (new Handler()).postDelayed(new NoInternetFinishRunnable(this), 5000L);
                break;
            case 2:
                this.audioPlayer.dismissAndFinish();
                break;
            case 4:
                this.audioPlayer.detectAudioFormat();
                break;
            case 5:
                // Only starts BackGroundMusicService. Binding, and with it the remote player,
                // comes through AudioServiceConnection.
                Intent serviceIntent = new Intent(this.audioPlayer, BackGroundMusicService.class);
                this.audioPlayer.startService(serviceIntent);
                break;
            case 6:
                // audioFormat picks the player: mp3 uses startMediaPlayer and aac uses
                // startBufferPlayer. Any other value starts neither, but playerState still becomes
                // 6. audioFormat must be non-null before message 6 arrives.
                if (this.audioPlayer.audioFormat.equalsIgnoreCase("mp3")) {
                    this.audioPlayer.startMediaPlayer();
                }

                if (this.audioPlayer.audioFormat.equalsIgnoreCase("aac")) {
                    this.audioPlayer.startBufferPlayer();
                }

                this.audioPlayer.playerState = 6;
                break;
            case 8:
                this.audioPlayer.startPlayback();
                break;
            case 9:
                this.audioPlayer.startBufferPlayer();
                break;
            case 10:
                this.audioPlayer.checkNetwork();
                break;
            case 15:
                this.audioPlayer.swapBuffers();
                break;
            case 16:
                // Setting networkRetryState to 10 makes the AudioStreamRunnable read loop exit
                // after its current chunk. The network check and a new playback start follow.
                this.audioPlayer.networkRetryState = 10;
                this.audioPlayer.checkNetwork();
                this.audioPlayer.startPlayback();
                break;
            case 17:
                Toast.makeText(this.audioPlayer, "Cannot open Media Stream.", Toast.LENGTH_LONG).show();
                // Both references are null-checked because AudioStreamRunnable sends 17 from its
                // catch, which can run before either object exists.
                if (this.audioPlayer.streamConnection != null) {
                    this.audioPlayer.streamConnection.stop();
                    this.audioPlayer.streamConnection = null;
                }

                if (this.audioPlayer.mediaPlayer != null) {
                    this.audioPlayer.mediaPlayer.release();
                }
                break;
            case 1001:
                break;
            case 1006:
                Toast.makeText(this.audioPlayer, "Invalid URL for this audio item", Toast.LENGTH_LONG).show();
                // Finishes right after the toast, with no delay, unlike codes 0 and 1.
                this.audioPlayer.finish();
                break;
            case 1007:
                this.audioPlayer.updateSeekBar();
                break;
            case 1008:
                try {
                    // A ticker that has ended is replaced, as a thread starts only once. One that
                    // is still ending throws, and 1008 is then re-sent every second until start
                    // succeeds.
                    if (this.audioPlayer.playerThread.getState() == Thread.State.TERMINATED)
                        this.audioPlayer.playerThread = new ProgressTicker(this.audioPlayer);
                    this.audioPlayer.playerThread.start();
                } catch (Exception e) {
                    // Retry starting the thread a second later
                    Handler retryHandler = this.audioPlayer.handler;
                    int what = 1008;
                    long delay = 1000L;
                    retryHandler.sendEmptyMessageDelayed(what, delay);
                }
                break;
            case 1009:
                // isAlive is false for a thread that was never started or has already ended, so
                // 1009 then does nothing. playerThread must not be null.
                if (this.audioPlayer.playerThread.isAlive()) {
                    this.audioPlayer.playerThread.interrupt();
                }
                break;
            case 1010:
                // AudioServiceConnection sends 1010 once the remote player is bound.
                this.audioPlayer.findPlaying();
        }

        // Every code, including ones with no case, reaches the base Handler's handleMessage.
        super.handleMessage(message);
    }

    final AudioPlayer audioPlayer;
}
