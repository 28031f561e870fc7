/*
 * When the user cancels the details progress dialog, sends the finish message so the details
 * handler dismisses the dialog and closes the screen.
 */
package com.peldelin.embedded.TablePlugin;

import android.content.DialogInterface;

final class DetailsCancelListener implements DialogInterface.OnCancelListener
{
	final TableDetails details;

	DetailsCancelListener ( TableDetails d )
	{
		this.details = d;
	}

	@Override
	public void onCancel ( DialogInterface dialog )
	{
		details.handler.sendEmptyMessage ( 5 ); // MSG_FINISH
	}
};
