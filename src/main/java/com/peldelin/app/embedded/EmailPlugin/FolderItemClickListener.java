/*
 * On a tap in the file browser, descends into the tapped entry if it is a directory: the current
 * folder goes onto pathStack for BrowseUpClickListener, the directory's contents are loaded into
 * files, and a new adapter is set; taps on files do nothing.
 */
package com.peldelin.app.embedded.EmailPlugin;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

final class FolderItemClickListener implements AdapterView.OnItemClickListener {
	final filelist parent;
	FolderItemClickListener(filelist context)
	{
		parent = context;
	}
	@Override
	public final void onItemClick(
			final AdapterView adapter, 
			final View v, 
			final int position, 
			final long duration) {
		if (((File) parent.files.get(position)).isDirectory()) 
		{
			// Read before loadFiles runs, because loadFiles clears files and the tapped entry
			// would be gone.
			parent.pathStack.add(((File) parent.files.get(position)).getParent());
			String priorPath = ((File) parent.files.get(position)).getParent();
			String name = parent.currentPath;
			parent.loadFiles(((File) parent.files.get(position)).getAbsolutePath());
		    parent.adapter = new FileBrowserAdapter(parent, parent.files);
		    parent.fileList.setAdapter(parent.adapter);
		}			
	}
}
