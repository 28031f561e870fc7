/*
 * Binder the service hands to clients. It reads and writes the BackGroundMusicService's fields
 * directly, so every call acts on that one service's playlist, current track, player and state.
 * Tracks are queued with setTrack or chosen with playTrack, and play either resumes the player or
 * asks the service's handler to start. The length and position queries read the player only once
 * isPrepared is set.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import java.util.ArrayList;

/**
 * The music service's binder: the audio player's remote control. States: 6 playing, 18 paused,
 * 7 idle.
 */
final class ServiceBinder extends BackGroundMusicAidlStub {
	final BackGroundMusicService service;

	ServiceBinder(BackGroundMusicService service) {
		this.service = service;
	}

	/**
	 * Every item built here is typed AUDIO, whatever the url points to.
	 */
	private static MediaItem item(String title, String url, String description, String localPath, String thumbnail) {
		MediaItem item = new MediaItem();
		item.setTitle(title);
		item.setUrl(url);
		item.setDescription(description);
		item.setLocalPath(localPath);
		item.setThumbnailUrl(thumbnail);
		item.setType(MediaType.AUDIO);
		return item;
	}

	@Override
	public void setSource(String src) {
		service.cacheDir = src;
	}

	/**
	 * Callers pass the local path fourth and the thumbnail address fifth.
	 */
	@Override
	public void setTrack(String title, String url, String description, String localPath, String thumbnail) {
		// The playlist is created on first use; tracks append in call order and duplicates are
		// kept.
		if (service.playlist == null) service.playlist = new ArrayList();
		service.playlist.add(item(title, url, description, localPath, thumbnail));
	}

	@Override
	public void playTrack(String title, String url, String description, String localPath, String thumbnail, int trackPosition) {
		// Only records the track and its position; playback begins when play is called.
		service.currentTrack = item(title, url, description, localPath, thumbnail);
		service.trackIndex = trackPosition;
	}

	/**
	 * Resumes a paused track, else starts the current one.
	 */
	@Override
	public void play() {
		if (service.playerState == 18) {
			service.mediaPlayer.start();
			service.playerState = 6;
		} else {
			// Idle or playing alike hand the start to the service handler as message 5.
			service.handler.sendEmptyMessage(5);
		}
	}

	@Override
	public void stop() {
		if (service.isPrepared) service.mediaPlayer.pause();
		service.playerState = 18;
	}

	@Override
	public void reset() {
		service.stopMusic();
		service.isPrepared = false;
		service.playerState = 7;
	}

	@Override
	public void pause() {
		stop();
	}

	@Override
	public void resume() {
		play();
	}

	@Override
	public void seekTo(int position) {
		service.mediaPlayer.seekTo(position);
	}

	/**
	 * The play state: 6, 18 or 7.
	 */
	@Override
	public int getDuration() {
		return service.playerState;
	}

	@Override
	public int getCurrentPosition() {
		// An unprepared player reports position 0.
		return service.isPrepared ? service.mediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public int getStatus() {
		return service.playerState;
	}

	/**
	 * The track's length in ms.
	 */
	@Override
	public int getPlayMode() {
		return service.isPrepared ? service.mediaPlayer.getDuration() : 0;
	}

	/**
	 * 18 while a seekable (mp3) track plays, 4 for buffered (aac) chunks.
	 */
	@Override
	public int getPlayState() {
		return "mp3".equalsIgnoreCase(service.streamType) ? 18 : 4;
	}

	/**
	 * How far the track has played, 0 to 100.
	 */
	@Override
	public int getProgress() {
		int length = getPlayMode();
		// A length of 0 gives 0 instead of dividing. Multiplying in long keeps positions past
		// about 21.4 million ms from overflowing. For 30000 of 120000 ms the result is 3000000 /
		// 120000 = 25.
		return length > 0 ? (int) (getCurrentPosition() * 100L / length) : 0;
	}
}
