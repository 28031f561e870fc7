/*
 * When run, builds a message from the download task and sets the link element's status to FAILED.
 */
package com.peldelin.app;

final class MarkFailedLinkRunnable implements Runnable {
	private final AppBuilder activity;
	private final DownloadTask info;
	private final LinkElement item;
	
	MarkFailedLinkRunnable(AppBuilder a, DownloadTask d, LinkElement i) {
		activity = a;
		info = d;
		item = i;
	}
	
	@Override
	public void run() {
		String s1 = "Failed: " + this.info.getMessage();
		((StatusItem) item).setStatus(DownloadState.FAILED);
	}
}
