/*
 * Service-side base for the music interface: a subclass supplies the fifteen operations, and this
 * class decodes incoming Binder transactions into calls on them. asInterface gives callers a
 * usable object, either this instance when in-process or a proxy across processes. onTransact
 * checks the interface token and reads arguments in the order the proxy writes them. It then
 * invokes the method and writes an exception marker followed by any int result.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BackGroundMusicAidlStub extends Binder implements BackGroundMusicAidl {

	public BackGroundMusicAidlStub() {
		// Registering the descriptor makes queryLocalInterface on this binder return this object,
		// which asInterface relies on for in-process use.
		this.attachInterface(this, "com.peldelin.u81120p180204.embedded.MediaPlugin.BackGroundMusicAIDL");			
	}

	public static BackGroundMusicAidl asInterface(IBinder ibinder) {
		BackGroundMusicAidl aidl;

		// A null binder yields a null interface rather than a proxy.
		if (ibinder == null) {
			aidl = null;
		} else {
			IInterface iinterface = ibinder
					.queryLocalInterface("com.peldelin.u81120p180204.embedded.MediaPlugin.BackGroundMusicAIDL");

			// same process: use the local object, otherwise go through a proxy
			if (iinterface != null
					&& (iinterface instanceof BackGroundMusicAidl)) {
				// In-process, methods are called directly on the object with no parcel
				// marshalling.
				aidl = (BackGroundMusicAidl) iinterface;
			} else {
				aidl = new BackGroundMusicAidlProxy(ibinder);
			}
		}
		return aidl;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		// Stays false only when the base class also declines the code.
		boolean handled = false;
		switch (code) {
		case 1:
			// enforceInterface throws SecurityException on a token mismatch before any argument is
			// read.
			data.enforceInterface("com.peldelin.u81120p180204.embedded.MediaPlugin.BackGroundMusicAIDL");
			play();
			// The no-exception marker must precede any result, because the proxy calls
			// readException before readInt.
			reply.writeNoException();
			handled = true;
			break;
		case 2:
			data.enforceInterface("com.peldelin.u81120p180204.embedded.MediaPlugin.BackGroundMusicAIDL");
			stop();
			reply.writeNoException();
			handled = true;
			break;
		case 3:
			data.enforceInterface("com.peldelin.u81120p180204.embedded.MediaPlugin.BackGroundMusicAIDL");
			reset();
			reply.writeNoException();
			handled = true;
			break;
		case 4:
			data.enforceInterface("com.peldelin.u81120p180204.embedded.MediaPlugin.BackGroundMusicAIDL");
			pause();
			reply.writeNoException();
			handled = true;
			break;
		case 5:
			data.enforceInterface("com.peldelin.u81120p180204.embedded.MediaPlugin.BackGroundMusicAIDL");
			resume();
			reply.writeNoException();
			handled = true;
			break;
		case 6:
			data.enforceInterface("com.peldelin.u81120p180204.embedded.MediaPlugin.BackGroundMusicAIDL");
			// The six values are read in the proxy's write order: five strings, then the position.
			String trackTitle = data.readString();
			String trackUrl = data.readString();
			String trackDescription = data.readString();
			String trackImage = data.readString();
			String trackLocalPath = data.readString();
			int trackPosition = data.readInt();
			playTrack(trackTitle, trackUrl, trackDescription, trackImage, trackLocalPath, trackPosition);
			reply.writeNoException();
			handled = true;
			break;
		case 7:
			data.enforceInterface("com.peldelin.u81120p180204.embedded.MediaPlugin.BackGroundMusicAIDL");
			String title = data.readString();
			String url = data.readString();
			String description = data.readString();
			String image = data.readString();
			String localPath = data.readString();
			setTrack(title, url, description, image, localPath);
			reply.writeNoException();
			handled = true;
			break;
		case 8:
			data.enforceInterface("com.peldelin.u81120p180204.embedded.MediaPlugin.BackGroundMusicAIDL");
			String source = data.readString();
			setSource(source);
			reply.writeNoException();
			handled = true;
			break;
		case 9:
			data.enforceInterface("com.peldelin.u81120p180204.embedded.MediaPlugin.BackGroundMusicAIDL");
			int duration = getDuration();
			reply.writeNoException();
			// The int follows the marker; getDuration's value here is what the proxy's getDuration
			// returns.
			reply.writeInt(duration);
			handled = true;
			break;
		case 10:
			data.enforceInterface("com.peldelin.u81120p180204.embedded.MediaPlugin.BackGroundMusicAIDL");
			int currentPosition = getCurrentPosition();
			reply.writeNoException();
			reply.writeInt(currentPosition);
			handled = true;
			break;
		case 11:
			data.enforceInterface("com.peldelin.u81120p180204.embedded.MediaPlugin.BackGroundMusicAIDL");
			int status = getStatus();
			reply.writeNoException();
			reply.writeInt(status);
			handled = true;
			break;
		case 12:
			data.enforceInterface("com.peldelin.u81120p180204.embedded.MediaPlugin.BackGroundMusicAIDL");
			int position = data.readInt();
			seekTo(position);
			reply.writeNoException();
			handled = true;
			break;
		case 13:
			data.enforceInterface("com.peldelin.u81120p180204.embedded.MediaPlugin.BackGroundMusicAIDL");
			int playMode = getPlayMode();
			reply.writeNoException();
			reply.writeInt(playMode);
			handled = true;
			break;
		case 14:
			data.enforceInterface("com.peldelin.u81120p180204.embedded.MediaPlugin.BackGroundMusicAIDL");
			int playState = getPlayState();
			reply.writeNoException();
			reply.writeInt(playState);
			handled = true;
			break;
		case 15:
			data.enforceInterface("com.peldelin.u81120p180204.embedded.MediaPlugin.BackGroundMusicAIDL");
			int progress = getProgress();
			reply.writeNoException();
			reply.writeInt(progress);
			handled = true;
			break;
		// The framework's descriptor query is answered with the descriptor, and no token is read.
		case INTERFACE_TRANSACTION: 
			reply.writeString("com.peldelin.u81120p180204.embedded.MediaPlugin.BackGroundMusicAIDL");
			handled = true;
			break;
		default:
			// Codes not listed here go to Binder's own handling, which decides whether the
			// transaction counts as handled.
			handled = super.onTransact(code, data, reply, flags);
			break;
		}
		return handled;
	}
}
