package com.milavan.vibrator;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;

import com.milavan.minisdk.MiniConfig;

/**
 * Vibration for pages: a pattern of off/on durations in ms, repeated from index repeat (-1 plays
 * it once), and cancel.
 */
public class VibratorManager {

    private static final VibratorManager INSTANCE = new VibratorManager();

    public static VibratorManager getInstance() {
        return INSTANCE;
    }

    public boolean open(long[] pattern, int repeat) {
        Vibrator vibrator = vibrator();
        if (vibrator == null || !vibrator.hasVibrator() || pattern == null || pattern.length == 0
                || repeat >= pattern.length) {
            return false;
        }
        vibrator.vibrate(pattern, repeat);
        return true;
    }

    public boolean cancel() {
        Vibrator vibrator = vibrator();
        if (vibrator == null) {
            return false;
        }
        vibrator.cancel();
        return true;
    }

    private Vibrator vibrator() {
        Application app = MiniConfig.getInstance().getApplication();
        return app == null ? null : (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
    }
}
