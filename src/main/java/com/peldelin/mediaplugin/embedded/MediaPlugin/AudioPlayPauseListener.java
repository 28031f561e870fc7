/*
 * Handles the play/pause button on the audio screen by driving the bound remote player and copying
 * the outcome into shared AudioPlayer fields. It branches on the value the remote player's
 * getDuration returns (6, 18 or 7). For 6 it also branches on the local playerState. Each branch
 * then updates the button image, playerState and unusedFlag. It posts 1008 to AudioPlayerHandler
 * to start the ProgressTicker thread, or 1009 to interrupt it. A RemoteException or
 * NullPointerException ends the click without any message.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.os.RemoteException;
import android.view.View;

import com.peldelin.app.R;

final class AudioPlayPauseListener implements View.OnClickListener {
    AudioPlayPauseListener(AudioPlayer player) {
        this.audioPlayer = player;
    }

    public final void onClick(View view) {
        MediaItem item;
        try {
            if (this.audioPlayer.remotePlayer.getDuration() == 6) {
                // State 7 is the value AudioStopListener leaves after it resets the service, so
                // the current track is sent again with reset and playTrack before play.
                if (this.audioPlayer.playerState == 7) {
                    this.audioPlayer.remotePlayer.reset();
                    this.audioPlayer.btnPlay.setImageResource(R.drawable.icon_pause);
                    this.audioPlayer.remotePlayer.playTrack(
                            this.audioPlayer.playlistItems.get(this.audioPlayer.trackPosition).getTitle(),
                            this.audioPlayer.playlistItems.get(this.audioPlayer.trackPosition).getUrl(),
                            this.audioPlayer.playlistItems.get(this.audioPlayer.trackPosition).getDescription(),
                            this.audioPlayer.playlistItems.get(this.audioPlayer.trackPosition).getLocalPath(),
                            this.audioPlayer.playlistItems.get(this.audioPlayer.trackPosition).getThumbnailUrl(),
                            this.audioPlayer.trackPosition);
                    this.audioPlayer.remotePlayer.play();
                    this.audioPlayer.btnPlay.setImageResource(R.drawable.icon_pause);
                    this.audioPlayer.playerState = 6;
                    // 1009 interrupts any running ticker now, and 1008 starts one three seconds
                    // later. If the old ticker has ended by then, AudioPlayerHandler replaces it.
                    this.audioPlayer.handler.sendEmptyMessage(1009);
                    this.audioPlayer.handler.sendEmptyMessageDelayed(1008, 3000L);
                    this.audioPlayer.unusedFlag = true;
                } else if (this.audioPlayer.playerState == 6) {
                    // Stops the remote player and sets playerState 18. 1009 then interrupts the
                    // ticker without scheduling a new one.
                    this.audioPlayer.remotePlayer.stop();
                    this.audioPlayer.btnPlay.setImageResource(R.drawable.icon_play);
                    this.audioPlayer.playerState = 18;
                    this.audioPlayer.handler.sendEmptyMessage(1009);
                    this.audioPlayer.unusedFlag = false;
                }
            } else if (this.audioPlayer.remotePlayer.getDuration() == 18) {
                // With 18, playback resumes with play() alone, without sending the track again,
                // and the ticker restarts after only 500 ms.
                this.audioPlayer.remotePlayer.play();
                this.audioPlayer.btnPlay.setImageResource(R.drawable.icon_pause);
                this.audioPlayer.playerState = 6;
                this.audioPlayer.handler.sendEmptyMessageDelayed(1008, 500L);
                this.audioPlayer.unusedFlag = true;
            } else if (this.audioPlayer.remotePlayer.getDuration() == 7) {
                // Hand the whole playlist to the service before starting the current track
                for (int index = 0; index < this.audioPlayer.playlistItems.size(); ++index) {
                    item = this.audioPlayer.playlistItems.get(index);
                    this.audioPlayer.remotePlayer.setTrack(item.getTitle(), item.getUrl(), item.getDescription(),
                            item.getLocalPath(), item.getThumbnailUrl());
                }

                // trackPosition must be a valid index into playlistItems. Otherwise get throws
                // IndexOutOfBoundsException, which neither catch clause below handles.
                this.audioPlayer.remotePlayer.playTrack(
                        this.audioPlayer.playlistItems.get(this.audioPlayer.trackPosition).getTitle(),
                        this.audioPlayer.playlistItems.get(this.audioPlayer.trackPosition).getUrl(),
                        this.audioPlayer.playlistItems.get(this.audioPlayer.trackPosition).getDescription(),
                        this.audioPlayer.playlistItems.get(this.audioPlayer.trackPosition).getLocalPath(),
                        this.audioPlayer.playlistItems.get(this.audioPlayer.trackPosition).getThumbnailUrl(),
                        this.audioPlayer.trackPosition);
                this.audioPlayer.remotePlayer.play();
                this.audioPlayer.btnPlay.setImageResource(R.drawable.icon_pause);
                this.audioPlayer.playerState = 6;
                this.audioPlayer.handler.sendEmptyMessageDelayed(1008, 3000L);
                this.audioPlayer.unusedFlag = true;
            }
        } catch (RemoteException e) {
            // A remote failure is dropped. If it happens after setImageResource, the button
            // already shows the pause icon while playerState keeps its old value.
            e.getMessage();
        } catch (NullPointerException e) {
            // A NullPointerException is ignored, for example when remotePlayer is still null
            // because AudioServiceConnection has not connected yet, so the click has no effect.
            ;
        }
    }

    /**
     * Owning activity. This listener both reads and writes its fields.
     */
    final AudioPlayer audioPlayer;
}
