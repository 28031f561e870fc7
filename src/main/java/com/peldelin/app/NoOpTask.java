/*
 * Runnable bound to a DownloadManager; its run does nothing.
 */
package com.peldelin.app;

final class NoOpTask
	implements Runnable
{

	final DownloadManager owner;

	NoOpTask(DownloadManager owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
	}

}
