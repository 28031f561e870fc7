/*
 * Runnable whose run does nothing; it keeps the AppBuilder passed to its constructor.
 */
package com.peldelin.app;

/**
 * Runnable that does nothing
 */
final class EmptyRunnable implements Runnable
{
    final AppBuilder builder;

    EmptyRunnable(AppBuilder appbuilder)
    {
        builder = appbuilder;
    }

    @Override
    public final void run()
    {
    }
}
