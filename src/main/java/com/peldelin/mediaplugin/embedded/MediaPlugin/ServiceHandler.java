/*
 * Runs the background music service's commands on the thread whose looper it was created on,
 * dispatching each message's what code to a service method. Codes 0 and 1 show a toast and stop
 * the service five seconds later. Code 16 ends the AAC download loop by setting aacState to 10
 * before stopping and reinitialising AAC. Code 17 shows a toast and releases the stream server and
 * media player. Codes not listed do nothing here.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ServiceHandler extends Handler {

    final BackGroundMusicService service;

    ServiceHandler(BackGroundMusicService musicService) {
        super();
        service = musicService;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 0:
            Toast.makeText(service,
                    "Cannot initialize Media plugin.", Toast.LENGTH_LONG).show();
            // A new Handler on this thread runs the stop task after 5000 ms, so the toast appears
            // before stopSelf.
            Handler handler = new Handler();
            handler.postDelayed(new StopServiceOnInitFailure(this),
                    5000L);
            break;
        case 1:
            Toast.makeText(service,
                    "To retrieve data, you must have an Internet connection."
                    , Toast.LENGTH_LONG).show();
            Handler networkHandler = new Handler();
            networkHandler.postDelayed(new StopServiceOnNetworkFailure(this),
                    5000L);
            break;
        case 15:
            service.changeBuffer();
            break;
        case 5:
            service.initPlayer();
            break;
        case 6:
            // Both type checks run, and playerState becomes 6 whichever one matched.
            if (service.streamType.equalsIgnoreCase("mp3")) {
                service.playMp3();
            }
            if (service.streamType.equalsIgnoreCase("aac")) {
                service.playAac();
            }
            service.playerState = 6;
            break;

        case 2:
            service.stopSelf();
            break;
        case 4:
            service.checkStreamType();
            break;
        case 9:
            service.playAac();
            break;
        case 10:
            service.stopAac();
            break;
        case 16:
            // Setting 10 first makes the download loop exit, close its streams and send message 10
            // itself.
            service.aacState = 10;
            service.stopAac();
            service.initAac();
            break;
        case 8:
            service.initAac();
            break;
        case 17:
            Toast.makeText(service,
                    "Cannot open Media Stream.", Toast.LENGTH_LONG).show();
            // The reference is cleared after stop, so later null checks see no server.
            if (service.streamServer != null) {
                service.streamServer.stop();
                service.streamServer = null;
            }
            if (service.mediaPlayer != null) {
                service.mediaPlayer.release();
            }
            break;
        }

        super.handleMessage(message);
    }

}
