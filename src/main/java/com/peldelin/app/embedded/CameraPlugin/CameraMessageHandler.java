/*
 * Turns numbered messages into actions on the plugin, run on this handler's looper thread: toasts,
 * showing share options, restarting or starting the camera, and showing the captured picture. The
 * share listeners send codes 1 and 2, and the picture callback sends 4 and 7, so those codes must
 * keep their meaning here.
 */
package com.peldelin.app.embedded.CameraPlugin;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class CameraMessageHandler extends Handler
{

    final CameraPlugin plugin;

    CameraMessageHandler(CameraPlugin cameraplugin)
    {
        plugin = cameraplugin;
    }

    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 0:
            // Code 0 shows the message, then a new Handler on this same thread finishes the plugin
            // 5000 ms later, so the toast appears before the screen closes.
            Toast.makeText(plugin, "Cannot initialize Camera plugin.", Toast.LENGTH_LONG).show();
            (new Handler()).postDelayed(new InitFailFinisher(this), 5000L);
            break;

        case 1:
            Toast.makeText(plugin, "To share data, you must have an Internet connection.", Toast.LENGTH_LONG).show();
            (new Handler()).postDelayed(new NoInternetFinisher(this), 5000L);
            break;

        case 2:
            Toast.makeText(plugin, "You must take a picture before sharing.", Toast.LENGTH_LONG).show();
            break;

        case 3:
            plugin.showShareOptions();
            break;

        case 4:
            plugin.restartCapture();
            break;

        case 5:
            plugin.initCamera();
            break;

        case 6:
            Toast.makeText(plugin, "Yuor device have no camera.", Toast.LENGTH_LONG).show();
            plugin.finish();
            break;

        case 7:
        {
            plugin.showCapturedPicture();
            // capturing is cleared here, or when the picture cannot be written, which re-enables
            // the shutter.
            plugin.capturing = false;
            break;
        }
        }
    }
}
