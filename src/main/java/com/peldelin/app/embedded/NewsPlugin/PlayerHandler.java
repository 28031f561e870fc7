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

                File videoFile = new File(player.filePath);

                if (videoFile.exists())
                {
                    videoFile.delete();
                }

                Handler handler = new Handler();
                handler.postDelayed(new FinishRunnable(this), 3000);
                
                break;

            case 2:
                player.start();
                break;

            case 5: // Video loaded
                File file = new File(player.filePath);

                if (file.exists())
                {
                    player.start();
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
                player.seek();
                break;

            case 8: // Show Controls
                player.showControls();
                break;

            case 9: // Hide Controls
                player.hideControls();
                break;

            case 10: // Show progress
                player.showProgress();
                break;

            case 11: // Play Completed
                player.playCompleted();
                break;

            case 12: // Schedule play progress
                if (player.playState == 1)
                {
                    player.schedulePlayProgress();
                }
                break;

            case 13:
                player.controlMode = 3;
                break;

            case 14:
                player.dismissProgress();
                File cachedVideo = new File(player.filePath);

                if (cachedVideo.exists())
                {
                    cachedVideo.delete();
                }

                player.finish();
                break;
        }
    }
}
