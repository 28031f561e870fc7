/*
 * Runnable that calls hide on the DownloadTask's listener, reading that field only when run.
 */
package com.peldelin.app;

final class NotifyHiddenTask
	implements Runnable
{

	final DownloadTask owner;

	NotifyHiddenTask(DownloadTask owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		final DownloadListener listener = this.owner.listener;
		final DownloadTask task = this.owner.task;

		listener.hide();
	}

}
