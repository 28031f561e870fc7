/*
 * Binding callback for BackGroundMusicService. On connect it wraps the binder as the remote
 * player, passes cachePath as its source, posts 1010 so AudioPlayer.findPlaying runs, and prompts
 * the user. On disconnect it sets remotePlayer back to null.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

final class AudioServiceConnection implements ServiceConnection {
    AudioServiceConnection(AudioPlayer player) {
        this.audioPlayer = player;
    }

    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.audioPlayer.remotePlayer = BackGroundMusicAidlStub.asInterface(iBinder);

        try {
            this.audioPlayer.remotePlayer.setSource(this.audioPlayer.cachePath);
        } catch (RemoteException e) {
            // A failed setSource is ignored, and the 1010 message and the prompt still follow.
            e.getMessage();
        }

        this.audioPlayer.handler.sendEmptyMessage(1010);
        Toast.makeText(this.audioPlayer, "Press play button.", Toast.LENGTH_LONG).show();
    }

    public final void onServiceDisconnected(ComponentName componentName) {
        this.audioPlayer.remotePlayer = null;
    }

    final AudioPlayer audioPlayer;

}
