/*
 * Click handler for the general share button, with the same checks as email sharing: no captured
 * picture sends code 2, no connected or connecting network sends code 1, and any exception opens
 * the error dialog. When both checks pass, it offers a chooser, titled with the configured label,
 * for a send intent carrying the image file URI, its absolute path, the widget and the raw picture
 * bytes.
 */
package com.peldelin.app.embedded.CameraPlugin;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

final class StandardShareClickListener
    implements android.view.View.OnClickListener
{

    final CameraPlugin plugin;

    StandardShareClickListener(CameraPlugin cameraplugin)
    {
        plugin = cameraplugin;
    }

    public final void onClick(View view)
    {
        try
        {
            if(plugin.capturedImage != null)
            {
                ConnectivityManager connectivitymanager = (ConnectivityManager)plugin.getSystemService("connectivity");
                NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
                if(networkinfo != null && networkinfo.isConnectedOrConnecting())
                {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("peldelin/picture");
                    intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(plugin.imageFile));
                    intent.putExtra("path", plugin.imageFile.getAbsolutePath());
                    intent.putExtra("widget", plugin.widget);
                    // The extra keys path, widget and bytes are the names receivers read, so
                    // renaming any of them breaks those receivers.
                    intent.putExtra("bytes", plugin.pictureData);
                    plugin.startActivity(Intent.createChooser(intent, plugin.config.getLabel()));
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
            CameraPlugin.showErrorDialog(plugin, "CameraPlugin...standartSharingButtonClicked...", exception);
        }
    }
}
