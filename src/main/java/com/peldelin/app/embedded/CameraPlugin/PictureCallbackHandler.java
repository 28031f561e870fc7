/*
 * Camera callback that stores the JPEG bytes on the plugin and writes them to image.jpg in the
 * photo directory. On success it sends code 7 to show the picture and moves to SHARING. On a write
 * error it clears capturing and sends code 4 to restart capture. The camera is released on both
 * paths.
 */
package com.peldelin.app.embedded.CameraPlugin;

import android.hardware.Camera;

import java.io.File;
import java.io.FileOutputStream;

final class PictureCallbackHandler
    implements Camera.PictureCallback
{

    final CameraPlugin plugin;

    PictureCallbackHandler(CameraPlugin cameraplugin)
    {
        plugin = cameraplugin;
    }

    public final void onPictureTaken(byte abyte0[], Camera camera)
    {
        plugin.pictureData = abyte0;
        plugin.imageFile = new File((new StringBuilder()).append(plugin.photoDirectory).append("/").append("image.jpg").toString());
        if(plugin.imageFile != null)
        {
            // mkdirs creates the parent directories plus a directory at the image path itself,
            // which the delete below removes. If a file is already there, mkdirs leaves it and the
            // delete removes the old picture.
            plugin.imageFile.mkdirs();
            if(plugin.imageFile.exists())
                plugin.imageFile.delete();
            try
            {
                FileOutputStream fileoutputstream = new FileOutputStream(plugin.imageFile);
                fileoutputstream.write(abyte0);
                fileoutputstream.close();
                // The camera is released and SHARING set only after the write succeeds.
                camera.release();
                plugin.messageHandler.sendEmptyMessage(7);
                plugin.state = CameraState.SHARING;
            }
            catch(Exception exception)
            {
                // The picture is lost; the camera starts again so the shutter can take another.
                camera.release();
                plugin.capturing = false;
                plugin.messageHandler.sendEmptyMessage(4);
            }
        }
    }
}
