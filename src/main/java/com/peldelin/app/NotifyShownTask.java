/*
 * Runnable that calls show on the DownloadTask's listener, reading that field only when run.
 */
package com.peldelin.app;

final class NotifyShownTask
	implements Runnable
{

	final DownloadTask owner;

	NotifyShownTask(DownloadTask owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		final DownloadListener listener = this.owner.listener;
		final DownloadTask task = this.owner.task;

		listener.show();
	}

}
