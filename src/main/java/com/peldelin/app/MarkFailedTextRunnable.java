/*
 * When run, builds a message from the download task and sets the text element's status to FAILED.
 */
package com.peldelin.app;

final class MarkFailedTextRunnable implements Runnable {
	private final AppBuilder activity;
	private final DownloadTask info;
	private final TextElement item;
	
	MarkFailedTextRunnable(AppBuilder a, DownloadTask d, TextElement i) {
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
