/*
 * Runs five seconds after an init failure. It dismisses any progress dialog, resets loadState to
 * EMPTY and finishes the plugin.
 */
package com.peldelin.app.embedded.WebPlugin;

final class InitFailureTask implements Runnable {

    final WebPluginHandler handler;

    InitFailureTask( WebPluginHandler handler) { super(); this.handler = handler; }

	@Override
	public final void run() {
		
		if ( handler.plugin.progressDialog != null ) handler.plugin.progressDialog.dismiss();
		
		handler.plugin.loadState = LoadState.EMPTY;
		
		handler.plugin.finish();
	}
}
