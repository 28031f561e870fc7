/*
 * Remote-control contract for the background music service, covering playback commands, track
 * loading and integer status queries. The stub implements it on the service side and the proxy on
 * the caller side, with each method mapped to one transaction code. Any call may throw
 * RemoteException when it crosses processes.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.os.IInterface;
import android.os.RemoteException;

public interface BackGroundMusicAidl extends IInterface {

	void play() throws RemoteException;

	void seekTo(int pos) throws RemoteException;

	void setSource(String src) throws RemoteException;

	void setTrack(String title, String url, String description,
			String image, String localPath) throws RemoteException;

	void playTrack(String title, String url, String description,
			String image, String localPath, int trackPosition)
			throws RemoteException;

	void stop() throws RemoteException;

	void reset() throws RemoteException;

	void pause() throws RemoteException;

	void resume() throws RemoteException;

	int getDuration() throws RemoteException;

	int getCurrentPosition() throws RemoteException;

	int getStatus() throws RemoteException;

	int getPlayMode() throws RemoteException;

	int getPlayState() throws RemoteException;

	int getProgress() throws RemoteException;

}
