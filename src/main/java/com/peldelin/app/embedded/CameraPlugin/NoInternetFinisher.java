/*
 * Delayed task, posted by CameraMessageHandler for code 1, that finishes the plugin after the
 * no-connection toast.
 */
package com.peldelin.app.embedded.CameraPlugin;

final class NoInternetFinisher
    implements Runnable
{

    final CameraMessageHandler handler;

    NoInternetFinisher(CameraMessageHandler cameramessagehandler)
    {
        handler = cameramessagehandler;
    }

    public final void run()
    {
        handler.plugin.finish();
    }
}
