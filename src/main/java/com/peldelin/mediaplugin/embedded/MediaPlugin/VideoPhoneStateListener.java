package com.peldelin.mediaplugin.embedded.MediaPlugin;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.peldelin.app.R;

final class VideoPhoneStateListener extends PhoneStateListener {
    VideoPhoneStateListener(VideoPlayer player) {
        this.videoPlayer = player;
    }

    public final void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            // The missing break falls into an empty default, so it has no effect.
            case TelephonyManager.CALL_STATE_RINGING:
                // Pause playback while the phone is ringing
                if (this.videoPlayer.playState == 1) {
                    this.videoPlayer.playButton.setImageResource(R.drawable.icon_play);
                    this.videoPlayer.mediaPlayer.pause();
                    this.videoPlayer.playState = 2;
                }
            default:
        }
    }

    final VideoPlayer videoPlayer;
}
