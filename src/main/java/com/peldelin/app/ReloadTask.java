package com.peldelin.app;

/**
 * Runs a deferred action on the app builder, ignoring any failure
 */
final class ReloadTask implements Runnable {
    final AppHolder holder;

    ReloadTask(AppHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        // Any Exception from the builder call is swallowed, so this task never throws one.
        try {
            holder.builder.refresh();
        } catch(Exception e) {}
    }
}
