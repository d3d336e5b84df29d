// Stand-in for the barcode decoder SDK's (com.honeywell) default plug-in: hands each non-empty
// decode to the result listeners (with a beep and/or vibration when enabled) and ends the scan.
// The aimer and overlay-text settings are kept; this stand-in draws no overlay.
package com.honeywell.plugins.decode;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

import com.honeywell.barcode.HSMDecodeResult;
import com.honeywell.plugins.SwiftPlugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultDecodePlugin extends SwiftPlugin {

    private final List<DecodeResultListener> listeners = new CopyOnWriteArrayList<>();

    private final Context context;
    private boolean sound = true;
    private boolean vibrate = false;
    private boolean aimer = true;
    private boolean flashOnDecode = false;
    private boolean autoContrastText = false;
    private int aimerColor = 0xFFFF0000;
    private String text;
    private int textColor = 0xFFFFFFFF;

    public DefaultDecodePlugin(Context context) {
        this.context = context;
    }

    public void enableSound(boolean state) {
        sound = state;
    }

    public void enableVibrator(boolean state) {
        vibrate = state;
    }

    public void enableAimer(boolean state) {
        aimer = state;
    }

    public void enableFlash(boolean state) {
        flashOnDecode = state;
    }

    public boolean isFlashEnabled() {
        return flashOnDecode;
    }

    public void enableAutoContrastText(boolean state) {
        autoContrastText = state;
    }

    public void setAimerColor(int color) {
        aimerColor = color;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public List<DecodeResultListener> getResultListeners() {
        return listeners;
    }

    public void addResultListener(DecodeResultListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeResultListener(DecodeResultListener listener) {
        listeners.remove(listener);
    }

    public void dispose() {
        listeners.clear();
        stop();
    }

    @Override
    protected void onDecode(HSMDecodeResult[] results) {
        if (results == null || results.length == 0) {
            return;
        }
        if (sound) {
            new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80).startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        if (vibrate && context != null) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(100);
            }
        }
        for (DecodeResultListener listener : listeners) {
            listener.onHSMDecodeResult(results);
        }
        finish();
    }
}
