/*
 * Moves the player activity to the next playlist item and asks the remote service to reset, load
 * and play it. The index is advanced before the item's fields are read. Message 1009 is sent at
 * the start; afterwards the cover is loaded and message 1008 is posted three seconds later.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.widget.Toast;

import com.peldelin.app.R;

final class NextClickListener implements View.OnClickListener {
    
    final AudioPlayer player;

    NextClickListener(AudioPlayer audioPlayer) {
        super();
        player = audioPlayer;
    }

    @Override
    public final void onClick(View view) {
        // At the last index the position stays unchanged and only a long toast is shown.
        if (player.trackPosition == player.playlistItems.size() - 1) {
            // Only the toast is shown; no message is sent and the cover is not reloaded.
            Toast.makeText(player, "This is the last music item", Toast.LENGTH_LONG).show();
        } else {
            // Message 1009 is sent before the index changes, and 1008 follows after a 3000 ms
            // delay.
            player.handler.sendEmptyMessage(1009);
            player.unusedFlag = false;
            player.trackPosition++;
            try {
                // reset runs before playTrack so the service loads the new item from a cleared
                // state.
                player.remotePlayer.reset();
                player.btnPlay.setImageResource(R.drawable.icon_pause);
                // This local named player is the remote interface, while this.player still means
                // the activity.
                BackGroundMusicAidl player = this.player.remotePlayer;
                String title = this.player.playlistItems
                        .get(this.player.trackPosition).getTitle();
                String url = this.player.playlistItems
                        .get(this.player.trackPosition).getUrl();
                String description = this.player.playlistItems
                        .get(this.player.trackPosition).getDescription();
                String localPath = this.player.playlistItems
                        .get(this.player.trackPosition).getLocalPath();
                String thumbnailUrl = this.player.playlistItems.get(this.player.trackPosition).getThumbnailUrl();
                player.playTrack(title, url, description,
                        localPath, thumbnailUrl, this.player.trackPosition);
                this.player.remotePlayer.play();
                this.player.btnPlay.setImageResource(R.drawable.icon_pause);
                this.player.playerState = 6;
            } catch (RemoteException exception) {
                // A RemoteException is dropped, yet loadCover and the delayed message still run.
                exception.getMessage();
            }
            player.loadCover();
            Handler handler = player.handler;
            handler.sendEmptyMessageDelayed(1008, 3000L);
        }
    }
}
