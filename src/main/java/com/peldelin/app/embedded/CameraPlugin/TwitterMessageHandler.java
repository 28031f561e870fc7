/*
 * Runs the Twitter sharing steps on this handler's thread: code 1 starts the upload, code 2
 * finishes the sharing screen, and any other code is ignored.
 */
package com.peldelin.app.embedded.CameraPlugin;

import android.os.Handler;
import android.os.Message;

final class TwitterMessageHandler extends Handler
{

    final CameraTwitterSharing sharing;

    TwitterMessageHandler(CameraTwitterSharing cameratwittersharing)
    {
        sharing = cameratwittersharing;
    }

    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        default:
            break;

        case 1:
            sharing.startUpload();
            break;

        case 2:
            sharing.finish();
            break;
        }
    }
}
