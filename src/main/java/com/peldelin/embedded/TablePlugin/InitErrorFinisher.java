/*
 * Closes the table screen; PluginHandler posts it five seconds after the initialization error
 * toast.
 */
package com.peldelin.embedded.TablePlugin;

final class InitErrorFinisher implements Runnable
{
    final PluginHandler handler;

    InitErrorFinisher ( PluginHandler h )
    {
        this.handler = h;
    }

    public void run ( )
    {
        this.handler.plugin.finish ( );
    }

};
