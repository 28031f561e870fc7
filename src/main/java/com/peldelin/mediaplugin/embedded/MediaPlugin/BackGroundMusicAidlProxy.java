/*
 * Turns each call on the music-service interface into a synchronous Binder transaction on a remote
 * object. Every call obtains a request parcel and a reply parcel and writes the interface token
 * and any arguments. It then calls transact with the method's code and rethrows any exception the
 * remote side recorded. Where a result is expected it reads an int, and it recycles both parcels
 * in a finally block. Arguments must be written in the order in which the stub's onTransact reads
 * them.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class BackGroundMusicAidlProxy implements BackGroundMusicAidl {

    /**
     * Remote object passed in by the caller; every transaction goes through it, and asBinder
     * returns it unchanged.
     */
    private IBinder binder;

    BackGroundMusicAidlProxy(IBinder remote) {
        super();
        binder = remote;
    }

    @Override
    public final void play() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The token lets the receiving side's enforceInterface reject parcels meant for
            // another interface, so stub and proxy must use the same string.
            data.writeInterfaceToken("com.peldelin.u81120p180204.embedded.MediaPlugin.BackGroundMusicAIDL");
            // Code 1 selects play in the stub; flags 0 makes the call wait for the reply instead
            // of being one-way.
            binder.transact(1, data, reply, 0);
            // Rethrows an exception that the stub recorded in the reply, so remote failures
            // surface here.
            reply.readException();
        } finally {
            // Both parcels go back to the pool even when transact or readException throws, and
            // neither may be used afterwards.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void seekTo(int position) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.peldelin.u81120p180204.embedded.MediaPlugin.BackGroundMusicAIDL");
            // The position follows the token, where the stub's case 12 reads it with readInt.
            data.writeInt(position);
            binder.transact(12, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void setSource(String source) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.peldelin.u81120p180204.embedded.MediaPlugin.BackGroundMusicAIDL");
            // writeString also carries null, so a null source reaches the stub as null.
            data.writeString(source);
            binder.transact(8, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void setTrack(String title, String url, String description, String image,
            String localPath) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.peldelin.u81120p180204.embedded.MediaPlugin.BackGroundMusicAIDL");
            // The five strings are written in the order title, url, description, image, localPath,
            // and case 7 reads them back in that order; reordering either side swaps the fields.
            data.writeString(title);
            data.writeString(url);
            data.writeString(description);
            data.writeString(image);
            data.writeString(localPath);
            binder.transact(7, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void playTrack(String title, String url, String description, String image,
            String localPath, int trackPosition) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.peldelin.u81120p180204.embedded.MediaPlugin.BackGroundMusicAIDL");
            data.writeString(title);
            data.writeString(url);
            data.writeString(description);
            data.writeString(image);
            data.writeString(localPath);
            // The position goes last, after the five strings, matching the stub's read order for
            // code 6.
            data.writeInt(trackPosition);
            binder.transact(6, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        // Returns the wrapped remote binder that asInterface was given.
        return binder;
    }

    @Override
    public final void stop() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.peldelin.u81120p180204.embedded.MediaPlugin.BackGroundMusicAIDL");
            // Codes 2 to 5 select stop, reset, pause and resume; these calls send no arguments and
            // read no result.
            binder.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void reset() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.peldelin.u81120p180204.embedded.MediaPlugin.BackGroundMusicAIDL");
            binder.transact(3, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void pause() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.peldelin.u81120p180204.embedded.MediaPlugin.BackGroundMusicAIDL");
            binder.transact(4, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void resume() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.peldelin.u81120p180204.embedded.MediaPlugin.BackGroundMusicAIDL");
            binder.transact(5, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final int getDuration() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int result;
        try {
            data.writeInterfaceToken("com.peldelin.u81120p180204.embedded.MediaPlugin.BackGroundMusicAIDL");
            // Codes 9, 10 and 11 select getDuration, getCurrentPosition and getStatus.
            binder.transact(9, data, reply, 0);
            reply.readException();
            // The result is read inside try because the reply parcel is recycled in finally.
            result = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public final int getCurrentPosition() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int result;
        try {
            data.writeInterfaceToken("com.peldelin.u81120p180204.embedded.MediaPlugin.BackGroundMusicAIDL");
            binder.transact(10, data, reply, 0);
            reply.readException();
            result = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public final int getStatus() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int result;
        try {
            data.writeInterfaceToken("com.peldelin.u81120p180204.embedded.MediaPlugin.BackGroundMusicAIDL");
            binder.transact(11, data, reply, 0);
            reply.readException();
            result = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public final int getPlayMode() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int result;
        try {
            data.writeInterfaceToken("com.peldelin.u81120p180204.embedded.MediaPlugin.BackGroundMusicAIDL");
            // Each method has its own code on both sides; getPlayState and getProgress use 14 and 15.
            binder.transact(13, data, reply, 0);
            reply.readException();
            result = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public final int getPlayState() throws RemoteException {
        return readInt(14);
    }

    @Override
    public final int getProgress() throws RemoteException {
        return readInt(15);
    }

    /**
     * Shared body for int-returning calls without arguments; the return inside try still runs
     * finally first, so the int is read before recycling.
     */
    private int readInt(int code) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.peldelin.u81120p180204.embedded.MediaPlugin.BackGroundMusicAIDL");
            binder.transact(code, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
