/*
 * On a long press in the mail screen's attachment list, opens dellfile with the pressed row's
 * index as a string extra named position, which DellFileConfirmListener later parses to remove
 * that entry.
 */
package com.peldelin.app.embedded.EmailPlugin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class DellfileLaunchListener implements AdapterView.OnItemLongClickListener {
	final EmailPlugin parent;
	DellfileLaunchListener(EmailPlugin context)
	{
		parent = context;
	}

	@Override
	public final boolean onItemLongClick(
			final AdapterView arg0, 
			final View view, 
			final int position, 
			final long id) 
	{
		final Intent intent = new Intent(
				parent, 
				dellfile.class);
		final Bundle bundle = new Bundle();
		bundle.putString("position", Integer.toString(position));

		intent.putExtras(bundle);            
		parent.startActivity(intent);
		// Returning false marks the long press as not consumed.
		return false;
	}	
}
