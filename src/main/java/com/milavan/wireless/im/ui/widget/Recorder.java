package com.milavan.wireless.im.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.milavan.wireless.im.module.media.IAudioRecordModule;
import com.milavan.wireless.im.support.Supplier;
import com.milavan.wireless.im.ui.R;

/**
 * Hold-to-talk: pressing the record button starts the recorder module and shows the record
 * panel, sliding up past the button marks the recording for cancelling, and letting go stops it
 * (or cancels it). A finished recording is handed to the finish listener.
 */
public class Recorder implements RecordButton.Callback {

    private static final long VOLUME_PERIOD = 100;

    private final Context context;
    private final Supplier<IAudioRecordModule> moduleSupplier;
    private final RecordDialog dialog;
    private final RecordButton button;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private onRecordFinish onRecordFinish;
    private boolean recording;
    private boolean cancelMode;

    private final Runnable volumeTask = new Runnable() {
        @Override
        public void run() {
            IAudioRecordModule module = moduleSupplier.get();
            if (recording && module != null) {
                if (dialog != null) {
                    dialog.setVolume(module.getVolume());
                }
                handler.postDelayed(this, VOLUME_PERIOD);
            }
        }
    };

    public Recorder(Context context, Supplier<IAudioRecordModule> moduleSupplier, RecordDialog dialog, RecordButton button) {
        this.context = context;
        this.moduleSupplier = moduleSupplier;
        this.dialog = dialog;
        this.button = button;
        if (button != null) {
            button.setCallback(this);
        }
    }

    public void setOnRecordFinish(onRecordFinish onRecordFinish) {
        this.onRecordFinish = onRecordFinish;
    }

    @Override
    public void onTouchDown() {
        IAudioRecordModule module = moduleSupplier.get();
        if (module == null || recording) {
            return;
        }
        recording = true;
        cancelMode = false;
        if (dialog != null) {
            dialog.show();
        }
        module.start(new IAudioRecordModule.Callback() {
            @Override
            public void onSuccess(final String filePath, final int duration, final String format) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onRecordFinish != null) {
                            onRecordFinish.onFinish(filePath, duration, format);
                        }
                    }
                });
            }

            @Override
            public void onProgress(int second) {
            }

            @Override
            public void onError(int code, final String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        Toast.makeText(context, context.getString(R.string.im_record_failed) + message,
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        handler.postDelayed(volumeTask, VOLUME_PERIOD);
    }

    /**
     * Coordinates are relative to the button; above its top edge means cancel.
     */
    @Override
    public void onTouchMove(float x, float y) {
        if (!recording) {
            return;
        }
        boolean cancel = y < 0;
        if (cancel != cancelMode) {
            cancelMode = cancel;
            if (dialog != null) {
                dialog.setCancelMode(cancel);
            }
        }
    }

    @Override
    public void onTouchUp(boolean longPressed) {
        if (!recording) {
            return;
        }
        IAudioRecordModule module = moduleSupplier.get();
        boolean cancel = cancelMode;
        finish();
        if (module == null) {
            return;
        }
        if (cancel) {
            module.cancel();
        } else {
            module.stop();
        }
    }

    /**
     * Drops a recording in progress.
     */
    public void cancel() {
        if (!recording) {
            return;
        }
        finish();
        IAudioRecordModule module = moduleSupplier.get();
        if (module != null) {
            module.cancel();
        }
    }

    private void finish() {
        recording = false;
        cancelMode = false;
        handler.removeCallbacks(volumeTask);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface onRecordFinish {

        /**
         * The recorded file, its length in seconds and its format.
         */
        void onFinish(String outUrl, int second, String fileName);
    }
}
