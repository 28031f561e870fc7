/*
 * Moves the player activity to the previous playlist item. At index 0 it only shows a toast.
 * Otherwise it decrements the index, resets the remote player, loads the item at the new index
 * with playTrack, and starts playback with the pause icon and playerState 6. It then loads the
 * cover and posts message 1008 after 3000 ms, with message 1009 sent at the start.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.widget.Toast;

import com.peldelin.app.R;

final class PrevClickListener implements View.OnClickListener {

    final AudioPlayer player;

    PrevClickListener(AudioPlayer audioPlayer) {
        super();
        player = audioPlayer;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 is the first item, so this check keeps the index from going below zero.
        if (player.trackPosition == 0) {
            Toast.makeText(player, "This is the first music item", Toast.LENGTH_LONG).show();
        } else {
            player.handler.sendEmptyMessage(1009);
            player.unusedFlag = false;
            player.trackPosition = player.trackPosition - 1;
            try {
                // reset precedes playTrack, and every field is read at the already decremented
                // index; from index 3, for example, all values come from item 2.
                player.remotePlayer.reset();
                player.btnPlay.setImageResource(R.drawable.icon_pause);
                player.remotePlayer
                        .playTrack(
                                player.playlistItems
                                        .get(player.trackPosition).getTitle(),
                                player.playlistItems
                                        .get(player.trackPosition).getUrl(),
                                player.playlistItems
                                        .get(player.trackPosition)
                                        .getDescription(),
                                player.playlistItems
                                        .get(player.trackPosition)
                                        .getLocalPath(),
                                player.playlistItems
                                        .get(player.trackPosition)
                                        .getThumbnailUrl(), player.trackPosition);
                player.remotePlayer.play();

                player.btnPlay.setImageResource(R.drawable.icon_pause);
                player.playerState = 6;
            } catch (RemoteException exception) {
                // A RemoteException is dropped, yet the cover load and the delayed message still
                // run.
                exception.getMessage();
            }
            player.loadCover();
            Handler handler = player.handler;
            handler.sendEmptyMessageDelayed(1008, 3000L);
        }
    }

}
