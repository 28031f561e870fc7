/*
 * Once the MediaPlayer is prepared, hides the progress dialog and sizes the video surface to fit
 * the screen without distortion. It then resumes from player.pos, starting the tick if playing or
 * prompting for Play if paused.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.Toast;

final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener
{
    final VideoPlayer player;

    PlayerPreparedListener(VideoPlayer videoPlayer)
    {
	player = videoPlayer;
    }

    @Override
    public final void onPrepared(MediaPlayer mp)
    {
	player.dismissProgress();

	int videoW = mp.getVideoWidth();
	int videoH = mp.getVideoHeight();
	int screenW = player.getWindowManager().getDefaultDisplay().getWidth();
	int screenH = player.getWindowManager().getDefaultDisplay().getHeight();
	int playerH;
	int playerW;

	// Landscape video is fitted to screen width, and portrait or square video to screen height,
	// falling back to the other axis if the result overflows. For example, 640x360 on 800x480
	// gives 800x450, and 360x640 on 480x800 gives 450x800.
	if (videoW > videoH)
        {
	    playerH = (int)(((float)screenW / (float)videoW) * (float)videoH);

	    if (playerH > screenH)
            {
		playerW = (int)(((float)screenH / (float)videoH) * (float)videoW);
		playerH = screenH;
	    }
	    else
            {
		playerW = screenW;
	    }
	}
	else
        {
	    playerW = (int)(((float)screenH / (float)videoH) * (float)videoW);

	    if (playerW > screenW)
            {
		playerH = (int)(((float)screenW / (float)videoW) * (float)videoH);
		playerW = screenW;
	    }
	    else
            {
		playerH = screenH;
	    }
	}

	ViewGroup.LayoutParams params = player.surface.getLayoutParams();
	params.width = playerW;
	params.height = playerH;
	player.surface.setLayoutParams(params);

	// A resumed position also refreshes the seek bar through message 7.
	if (player.pos > 0)
        {
	    player.handler.sendEmptyMessage(7);
	}

	if (player.viewState == 1)
        {
	    player.countdown = 5;
	    player.handler.sendEmptyMessage(12);
	}
	else
        {
	    Toast.makeText(player, "Press Play button.", Toast.LENGTH_LONG).show();
	}
	
	mp.seekTo(player.pos);
    }
}
