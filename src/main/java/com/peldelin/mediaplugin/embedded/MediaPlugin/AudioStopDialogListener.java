/*
 * Confirm action of the stop dialog. It resets the remote player if one is bound, unbinds from and
 * stops BackGroundMusicService, then runs the activity's normal back handling.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.RemoteException;

final class AudioStopDialogListener implements DialogInterface.OnClickListener {
    AudioStopDialogListener(AudioPlayer player) {
        this.audioPlayer = player;
    }

    public final void onClick(DialogInterface dialog, int which) {
        try {
            if (this.audioPlayer.remotePlayer != null) this.audioPlayer.remotePlayer.reset();
        } catch (RemoteException e) {
            e.getMessage();
        }

        // unbindService throws IllegalArgumentException if serviceConnection is not bound, and
        // nothing here catches it. The service is released before superOnBackPressed runs.
        this.audioPlayer.unbindService(this.audioPlayer.serviceConnection);
        Intent serviceIntent = new Intent(this.audioPlayer, BackGroundMusicService.class);
        this.audioPlayer.stopService(serviceIntent);

        this.audioPlayer.superOnBackPressed();
    }

    final AudioPlayer audioPlayer;
}
