/*
 * Routes a tap on the media list by the tapped item's type. Audio items open the audio player at
 * that position, video items open the video player, and items of any other type do nothing.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.view.View;
import android.widget.AdapterView;

/**
 * Video items set mediaLink first, so it holds the chosen URL when startVideoPlayer runs.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
	final MediaPlugin plugin;
	
	ItemClickListener(final MediaPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
		if (plugin.mediaItems.get(position).getType() == MediaType.AUDIO) {
			plugin.startAudioPlayer(position);
		}
		if (plugin.mediaItems.get(position).getType() == MediaType.VIDEO) {
			plugin.mediaLink = plugin.mediaItems.get(position).getUrl();
			plugin.startVideoPlayer();
		}
	}
}
