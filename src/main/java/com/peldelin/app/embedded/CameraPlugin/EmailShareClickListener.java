/*
 * Click handler for email sharing. With a captured picture and a network that is connected or
 * connecting, it opens a send intent addressed to the configured email, with the image file
 * attached, and waits for a result under request code 1889. Otherwise it sends code 2 (no picture)
 * or code 1 (no network) to the plugin's message handler. Any exception goes to the plugin's error
 * dialog.
 */
package com.peldelin.app.embedded.CameraPlugin;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

final class EmailShareClickListener
    implements android.view.View.OnClickListener
{

    final CameraPlugin plugin;

    EmailShareClickListener(CameraPlugin cameraplugin)
    {
        plugin = cameraplugin;
    }

    public final void onClick(View view)
    {
        try
        {
            // The check is on capturedImage, but the attachment comes from imageFile; a null
            // imageFile makes Uri.fromFile throw, which ends in the error dialog.
            if(plugin.capturedImage != null)
            {
                ConnectivityManager connectivitymanager = (ConnectivityManager)plugin.getSystemService("connectivity");
                NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
                if(networkinfo != null && networkinfo.isConnectedOrConnecting())
                {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/html");
                    intent.putExtra("android.intent.extra.EMAIL", new String[] {
                        plugin.config.getEmail()
                    });
                    intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(plugin.imageFile));
                    plugin.startActivityForResult(intent, 1889);
                    return;
                } else
                {
                    plugin.messageHandler.sendEmptyMessage(1);
                    return;
                }
            } else
            {
                plugin.messageHandler.sendEmptyMessage(2);
                return;
            }
        }
        catch(Exception exception)
        {
            CameraPlugin.showErrorDialog(plugin, "CameraPlugin...emailSharingButtonClicked...", exception);
        }
    }
}
