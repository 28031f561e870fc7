/*
 * Routes numeric messages to a VideoPlayer on this handler's thread, covering video loading,
 * download progress, the seek bar, control visibility, a loading dialog and a countdown. Code 6,
 * and code 5 when no cache file exists, resend 0, which shows a toast, deletes the cache file and
 * finishes the player after three seconds. Code 14 dismisses the dialog, deletes the cache file
 * and finishes the player at once.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

final class VideoPlayerHandler extends Handler {
	final VideoPlayer player;

	VideoPlayerHandler(final VideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 0:
			Toast.makeText(player, "This Video Link Is Not Valid.", Toast.LENGTH_LONG).show();
			File tempFile = new File(player.cacheFilePath);
			if (tempFile.exists()) {
				tempFile.delete();
			}
			new Handler().postDelayed(new FinishActivityRunnable(this), 3000L);
			break;
		case 2:
			VideoPlayer.loadVideo(player);
			break;
		case 5:
        	if (new File(player.cacheFilePath).exists()) {
        		VideoPlayer.loadVideo(player);
        	} else {
        		sendEmptyMessage(0);
        	}
			break;
		case 6:
			sendEmptyMessage(0);
			break;
		case 11:
        	VideoPlayer.updateDownloadProgress(player);
			break;
		case 7:
        	VideoPlayer.updateSeekBar(player);
			break;
		case 8:
			VideoPlayer.showControls(player);
			break;
		case 9:
			VideoPlayer.hideControls(player);
			break;	
		case 10:
			player.showLoadingDialog();
			break;
		case 12:
			// The countdown ticks only while playState is 1, and message 13 resets retryCountdown
			// to 3.
			if (player.playState == 1) {
				VideoPlayer.tickCountdown(player);
			}
			break;
		case 13:
			player.retryCountdown = 3;
			break;
		case 14:
        	player.dismissLoadingDialog();
        	File oddFile = new File(player.cacheFilePath);
        	if (oddFile.exists()) {
        		oddFile.delete();
        	}
        	player.finish();
			break;
		  	default:
		}
	}
}
