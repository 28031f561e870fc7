/*
 * Steps the file browser back one folder: it loads the folder on top of filelist.pathStack, sets a
 * new adapter over the refreshed files, then pops that entry.
 */
package com.peldelin.app.embedded.EmailPlugin;

import android.view.View;

import java.io.File;

final class BrowseUpClickListener implements View.OnClickListener {
	final filelist parent;
	BrowseUpClickListener(filelist context)
	{
		parent = context;
	}
	@Override
	public final void onClick(final View view) {
		String priorPath = (String) parent.pathStack.get(parent.pathStack.size() - 1);
		parent.loadFiles(priorPath);
	    parent.adapter = new FileBrowserAdapter(parent, parent.files);
	    parent.fileList.setAdapter(parent.adapter);
	    // An empty folder has no entry to take its path from.
	    if (!parent.files.isEmpty())
	    parent.currentPath = ((File) parent.files.get(0)).getParent();
	    // The bottom entry, the root pushed in onCreate, is never popped, so further presses keep
	    // reloading the root.
	    if (parent.pathStack.size() > 1) parent.pathStack.remove(parent.pathStack.size() - 1);
	}
}
