/*
 * When the user cancels the table screen's loading dialog, sends the finish message so the dialog
 * is dismissed and the screen closes.
 */
package com.peldelin.embedded.TablePlugin;

import android.content.DialogInterface;

final class PluginCancelListener implements DialogInterface.OnCancelListener
{
	final TablePlugin plugin;

	PluginCancelListener ( TablePlugin p )
	{
		this.plugin = p;
	}

	@Override
	public void onCancel ( DialogInterface dialog )
	{
		plugin.handler.sendEmptyMessage ( 5 ); // MSG_FINISH
	}
};
