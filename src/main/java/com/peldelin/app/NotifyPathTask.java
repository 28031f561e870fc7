/*
 * Runnable that passes its stored path to onLoaded on the DownloadTask's listener; the listener is
 * read when run, not when built.
 */
package com.peldelin.app;

final class NotifyPathTask
	implements Runnable
{

	final DownloadTask owner;
	final String path;

	NotifyPathTask(DownloadTask owner, String path)
	{
		this.owner = owner;
		this.path = path;
	}

	@Override
	public void run()
	{
		final DownloadListener listener = this.owner.listener;
		final DownloadTask task = this.owner.task;

		listener.onLoaded(this.path);
	}

}
