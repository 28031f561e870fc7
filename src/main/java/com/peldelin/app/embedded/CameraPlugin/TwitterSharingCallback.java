/*
 * Login listener for Twitter sharing. A received token sends code 1 and a failure sends code 2 to
 * the sharing handler; TwitterMessageHandler maps these codes to starting the upload and
 * finishing.
 */
package com.peldelin.app.embedded.CameraPlugin;

import com.peldelin.app.embedded.CameraPlugin.twitter.TwitterSharingListener;

final class TwitterSharingCallback
    implements TwitterSharingListener
{

    final CameraTwitterSharing sharing;

    TwitterSharingCallback(CameraTwitterSharing cameratwittersharing)
    {
        sharing = cameratwittersharing;
    }

    public final void onFailure()
    {
        sharing.handler.sendEmptyMessage(2);
    }

    public final void onTokenReceived(String s)
    {
        sharing.twitterSession.getUsername().equals("");
        sharing.handler.sendEmptyMessage(1);
    }
}
