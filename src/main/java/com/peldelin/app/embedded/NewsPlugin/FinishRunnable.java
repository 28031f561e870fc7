/*
 * Runnable that closes the player activity; PlayerHandler posts it three seconds after showing the
 * invalid-link toast.
 */
package com.peldelin.app.embedded.NewsPlugin;

final class FinishRunnable implements Runnable
{
    final PlayerHandler handler;

    FinishRunnable(PlayerHandler playerHandler)
    {
        handler = playerHandler;
    }

    @Override
    public final void run()
    {
        handler.player.finish();
    }
}
