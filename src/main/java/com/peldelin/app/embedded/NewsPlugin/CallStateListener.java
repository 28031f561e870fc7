/*
 * Pauses the video player when an incoming call starts ringing, using the same icon change, pause
 * and state change as the play/pause button; off-hook and idle transitions change nothing.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.peldelin.app.R;

final class CallStateListener extends PhoneStateListener
{
    final VideoPlayer player;

    CallStateListener(VideoPlayer videoPlayer)
    {
	super();
	
	player = videoPlayer;
    }

    @Override
    public final void onCallStateChanged (int state, String incomingNumber)
    {
	switch (state)
        {
	    case TelephonyManager.CALL_STATE_RINGING:
		// Only a playing player (viewState 1) is paused; one that is already paused is left alone.
		if (player.viewState == 1)
                {
		    player.btnPlay.setImageResource(R.drawable.icon_play);
		    player.mp.pause();
		    player.viewState = 2;
		}
		
		break;
		
	    case TelephonyManager.CALL_STATE_OFFHOOK:
		break;
		
	    case TelephonyManager.CALL_STATE_IDLE:
		break;
	}
    }
}
