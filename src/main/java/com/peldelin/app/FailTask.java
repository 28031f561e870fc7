/*
 * Runnable holding a DownloadManager and a DownloadTask; run builds a message from the task name,
 * then throws a RuntimeException.
 */
package com.peldelin.app;

final class FailTask
	implements Runnable
{

	final DownloadManager owner;
	final DownloadTask task;

	FailTask(DownloadManager owner, DownloadTask task)
	{
		this.owner = owner;
		this.task = task;
	}

	@Override
	public void run()
	{
		final String failMessage = "Failed: " + this.task.getName();

		throw new RuntimeException();
	}

}
