/*
 * Retry button handler that calls restartCapture, the same action CameraMessageHandler takes for
 * code 4.
 */
package com.peldelin.app.embedded.CameraPlugin;

import android.view.View;

final class RetryClickListener
    implements android.view.View.OnClickListener
{

    final CameraPlugin plugin;

    RetryClickListener(CameraPlugin cameraplugin)
    {
        plugin = cameraplugin;
    }

    public final void onClick(View view)
    {
        plugin.restartCapture();
    }
}
