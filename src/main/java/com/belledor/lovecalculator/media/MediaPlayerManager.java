/*
 * Plays a counting sound and a result sound through two MediaPlayer instances created from raw
 * resources. play, stop and setInLoop drive the counting sound, playEnd drives the result sound,
 * and destroy releases both players and the SoundPool built in the constructor. Each player method
 * checks for null, so these calls do nothing when creation failed or after destroy.
 */
package com.belledor.lovecalculator.media;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import com.belledor.lovecalculator.R;

public class MediaPlayerManager {
    private static final String TAG = "MediaPlayerManager";
    private static final int STREAM_TYPE = AudioManager.STREAM_MUSIC;
    private AudioManager mAudioManager;
    private SoundPool mSoundPool;
    private static final int MAX_STREAMS = 5;
    private int mCountSound;
    private int mResultSound;
    private int streamId;

    private MediaPlayer mCountingSoundMediaPlayer;
    private MediaPlayer mResultSoundMediaPlayerEnd;

    private float mVolume;
    private float mVolumeResult;

    public MediaPlayerManager(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float actualVolume = mAudioManager.getStreamVolume(STREAM_TYPE);
        float maxVolume = mAudioManager.getStreamMaxVolume(STREAM_TYPE);
        Log.d(TAG, maxVolume + " : " + actualVolume);

        // Both levels scale with the stream's maximum step count, not its current volume: a
        // maximum of 15 gives 0.3 and 1.5.
        mVolume = 0.02F * maxVolume;
        mVolumeResult = 0.1F * maxVolume;
        Log.d(TAG, maxVolume + " : " + actualVolume + " = "  + mVolume + " = " + mVolumeResult);

        // API 21 and above use the builder with game and sonification attributes; older versions
        // fall back to the constructor on the music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attrs = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME) // USAGE_GAME
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setAudioAttributes(attrs).setMaxStreams(MAX_STREAMS);
            mSoundPool = builder.build();

        } else {
            mSoundPool = new SoundPool(MAX_STREAMS, STREAM_TYPE, 0);
        }

        // The load-complete listener starts the counting player, not a SoundPool stream.
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {
                play();
            }
        });

        mCountingSoundMediaPlayer = MediaPlayer.create(context, R.raw.potion_bubbles_brewing_loop_03);
        // MediaPlayer.create returns null on failure; if the counting player is missing, the
        // result player is never created either, so playEnd then does nothing.
        if (mCountingSoundMediaPlayer == null)
            return;

        mResultSoundMediaPlayerEnd = MediaPlayer.create(context, R.raw.healing_magic_spell_02);

    }

    public void setInLoop(boolean isInLoop) {
        if (mCountingSoundMediaPlayer != null)
            mCountingSoundMediaPlayer.setLooping(isInLoop);
    }

    public void play() {
        if (mCountingSoundMediaPlayer != null)
            mCountingSoundMediaPlayer.start();
    }

    public void stop() {
        if (mCountingSoundMediaPlayer != null)
            mCountingSoundMediaPlayer.stop();
    }

    public void playEnd() {
        if (mResultSoundMediaPlayerEnd != null) {
            mResultSoundMediaPlayerEnd.start();
        }
    }

    /**
     * Looping is cleared and playback stopped before release, and the fields are nulled so later
     * calls skip the released players. The SoundPool is released without a check because the
     * constructor always builds it, even when it returns early.
     */
    public void destroy() {
        if (mCountingSoundMediaPlayer != null) {
            mCountingSoundMediaPlayer.setLooping(false);
            mCountingSoundMediaPlayer.stop();
            mCountingSoundMediaPlayer.release();
            mCountingSoundMediaPlayer = null;
        }

        if (mResultSoundMediaPlayerEnd != null) {
            mResultSoundMediaPlayerEnd.release();
            mResultSoundMediaPlayerEnd = null;
        }
        mSoundPool.release();
    }
}
