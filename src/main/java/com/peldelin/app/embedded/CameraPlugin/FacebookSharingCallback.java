/*
 * Listener that, once the sharing request is done, logs the Facebook session out and then sends
 * code 1 to the sharing screen's handler. URL and I/O errors from logout are dropped, so code 1 is
 * sent even when logout fails.
 */
package com.peldelin.app.embedded.CameraPlugin;

import com.peldelin.app.embedded.CameraPlugin.sharing.request.FacebookSharingListener;

import java.io.IOException;
import java.net.MalformedURLException;

final class FacebookSharingCallback
    implements FacebookSharingListener
{

    final CameraFacebookSharing onSharingReady;

    private FacebookSharingCallback(CameraFacebookSharing camerafacebooksharing)
    {
        onSharingReady = camerafacebooksharing;
    }

    FacebookSharingCallback(CameraFacebookSharing camerafacebooksharing, byte byte0)
    {
        this(camerafacebooksharing);
    }

    public final void onRequestDone()
    {
        try
        {
            onSharingReady.session.logout(onSharingReady);
        }
        catch(MalformedURLException malformedurlexception) { }
        catch(IOException ioexception) { }
        onSharingReady.handler.sendEmptyMessage(1);
    }
}
