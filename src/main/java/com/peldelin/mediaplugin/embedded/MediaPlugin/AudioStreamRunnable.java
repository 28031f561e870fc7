/*
 * Downloads the current track in the background into two alternating files, which are handed to
 * two buffer players in turn. Each read of up to 16384 bytes is appended to download1Stream or
 * download2Stream, chosen by activeDownloadIndex. While networkRetryState is 8, a file with enough
 * bytes is copied to its buffer file, played, and its download file restarted empty. Once both
 * buffer files exist, the runnable sets state 9 and posts 9. The loop ends at end of stream or
 * when networkRetryState becomes 10, then posts 10. Any exception posts 17.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

final class AudioStreamRunnable implements Runnable {
    AudioStreamRunnable(AudioPlayer player) {
        this.audioPlayer = player;
    }

    public final void run() {
        try {
            // trackPosition must index playlistItems. A bad index or a malformed URL lands in the
            // outer catch and posts 17.
            URL url = new URL(this.audioPlayer.playlistItems.get(this.audioPlayer.trackPosition).getUrl());
            URLConnection connection = url.openConnection();
            connection.connect();
            InputStream input = connection.getInputStream();
            if (input != null) {
                byte[] buffer = new byte[16384];
                AudioPlayer player = this.audioPlayer;

                do {
                    int read = input.read(buffer);
                    // A read of 0 or -1 ends the loop, so end of stream also reaches the
                    // close-and-post-10 step below.
                    if (read <= 0) {
                        break;
                    }

                    // lastPosition counts the bytes received since the last hand-off.
                    player.lastPosition += read;
                    // activeDownloadIndex 1 writes the first download file, and any other value
                    // writes the second.
                    if (player.activeDownloadIndex == 1) {
                        player.download1Stream.write(buffer, 0, read);
                    } else {
                        player.download2Stream.write(buffer, 0, read);
                    }

                    switch (player.networkRetryState) {
                        case 8:
                            // Rotation needs at least 120000 bytes in the file being handed off.
                            if (player.lastPosition / 1000L >= 120L) {
                                // The first buffer file is filled first, and the second only once
                                // the first exists. When both exist, nothing rotates and bytes
                                // keep accumulating in the current download file.
                                if (!player.buffer1File.exists()) {
                                    try {
                                        // The index is switched before copying, so the next chunk
                                        // goes to the second file while the first is copied and
                                        // played.
                                        player.activeDownloadIndex = 2;
                                        player.lastPosition = 0;
                                        player.copyFile(player.download1File, player.buffer1File);
                                        player.bufferPlayer1.playFile(player.buffer1File.getAbsolutePath());
                                        if (player.download1File.exists()) {
                                            player.download1File.delete();
                                        }

                                        // A new FileOutputStream recreates download1File empty,
                                        // ready for its next turn.
                                        player.download1Stream = new FileOutputStream(player.download1File);
                                    } catch (Exception e) {
                                        // A failed copy, play or reopen is ignored.
                                        // activeDownloadIndex has already switched, so writing
                                        // continues to the other file.
                                        ;
                                    }
                                } else if (!player.buffer2File.exists()) {
                                    try {
                                        // Writes return to the first file while the second is
                                        // copied and played.
                                        player.activeDownloadIndex = 1;
                                        player.copyFile(player.download2File, player.buffer2File);
                                        player.bufferPlayer2.playFile(player.buffer2File.getAbsolutePath());
                                        if (player.download2File.exists()) {
                                            player.download2File.delete();
                                        }

                                        player.download2Stream = new FileOutputStream(player.download2File);
                                        // Leaving state 8 ends rotation, and message 9 makes
                                        // AudioPlayerHandler run startBufferPlayer.
                                        player.networkRetryState = 9;
                                        player.handler.sendEmptyMessage(9);
                                    } catch (Exception e) {
                                        ;
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } while (player.networkRetryState != 10);

                input.close();
                // Closing both download streams requires that both were open before this runnable
                // started.
                player.download1Stream.close();
                player.download2Stream.close();
                // Message 10 makes AudioPlayerHandler run checkNetwork.
                player.handler.sendEmptyMessage(10);
            }
        } catch (Exception e) {
            // 17 reports that the stream cannot be opened.
            this.audioPlayer.handler.sendEmptyMessage(17);
        }
    }

    /**
     * Activity whose download files, streams, counters and handler this runnable shares.
     */
    final AudioPlayer audioPlayer;
}
