/*
 * Runs 256 ms after a completed seek. It sets the music stream volume back to the level saved in
 * player.counter and clears muted, then pauses again if the player is paused, since the seek
 * handler had started playback.
 */
package com.peldelin.app.embedded.NewsPlugin;

import android.media.AudioManager;

final class RestoreVolumeRunnable implements Runnable
{
    final SeekCompleteListener seekListener;

    RestoreVolumeRunnable(SeekCompleteListener seekCompleteListener)
    {
        seekListener = seekCompleteListener;
    }

    @Override
    public final void run()
    {
        seekListener.player.audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, seekListener.player.counter, 0);
        seekListener.player.muted = false;

        try
        {
            if (seekListener.player.viewState == 2)
            {
                seekListener.player.mp.pause();
            }
        }
        catch (Exception e) { }
    }
}
