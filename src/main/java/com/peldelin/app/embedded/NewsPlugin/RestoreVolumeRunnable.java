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
        seekListener.player.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seekListener.player.savedVolume, 0);

        try
        {
            if (seekListener.player.playState == 2)
            {
                seekListener.player.mediaPlayer.pause();
            }
        }
        catch (Exception e) { }
    }
}
