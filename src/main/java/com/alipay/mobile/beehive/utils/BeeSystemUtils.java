package com.alipay.mobile.beehive.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.WindowManager;

/**
 * The player's system helpers on its activity: audio focus with a listener told of loss and gain,
 * the window brightness and the music volume as 0-100 values moved by drag distances, and the
 * immersive hiding of the navigation bar.
 */
public class BeeSystemUtils {
    /** How many pixels of drag move a value by one percent. */
    private static final int PIXELS_PER_PERCENT = 5;

    public interface OnAudioFocusChangedListener {
        void onAudioFocusLost();

        void onAudioFocusGained();
    }

    private final Activity mActivity;
    private final AudioManager mAudioManager;
    private final AudioManager.OnAudioFocusChangeListener mFocusListener;
    private float mBrightnessPercent = -1f;
    private float mVolumeRest;

    public BeeSystemUtils(Activity activity, final OnAudioFocusChangedListener listener) {
        mActivity = activity;
        mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        mFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                if (listener == null) {
                    return;
                }
                if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                    listener.onAudioFocusGained();
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS
                        || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    listener.onAudioFocusLost();
                }
            }
        };
    }

    public boolean requestAudioFocus() {
        return mAudioManager != null && mAudioManager.requestAudioFocus(mFocusListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonAudioFocus() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mFocusListener);
        }
    }

    /** Moves the window brightness by the drag distance; returns the new brightness, 0-100. */
    public int adjustBrightness(int distance) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        if (mBrightnessPercent < 0f) {
            // The window follows the system until first set; start from the middle then.
            mBrightnessPercent = lp.screenBrightness < 0f ? 50f : lp.screenBrightness * 100f;
        }
        mBrightnessPercent = Math.max(0f, Math.min(100f, mBrightnessPercent + (float) distance / PIXELS_PER_PERCENT));
        lp.screenBrightness = Math.max(0.01f, mBrightnessPercent / 100f);
        mActivity.getWindow().setAttributes(lp);
        return (int) mBrightnessPercent;
    }

    /** Moves the music volume by the drag distance; returns the new volume, 0-100. */
    public int adjustVolume(int distance) {
        if (mAudioManager == null) {
            return 0;
        }
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (max <= 0) {
            return 0;
        }
        float percent = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100f / max
                + mVolumeRest + (float) distance / PIXELS_PER_PERCENT;
        percent = Math.max(0f, Math.min(100f, percent));
        int volume = Math.round(percent * max / 100f);
        // What falls between two volume steps is kept for the next drag step.
        mVolumeRest = percent - volume * 100f / max;
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        return (int) percent;
    }

    public static void hideNavigationBar(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
