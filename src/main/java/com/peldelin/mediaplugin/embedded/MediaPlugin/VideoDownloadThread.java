/*
 * Downloads mediaUrl into cacheFilePath on a background thread and reports through the video
 * handler. It posts 10 at start, 5 once the file is ready and 6 on an I/O failure.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

final class VideoDownloadThread extends Thread {
    VideoDownloadThread(VideoPlayer player) {
        this.videoPlayer = player;
    }

    public final void run() {
        try {
            int count = 0;
            URL url = new URL(this.videoPlayer.mediaUrl);
            URLConnection connection = url.openConnection();
            File file = new File(this.videoPlayer.cacheFilePath);
            this.videoPlayer.handler.sendEmptyMessage(10);
            // A cached file of exactly contentLength sends 5 and is played as it is.
            if (file.exists() && file.length() == this.videoPlayer.contentLength) {
                this.videoPlayer.handler.sendEmptyMessage(5);
                return;
            }

            VideoPlayer.resetDownloadedBytes(this.videoPlayer);
            BufferedInputStream input = new BufferedInputStream(connection.getInputStream());
            byte[] buffer = new byte[2048];
            FileOutputStream output = new FileOutputStream(file);

            // count starts at 0, so the first write is empty. Each later pass writes the bytes
            // from the previous read, and the -1 at end of stream ends the loop before any write.
            while (count != -1) {
                output.write(buffer, 0, count);
                count = input.read(buffer, 0, 2048);
                // addDownloadedChunk runs once per read, including the final -1 read.
                VideoPlayer.addDownloadedChunk(this.videoPlayer);
            }

            output.close();
            input.close();
            // 5 is sent only after both streams are closed, so the whole file is on disk when the
            // handler acts.
            this.videoPlayer.handler.sendEmptyMessage(5);
        } catch (FileNotFoundException e) {
            // FileNotFoundException is a kind of IOException, and both report 6.
            this.videoPlayer.handler.sendEmptyMessage(6);
        } catch (IOException e) {
            this.videoPlayer.handler.sendEmptyMessage(6);
        }
    }

    final VideoPlayer videoPlayer;
}
