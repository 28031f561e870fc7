package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.content.DialogInterface;

/**
 * Every dialog button closes the player; which is ignored.
 */
final class AudioDialogClickListener implements DialogInterface.OnClickListener {
	final AudioPlayer player;
	
	AudioDialogClickListener(AudioPlayer player) {
		this.player = player;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		player.superOnBackPressed();
	}
}
