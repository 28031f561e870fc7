/*
 * Delayed task, posted by CameraMessageHandler for code 0, that finishes the plugin after the
 * init-failure toast.
 */
package com.peldelin.app.embedded.CameraPlugin;

final class InitFailFinisher
    implements Runnable
{

    final CameraMessageHandler handler;

    InitFailFinisher(CameraMessageHandler cameramessagehandler)
    {
        handler = cameramessagehandler;
    }

    public final void run()
    {
        handler.plugin.finish();
    }
}
