/*
 * Streams the current track's URL on a background thread into two alternating download files. Once
 * enough bytes have arrived, it hands a finished file to one of the service's two players. All
 * state lives on the shared service: activeFileIndex picks the file being written, lastPosition
 * counts bytes, and aacState gates the handoff at 8 and ends the loop at 10; the service's handler
 * can change aacState. After the second file is handed off, the state moves to 9 and message 9 is
 * sent so the handler starts AAC playback. When the loop ends, the streams are closed and message
 * 10 is sent.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

final class AacDownloadTask implements Runnable {

    /**
     * Shared service whose fields this task reads and writes from its own thread.
     */
    final BackGroundMusicService service;

    AacDownloadTask(BackGroundMusicService musicService) {
        super();
        service = musicService;
    }

    @Override
    public final void run() {
        try {
            URL url = new URL(service.currentTrack.getUrl());
            URLConnection urlconnection = url.openConnection();
            urlconnection.connect();
            InputStream inputstream = urlconnection.getInputStream();
            if (inputstream != null) {
                // Reads go through a 16384-byte buffer, and a short read writes only count bytes.
                byte buffer[] = new byte[0x4000];
                do {
                    int count = inputstream.read(buffer);
                    // read returns -1 at end of stream, which ends the download just as aacState
                    // 10 does.
                    if (count <= 0) {
                        break;
                    }
                    // lastPosition counts the bytes downloaded since the last handoff.
                    service.lastPosition = count + service.lastPosition;
                    // Index 1 writes into download stream one; any other value writes into stream
                    // two.
                    if (service.activeFileIndex == 1) {
                        service.downloadStreamOne.write(buffer, 0, count);
                    } else {
                        service.downloadStreamTwo.write(buffer, 0, count);
                    }
                    switch (service.aacState) {
                    // The threshold below is 120000 bytes: with full 16384-byte reads, 7 reads
                    // give 114688, so 114 fails the check, and the 8th gives 131072, so 131
                    // passes.
                    case 8:
                        // enough data buffered: hand the finished file to a player
                        // and continue writing into a fresh download file
                        if (service.lastPosition / 1000L >= 120L) {
                            // A buffer file that still exists is treated as taken, so the handoff
                            // goes to whichever buffer file is absent, trying file one first.
                            if (!service.bufferFileOne.exists()) {
                                // If any step below throws, the exception is dropped and the loop
                                // keeps reading.
                                try {
                                    service.activeFileIndex = 2;
                                    service.lastPosition = 0;
                                    // Writing has already switched to file two, so the finished
                                    // file one can be moved, given to playerOne and then reopened
                                    // as an empty stream for the next round.
                                    service.moveFile(
                                            service.downloadFileOne,
                                            service.bufferFileOne);
                                    service.playerOne
                                            .playFile(service.bufferFileOne
                                                    .getAbsolutePath());
                                    if (service.downloadFileOne.exists()) {
                                        service.downloadFileOne.delete();
                                    }
                                    service.downloadStreamOne = new FileOutputStream(
                                            service.downloadFileOne);
                                } catch (Exception ignored) {

                                }
                            } else if (!service.bufferFileTwo.exists()) {
                                try {
                                    service.activeFileIndex = 1;
                                    // Writing switches back to file one before file two is moved
                                    // and handed to playerTwo.
                                    service.moveFile(
                                            service.downloadFileTwo,
                                            service.bufferFileTwo);
                                    service.playerTwo
                                            .playFile(service.bufferFileTwo
                                                    .getAbsolutePath());
                                    if (service.downloadFileTwo.exists()) {
                                        service.downloadFileTwo.delete();
                                    }
                                    service.downloadStreamTwo = new FileOutputStream(
                                            service.downloadFileTwo);
                                    // Leaving state 8 stops further handoffs in this loop, and
                                    // message 9 makes the handler call playAac.
                                    service.aacState = 9;
                                    service.handler.sendEmptyMessage(9);
                                } catch (Exception ignored) {

                                }
                            }
                        }
                        break;
                    default:
                        break;
                    } // end of switch
                } while (service.aacState != 10);
                // Reached when read hits end of stream or when aacState becomes 10, for example
                // through handler message 16.
                inputstream.close();
                service.downloadStreamOne.close();
                service.downloadStreamTwo.close();
                service.handler.sendEmptyMessage(10);
            }
        } catch (Exception exception) {
            // Errors opening or reading the stream are passed to the service's reportError with a
            // fixed location label.
            service.reportError(
                    "BackGroundMusicService.initAac().Runnable.run()",
                    exception);
        }

    }

}
