/*
 * Closes the details screen; DetailsHandler posts it five seconds after the network error toast.
 */
package com.peldelin.embedded.TablePlugin;

final class FinishRunnable implements Runnable
{
    final DetailsHandler handler;

    FinishRunnable ( DetailsHandler h )
    {
        this.handler = h;
    }

    public void run ( )
    {
        this.handler.details.finish ( );
    }

};
