/*
 * Pauses and resumes the service's playback as phone call state changes. It uses mediaPlayer when
 * the stream type is mp3 and playerOne when it is aac. Both branches act only while the service's
 * playerState is 6, and errors go to the service's reportError.
 */
package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class CallStateListener extends PhoneStateListener {

    /**
     * Shared service whose players, stream type and state this listener reads.
     */
    final BackGroundMusicService service;

    CallStateListener(BackGroundMusicService musicService) {
        super();
        service = musicService;
    }

    @Override
    public final void onCallStateChanged(int state, String phoneNumber) {
        switch (state) {
        case TelephonyManager.CALL_STATE_IDLE:
            // call ended: resume playback that was paused
            try {
                // Ringing leaves playerState at 6, so the later idle event still passes this
                // check.
                if (service.playerState == 6) {
                    // equalsIgnoreCase matches "MP3" and "mp3" alike.
                    if (service.streamType.equalsIgnoreCase("mp3")) {
                        service.mediaPlayer.start();
                        service.playerState = 6;
                        // break leaves the whole switch, so the aac branch is not tried after mp3.
                        break;
                    }
                    if (service.streamType.equalsIgnoreCase("aac")) {
                        service.playerOne.resume();
                        service.playerState = 6;
                        break;
                    }
                }
            }
            catch (Exception exception) {
                service.reportError(
                        "BackGroundMusicService.TelephonyManager.onCallStateChanged()",
                        exception);
            }
            break;
        // Other states, such as off-hook, match no case and are ignored.
        case TelephonyManager.CALL_STATE_RINGING:
            // incoming call: pause playback
            try {
                if (service.playerState == 6) {
                    if (service.streamType.equalsIgnoreCase("mp3")) {
                        service.mediaPlayer.pause();
                        break;
                    }
                    if (service.streamType.equalsIgnoreCase("aac")) {
                        service.playerOne.pause();
                    }
                }
            }
            catch (Exception exception) {
                service.reportError(
                        "BackGroundMusicService.TelephonyManager.onCallStateChanged()",
                        exception);
            }
            break;
        } // end of switch block
    }

}
