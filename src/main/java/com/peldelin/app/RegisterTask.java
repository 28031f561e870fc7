/*
 * Runnable that, when run, passes its stored string and AppSettings to register on the
 * DownloadManager returned by getInstance(), not on the owner passed in.
 */
package com.peldelin.app;

final class RegisterTask
	implements Runnable
{

	final DownloadManager owner;
	final String listener;
	final AppSettings task;

	RegisterTask(DownloadManager owner, String listener, AppSettings task)
	{
		this.owner = owner;
		this.listener = listener;
		this.task = task;
	}

	@Override
	public void run()
	{
		final DownloadManager downloadManager = DownloadManager.getInstance();

		downloadManager.register(this.listener, this.task);
	}

}
