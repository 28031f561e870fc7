/*
 * Stop button handler. It resets the remote player if bound, shows the play icon, sets playerState
 * 7 and posts 1009 to interrupt the progress ticker.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.os.RemoteException;
import android.view.View;

import com.peldelin.app.R;

final class AudioStopListener implements View.OnClickListener {
    AudioStopListener(AudioPlayer player) {
        this.audioPlayer = player;
    }

    public final void onClick(View view) {
        try {
            if (this.audioPlayer.remotePlayer != null) this.audioPlayer.remotePlayer.reset();
        } catch (RemoteException e) {
            e.getMessage();
        }

        this.audioPlayer.btnPlay.setImageResource(R.drawable.icon_play);
        // AudioPlayPauseListener checks for state 7 and sends the track to the service again
        // before the next play.
        this.audioPlayer.playerState = 7;
        this.audioPlayer.handler.sendEmptyMessage(1009);
        this.audioPlayer.unusedFlag = false;
    }

    final AudioPlayer audioPlayer;
}
