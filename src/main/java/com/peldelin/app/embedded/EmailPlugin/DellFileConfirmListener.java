/*
 * On confirm, removes the attachment at the row index dellfile received, then closes the screen.
 */
package com.peldelin.app.embedded.EmailPlugin;

import android.view.View;

final class DellFileConfirmListener implements View.OnClickListener {
	final dellfile parent;
	DellFileConfirmListener(dellfile context)
	{
		parent = context;
	}
	@Override
	public final void onClick(final View v) {
		// parseInt yields an int, so remove(int) drops by index rather than searching for an equal
		// object.
		EmailPlugin.getAttachments().remove(Integer.parseInt(parent.position));
		parent.finish();
	}
}
