package com.peldelin.mediaplugin.embedded.MediaPlugin;

/**
 * The progress ticker task periodically sends
 * a progress message to the audio player.
 */
final class ProgressTicker extends Thread
{

	/** The audio player activity. */
	final AudioPlayer player;
	
	/**
	 * Instantiates a new progress ticker.
	 * 
	 * @param player The audio player activity.
	 */
	ProgressTicker(final AudioPlayer player)
	{
		this.player = player;
	}
	
	/** The running flag. */
	private boolean running = true;
	
	@Override
	public final void run()
	{

		// About once a second, posts 1007 to the audio player's handler while the thread is not
		// interrupted.
		while(!isInterrupted())
		{
			try
			{
				sleep(1000);
				if (!isInterrupted())
				{
					player.handler.sendEmptyMessage(1007);
				}
			}
			catch (InterruptedException e)
			{
				// Sleeping clears the flag; setting it again ends the loop.
				interrupt();
			}
		}
	}
}
