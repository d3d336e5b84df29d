package com.milavan.wireless.im.module.media;

import com.milavan.wireless.im.module.ILifeCircle;

/**
 * Records voice messages.
 */
public interface IAudioRecordModule extends ILifeCircle {

    /**
     * Longest recording in milliseconds; recording stops by itself then.
     */
    long DEFAULT_AUDIO_MAX_TIME = 60 * 1000L;

    /**
     * Shorter recordings are dropped as too short.
     */
    long DEFAULT_AUDIO_MIN_TIME = 1000L;

    /**
     * How often the elapsed time is reported, in milliseconds.
     */
    long DEFAULT_VOLUME_PERIOD_TIME = 1000L;

    void start(Callback callback);

    void stop();

    void cancel();

    int getVolume();

    /**
     * Result of one recording.
     */
    interface Callback {

        /**
         * The file is finished; duration in whole seconds, format such as "amr".
         */
        void onSuccess(String filePath, int duration, String format);

        /**
         * Whole seconds recorded so far.
         */
        void onProgress(int second);

        void onError(int code, String message);
    }
}
