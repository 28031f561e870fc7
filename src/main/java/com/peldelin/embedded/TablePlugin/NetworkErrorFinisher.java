/*
 * Closes the table screen; PluginHandler posts it five seconds after the connection error toast.
 */
package com.peldelin.embedded.TablePlugin;

final class NetworkErrorFinisher implements Runnable
{
    final PluginHandler handler;

    NetworkErrorFinisher ( PluginHandler h )
    {
        this.handler = h;
    }

    public void run ( )
    {
        this.handler.plugin.finish ( );
    }
};
