/*
 * Prepares the shared MediaPlayer off the main thread, from the stream URL when loadingState is 2
 * or from the downloaded file when it is 1.
 */
package com.peldelin.app.embedded.NewsPlugin;

final class MediaPrepareThread extends Thread
{
    final VideoPlayer player;

    MediaPrepareThread(VideoPlayer videoPlayer)
    {
        super();
	
        player = videoPlayer;
    }

    @Override
    public final void run()
    {
        String filePath = "";

        if (player.loadingState == 2)
        {
	    filePath = player.url;
        }
        else if (player.loadingState == 1)
        {
	    filePath = player.videoPath;
        }

        try
        {
            player.mp.reset();
            player.mp.setDataSource(filePath);
            player.mp.prepare();
        }
        catch (Exception e)
        {
	    // On failure the progress dialog is dismissed; only a failed stream falls back, by marking
	    // loading stopped and calling prefetch on the main thread.
	    player.dismissProgress();
            
	    if (player.loadingState == 2)
            {
		VideoPlayer.setLoadingStopped(player);
		// prefetch toasts and makes Handlers, so it runs on the main thread
		player.runOnUiThread(new Runnable()
		{
		    @Override
		    public final void run()
		    {
			VideoPlayer.prefetch(player);
		    }
		});
            }
        }
    }
}
