/*
 * When run, sets the image element's download status to FAILED and builds a message string from
 * the download task.
 */
package com.peldelin.app;

final class MarkFailedItemRunnable implements Runnable {
	private final AppBuilder activity;
	private final DownloadTask info;
	private final ImageElement item;
	
	MarkFailedItemRunnable(AppBuilder a, ImageElement i, DownloadTask di) {
		activity = a;
		item = i;
		info = di;
	}
	
	@Override
	public void run() {
		((StatusItem) item).setStatus(DownloadState.FAILED);
		String s1 = "Failed: " + this.info.getMessage();
	}
}
