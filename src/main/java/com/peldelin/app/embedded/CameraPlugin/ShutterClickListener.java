/*
 * Shutter button handler. While no capture is running, it sets capturing, asks the camera for a
 * JPEG delivered to the plugin's picture callback, and plays the shutter sound. Further taps are
 * ignored until capturing is cleared.
 */
package com.peldelin.app.embedded.CameraPlugin;

import android.media.MediaPlayer;
import android.view.View;

import com.peldelin.app.R;

final class ShutterClickListener
    implements android.view.View.OnClickListener
{

    final CameraPlugin plugin;

    ShutterClickListener(CameraPlugin cameraplugin)
    {
        plugin = cameraplugin;
    }

    public final void onClick(View view)
    {
        if(!plugin.capturing)
        {
            plugin.capturing = true;
            plugin.camera.takePicture(null, null, plugin.pictureCallback);
            MediaPlayer mediaplayer = MediaPlayer.create(plugin, R.raw.camera_shot_sound);
            mediaplayer.setVolume(10F, 10F);
            mediaplayer.start();
        }
    }
}
