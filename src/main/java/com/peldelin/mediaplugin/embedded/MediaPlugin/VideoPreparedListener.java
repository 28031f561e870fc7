/*
 * Runs once the player is prepared. It dismisses the loading dialog, sizes the surface view to fit
 * the display at the video's aspect ratio, then either resumes or prompts. A saved position above
 * zero posts 7. playState 1 sets retryCountdown to 5 and posts 12, and any other state shows a
 * toast. Finally the player seeks to position.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.Toast;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    VideoPreparedListener(VideoPlayer player) {
        this.videoPlayer = player;
    }

    public final void onPrepared(MediaPlayer player) {
        this.videoPlayer.dismissLoadingDialog();
        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();
        int displayWidth = this.videoPlayer.getWindowManager().getDefaultDisplay().getWidth();
        int displayHeight = this.videoPlayer.getWindowManager().getDefaultDisplay().getHeight();
        int scaledWidth;
        // Fit the video into the display while keeping its aspect ratio
        if (videoWidth > videoHeight) {
            // Wide video example: a 1280x720 video on an 800x480 display gives height 800/1280*720
            // = 450, which fits, so the view becomes 800x450.
            int scaledHeight = (int) ((float) displayWidth / videoWidth * videoHeight);
            if (scaledHeight > displayHeight) {
                // When the height scaled from the display width is too tall, the width is scaled
                // from the display height instead, and the full display height is kept.
                scaledWidth = (int) ((float) displayHeight / videoHeight * videoWidth);
            } else {
                displayHeight = scaledHeight;
                scaledWidth = displayWidth;
            }
        } else {
            // Tall or square video example: a 480x640 video on a 480x800 display gives width
            // 800/640*480 = 600, which is too wide. The height then becomes 480/480*640 = 640 and
            // the width 480.
            scaledWidth = (int) ((float) displayHeight / videoHeight * videoWidth);
            if (scaledWidth > displayWidth) {
                displayHeight = (int) ((float) displayWidth / videoWidth * videoHeight);
                scaledWidth = displayWidth;
            }
        }

        ViewGroup.LayoutParams layoutParams = this.videoPlayer.surfaceView.getLayoutParams();
        layoutParams.width = scaledWidth;
        // displayHeight now holds the chosen view height, either unchanged or replaced in a branch
        // above.
        layoutParams.height = displayHeight;
        this.videoPlayer.surfaceView.setLayoutParams(layoutParams);
        if (this.videoPlayer.position > 0) {
            this.videoPlayer.handler.sendEmptyMessage(7);
        }

        if (this.videoPlayer.playState == 1) {
            this.videoPlayer.retryCountdown = 5;
            this.videoPlayer.handler.sendEmptyMessage(12);
        } else {
            Toast.makeText(this.videoPlayer, "Press Play button.", Toast.LENGTH_LONG).show();
        }

        player.seekTo(this.videoPlayer.position);
    }

    final VideoPlayer videoPlayer;
}
