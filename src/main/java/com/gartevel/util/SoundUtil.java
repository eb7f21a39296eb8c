/*
 * Plays a short raw sound resource through a SoundPool on the music stream, raising the stream
 * volume to a floor level while it plays. playSoundRaw swaps in the new sample and tries to play
 * it at once. Loading finishes asynchronously, so a sample that is not yet ready is retried once,
 * two seconds later. The user's own volume is held in userVolume so that overlapping calls restore
 * it rather than the raised level, and it is put back five seconds after playback.
 */
package com.gartevel.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;

public class SoundUtil {
    private int sound_beep;
    private SoundPool sound_pool;
    Context mContext;

    public SoundUtil(Context context) {
        mContext = context;
        sound_pool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        sound_pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Only the load of the newest sample marks the sound ready; the status argument is
                // not checked.
                if (sampleId == sound_beep)
                    loaded = true;
            }
        });
    }

    boolean loaded = false;
    // The user's own volume while a raised one waits to be restored, else -1.
    int userVolume = -1;

    public void playSoundRaw(int resId) {
        loaded = false;
        // Only the newest sample is kept; the one before it is unloaded.
        sound_pool.unload(sound_beep);
        sound_beep = sound_pool.load(mContext, resId, 1);

        PlaySound(0);
    }

    private void PlaySound(final int iRetry) {
        if (mContext == null) {
            return;
        }
        final AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        int currentVolume;
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        final int origVolume = userVolume < 0 ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : userVolume;
        // Floor volume; for example, a maximum of 15 gives (15 + 5) / 2 = 10.
        int desiredVolume = (maxVolume + 5) / 2;

        if (origVolume < desiredVolume) {
            currentVolume = desiredVolume;
            userVolume = origVolume;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        } else
            currentVolume = origVolume;

        // Play gain relative to the stream, e.g. 10 / 15 ≈ 0.67.
        float volume = (float) currentVolume / maxVolume;
        if (loaded) {
            sound_pool.play(sound_beep, volume, volume, 10, 0, 1f);
            // Handler binds to the calling thread's Looper, so this code must run on a thread that
            // has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, origVolume, 0);
                    userVolume = -1;
                }
            }, 5000);
        } else {
            // When the sample is not ready, the raised volume is reverted at once. Only the first
            // attempt schedules a retry, so a sample still loading after two seconds is not
            // played.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, origVolume, 0);
            userVolume = -1;
            if (iRetry == 0)
                DelayPlay();
        }
    }

    private void DelayPlay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PlaySound(1);
            }
        }, 2000);
    }
}
