package com.peldelin.app.embedded.ImagesPlugin;

final class FinishRunnable2 implements Runnable
{
		 
      final PluginHandler owner;

	
        FinishRunnable2(PluginHandler owner) {
            this.owner = owner;
        }

    @Override
    public final void run() {
        // Ends the plugin through the handler that scheduled this runnable.
        this.owner.plugin.finish();
    }
}
