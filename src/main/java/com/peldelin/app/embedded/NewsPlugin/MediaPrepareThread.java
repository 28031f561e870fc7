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

        if (player.sourceType == 2)
        {
	    filePath = player.url;
        }
        else if (player.sourceType == 1)
        {
	    filePath = player.filePath;
        }

        try
        {
            player.mediaPlayer.reset();
            player.mediaPlayer.setDataSource(filePath);
            player.mediaPlayer.prepare();
        }
        catch (Exception e)
        {
	    player.dismissProgress();
            
	    if (player.sourceType == 2)
            {
		player.scanDownload();
		player.download();
            }
        }
    }
}
