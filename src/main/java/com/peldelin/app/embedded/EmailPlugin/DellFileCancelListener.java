/*
 * Closes the dellfile confirmation screen when cancel is pressed, leaving the attachment list
 * unchanged.
 */
package com.peldelin.app.embedded.EmailPlugin;

import android.view.View;

final class DellFileCancelListener implements View.OnClickListener {
	final dellfile parent;
	DellFileCancelListener(dellfile context)
	{
		parent = context;
	}
	@Override
	public final void onClick(final View v) {
		parent.finish();
	}
}
