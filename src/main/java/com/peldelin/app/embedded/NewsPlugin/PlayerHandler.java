/*
 * Drives the video player from the main thread: background threads and listeners post message
 * codes, and this handler maps each one to a VideoPlayer action. Several codes chain. 5 (file
 * ready) falls to 0 when no file exists, and 6 (load error) always does. Both 0 and 14 delete the
 * cached video before the activity closes.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

final class PlayerHandler extends Handler
{
    final VideoPlayer player;

    PlayerHandler(VideoPlayer videoPlayer)
    {
        // The no-argument Handler constructor binds to the creating thread's Looper, so this must
        // be built on the main thread for the toasts and view calls below.
        super();
	
        player = videoPlayer;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
                Toast.makeText(player, "This Video Link Is Not Valid.", Toast.LENGTH_LONG).show();

                File videoFile = new File(player.videoPath);

                if (videoFile.exists())
                {
                    videoFile.delete();
                }

                // A second Handler delays finish by three seconds, so the toast shows first.
                Handler handler = new Handler();
                handler.postDelayed(new FinishRunnable(this), 3000);
                
                break;

            case 2:
                VideoPlayer.startLoading(player);
                break;

            case 5: // Video loaded
                File file = new File(player.videoPath);

                if (file.exists())
                {
                    VideoPlayer.startLoading(player);
                }
                else
                {
                    sendEmptyMessage(0);
                }

                break;

            case 6: // Error loading
                sendEmptyMessage(0);
                break;

            case 7: // Seek
                VideoPlayer.updateSeekBar(player);
                break;

            case 8: // Show Controls
                VideoPlayer.showControls(player);
                break;

            case 9: // Hide Controls
                VideoPlayer.hideControls(player);
                break;

            case 10: // Show progress
                player.showProgress();
                break;

            case 11: // Play Completed
                VideoPlayer.updateProgress(player);
                break;

            case 12: // Schedule play progress
                // Only a playing player (viewState 1) ticks; when paused, message 12 does nothing.
                if (player.viewState == 1)
                {
                    VideoPlayer.tickCountdown(player);
                }
                break;

            case 13:
                // The seek-bar release and each completed seek also bring countdown back to this
                // value of 3.
                player.countdown = 3;
                break;

            case 14:
                player.dismissProgress();
                File cachedVideo = new File(player.videoPath);

                if (cachedVideo.exists())
                {
                    cachedVideo.delete();
                }

                player.finish();
                break;
        }
    }
}
