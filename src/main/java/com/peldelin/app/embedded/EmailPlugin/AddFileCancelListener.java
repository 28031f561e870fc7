/*
 * Closes the addfile confirmation screen when cancel is pressed, leaving the shared attachment
 * list unchanged.
 */
package com.peldelin.app.embedded.EmailPlugin;

import android.view.View;

final class AddFileCancelListener implements View.OnClickListener{
	final addfile parent;
	AddFileCancelListener(final addfile context)
	{
		parent = context;
	}

	@Override
	public final void onClick(final View v) {
		parent.finish();
	}
}
