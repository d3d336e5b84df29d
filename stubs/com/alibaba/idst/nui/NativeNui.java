package com.alibaba.idst.nui;

/**
 * Plain stand-in for the native speech-recognition engine (a native SDK with a cloud recogniser,
 * not available here). It opens the caller's microphone on startDialog, reads audio while the
 * dialog runs, and on stopDialog pauses the microphone (the caller keeps it for the next dialog)
 * and reports an ASR error, since nothing can be recognised.
 */
public class NativeNui {
    /** Error code reported when a dialog ends: no recogniser is available. */
    public static final int ERROR_NO_RECOGNIZER = 240999;

    private INativeNuiCallback callback;
    private volatile boolean running;
    private Thread reader;

    public int initialize(INativeNuiCallback callback, String params, Constants.LogLevel level, boolean saveLog) {
        this.callback = callback;
        return 0;
    }

    public int setParams(String params) {
        return 0;
    }

    public synchronized int startDialog(Constants.VadMode mode, String dialogParams) {
        if (callback == null || running) {
            return -1;
        }
        running = true;
        callback.onNuiAudioStateChanged(Constants.AudioState.STATE_OPEN);
        reader = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[2560];
                while (running) {
                    if (callback.onNuiNeedAudioData(buffer, buffer.length) < 0) {
                        break;
                    }
                }
            }
        }, "NativeNui");
        reader.start();
        return 0;
    }

    public synchronized int stopDialog() {
        if (!running) {
            return -1;
        }
        running = false;
        try {
            reader.join(500);
        } catch (InterruptedException ignored) {
        }
        callback.onNuiAudioStateChanged(Constants.AudioState.STATE_PAUSE);
        callback.onNuiEventCallback(Constants.NuiEvent.EVENT_ASR_ERROR, ERROR_NO_RECOGNIZER, 0, null, null);
        return 0;
    }
}
