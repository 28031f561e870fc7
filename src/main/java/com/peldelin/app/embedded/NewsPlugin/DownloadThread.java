/*
 * Downloads the video at player.url into the file at player.videoPath on a background thread and
 * reports to the player's handler: 10 when starting, 5 when the file is ready and 6 on any I/O
 * failure.
 */
package com.peldelin.app.embedded.NewsPlugin;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

final class DownloadThread extends Thread
{
    final VideoPlayer player;

    DownloadThread(VideoPlayer videoPlayer)
    {
        super();
	
        player = videoPlayer;
    }

    @Override
    public final void run()
    {
        try
        {
	    URL url = new URL(player.url);
	    URLConnection connection = url.openConnection();
	    File file = new File(player.videoPath);
	    player.handler.sendEmptyMessage(10);

	    // A file whose length equals player.pft is taken as already complete, so the download is
	    // skipped and 5 is sent at once.
	    if (file.exists() && file.length() == player.pft)
            {
		player.handler.sendEmptyMessage(5);
		return;
	    }

	    VideoPlayer.resetDownloadedBytes(player);

	    BufferedInputStream bis = new BufferedInputStream(connection.getInputStream());
	    byte[] buffer = new byte[2048];
	    int size = 0;
	    FileOutputStream output = new FileOutputStream(file);

	    // Each pass writes the previous chunk before reading the next, so the first pass writes
	    // zero bytes and the loop stops on -1 without writing it.
	    while (size != -1)
            {
		output.write(buffer, 0, size);
		size = bis.read(buffer, 0, 2048);
		VideoPlayer.addDownloadedBytes(player);
	    }

	    output.close();
	    bis.close();

	    player.handler.sendEmptyMessage(5);
        }
        catch (FileNotFoundException e)
        {
	    player.handler.sendEmptyMessage(6);
        }
        catch (IOException e)
        {
	    player.handler.sendEmptyMessage(6);
        }
    }
}
