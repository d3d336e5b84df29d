/*
 * Records microphone audio into an MPEG-4/AAC file and reports the outcome through a Callback.
 * Start, stop, cancel, the max-length timeout and the periodic progress tick all run as tasks on
 * one HandlerThread created in initialize, so isStart, mRecorder and audioFile change only on that
 * thread, in posting order. initialize must run first: it sets the time limits, starts the thread
 * and picks the cache directory. A start queues recorder setup, then the timeout and the progress
 * loop; stopRecord or the cancel task removes both and ends the recording.
 */
package com.milavan.wireless.im.module.media;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.module.storage.IFileStorageModule;

import java.io.File;
import java.io.IOException;
import java.util.Map;

class AudioRecordModule implements IAudioRecordModule {
    private static final String TAG = AudioRecordModule.class.getSimpleName();

    /**
     * Null until initialize runs and again after recycle's task runs; start and cancel do nothing
     * while it is null.
     */
    private Handler mHandler;
    private MediaRecorder mRecorder;
    private Callback mCallback;
    /**
     * True only between a successful MediaRecorder.start and the next stop or cancel; stopRecord
     * and cancel skip teardown while it is false.
     */
    private boolean isStart = false;
    /**
     * File of the current or last recording; deleteFile removes the file but leaves this reference
     * set.
     */
    private File audioFile;
    private String mCachePath;
    /**
     * Holds System.currentTimeMillis() taken just before the recorder starts; elapsed time is the
     * current time minus this value.
     */
    private long mDuration = 0;
    /**
     * These three limits are in milliseconds: maximum length before the timeout stops recording,
     * minimum length for a success, and the progress tick interval.
     */
    private long mMaxRecordTime;
    private long mMinRecordTime;
    private long mVolumnPeriodTime;

    private IFileStorageModule mFileStorageModule = null;

    public static final String AUDIO_RECORD_PATH = "tmp_audio_record";
    public final static String AUDIO_FILE_FORMAT = ".mp4";

    @Override
    public boolean initialize(Map<String, Object> arg) {
        // Defaults are set first so each key missing from arg keeps its default; only values boxed
        // as Long are taken, so an Integer such as 60000 is ignored.
        mMaxRecordTime = DEFAULT_AUDIO_MAX_TIME;
        mMinRecordTime = DEFAULT_AUDIO_MIN_TIME;
        mVolumnPeriodTime = DEFAULT_VOLUME_PERIOD_TIME;
        if (arg != null && arg.size() > 0) {
            Object currentObject = arg.get("audioMaxTime");
            if (currentObject != null && currentObject instanceof Long) {
                this.mMaxRecordTime = (Long) currentObject;
            }

            currentObject = arg.get("audioMinTime");
            if (currentObject != null && currentObject instanceof Long) {
                this.mMinRecordTime = (Long) currentObject;
            }

            currentObject = arg.get("volumePeriodTime");
            if (currentObject != null && currentObject instanceof Long) {
                this.mVolumnPeriodTime = (Long) currentObject;
            }
        }

        // Each call starts a new thread whose looper runs all recorder tasks posted through
        // mHandler one at a time.
        HandlerThread mHandlerThread = new HandlerThread("AudioRecorderImpl");
        mHandlerThread.start();
        this.mHandler = new Handler(mHandlerThread.getLooper());

        mFileStorageModule = IMServiceEngine.getInstance().getFileStorageModule();

        // Must follow the storage module lookup, because initCachePath calls into
        // mFileStorageModule.
        this.initCachePath();

        return true;
    }

    /**
     * Picks <external storage>/imclient/tmp_audio_record when SD storage is writable, else <files
     * dir>/<package name>/tmp_audio_record, and asks the storage module to create it.
     */
    private void initCachePath() {
        Log.d(AudioRecordModule.TAG, "initCachePath...");
        boolean foundCard = mFileStorageModule.isSDStorageWritable();
        if (foundCard) {
            mCachePath = Environment.getExternalStorageDirectory() + File.separator + "imclient";
            mCachePath += File.separator;
            mCachePath += AUDIO_RECORD_PATH;
        } else {
            mCachePath = IMServiceEngine.getInstance().getGlobalContext().getFilesDir().getAbsolutePath();
            mCachePath += File.separator;
            mCachePath += IMServiceEngine.getInstance().getGlobalContext().getPackageName();
            mCachePath += File.separator;
            mCachePath += AUDIO_RECORD_PATH;
        }
        mFileStorageModule.createDirectory(mCachePath);
    }

    /**
     * Makes dirPath if missing, then creates an empty file there whose name starts with record_,
     * the current millis and .mp4, with createTempFile adding a generated part. Returns null on
     * IOException, which start reports as createAudioFile fail.
     */
    public static File createAudioFile(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        File result = null;
        try {
            result = File.createTempFile("record_" + System.currentTimeMillis() + AudioRecordModule.AUDIO_FILE_FORMAT, "", file);
        } catch (IOException e) {
            Log.w("IM_RECORD", "createAudioFile", e);
        }
        return result;
    }

    @Override
    public void start(final Callback callback) {
        // The callback is stored before the handler check, so after recycle the call only replaces
        // the callback and nothing is reported.
        this.mCallback = callback;
        if (this.mHandler == null) {
            return;
        }
        // A new file is created on the handler thread only when no recording is running, so
        // audioFile, which stop and delete act on, is not replaced mid-recording.
        this.mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (AudioRecordModule.this.isStart) {
                    return;
                }
                AudioRecordModule.this.audioFile = AudioRecordModule.createAudioFile(AudioRecordModule.this.mCachePath);
                if (AudioRecordModule.this.audioFile == null) {
                    AudioRecordModule.this.onError("createAudioFile fail");
                    return;
                }

                // The do/while(false) runs once: break moves on to starting the recorder, while
                // each catch tears the recorder down, deletes the file through onError and returns
                // so later stages never run.
                do {
                    try {
                        if (AudioRecordModule.this.mRecorder == null) {
                            AudioRecordModule.this.mRecorder = new MediaRecorder();
                        }

                        // MediaRecorder needs this order: source, output format, encoder and its
                        // parameters, output file, then prepare; calls out of order throw
                        // IllegalStateException. The settings give mono AAC at 44100 Hz and 32000
                        // bit/s.
                        AudioRecordModule.this.mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        AudioRecordModule.this.mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                        AudioRecordModule.this.mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                        AudioRecordModule.this.mRecorder.setAudioSamplingRate(44100);
                        AudioRecordModule.this.mRecorder.setAudioChannels(1);
                        AudioRecordModule.this.mRecorder.setAudioEncodingBitRate(32000);
                        AudioRecordModule.this.mRecorder.setOutputFile(AudioRecordModule.this.audioFile.getAbsolutePath());
                        AudioRecordModule.this.mRecorder.prepare();
                        break;
                    } catch (IllegalStateException e) {
                        if (AudioRecordModule.this.mRecorder != null) {
                            AudioRecordModule.this.mRecorder.reset();
                            AudioRecordModule.this.mRecorder.release();
                            AudioRecordModule.this.mRecorder = null;
                        }
                        e.printStackTrace();
                        AudioRecordModule.this.onError();
                        return;
                    } catch (IOException e) {
                        if (AudioRecordModule.this.mRecorder != null) {
                            AudioRecordModule.this.mRecorder.reset();
                            AudioRecordModule.this.mRecorder.release();
                            AudioRecordModule.this.mRecorder = null;
                        }
                        e.printStackTrace();
                        AudioRecordModule.this.onError();
                        return;
                    } catch (RuntimeException e) {
                        // reset and release can throw at this point too, so they are guarded and
                        // mRecorder is cleared either way.
                        try {
                            if (AudioRecordModule.this.mRecorder != null) {
                                AudioRecordModule.this.mRecorder.reset();
                                AudioRecordModule.this.mRecorder.release();
                            }
                        } catch (RuntimeException e1) {
                        }
                        AudioRecordModule.this.mRecorder = null;
                        e.printStackTrace();
                        AudioRecordModule.this.onError();
                        return;
                    }
                } while (false);

                do {
                    try {
                        if (AudioRecordModule.this.mRecorder != null) {
                            // Taken just before start so progress and the final length count from
                            // the moment recording begins.
                            AudioRecordModule.this.mDuration = System.currentTimeMillis();
                            AudioRecordModule.this.mRecorder.start();
                        }
                        break;
                    } catch (RuntimeException e) {
                        try {
                            if (AudioRecordModule.this.mRecorder != null) {
                                AudioRecordModule.this.mRecorder.reset();
                                AudioRecordModule.this.mRecorder.release();
                            }
                        } catch (RuntimeException e1) {
                        }
                        AudioRecordModule.this.mRecorder = null;
                        AudioRecordModule.this.onError();
                        return;
                    }
                } while (false);

                // Reached only after start succeeds; every failure above returned with isStart
                // still false.
                AudioRecordModule.this.isStart = true;
            }
        });

        // Both are queued after the setup task, so they run only once it has finished; mTimeOut
        // fires mMaxRecordTime after this call, so setup time counts toward the limit.
        this.mHandler.postDelayed(this.mTimeOut, this.mMaxRecordTime);
        this.mHandler.post(this.mPeriod);
    }

    @Override
    public void stop() {
        // Posted so it runs after any pending start task; stopRecord does the teardown and reports
        // the result.
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                AudioRecordModule.this.stopRecord();
            }
        });
    }

    @Override
    public void cancel() {
        // isStart is checked on the handler thread, after any queued start task has run, so a
        // cancel issued right after start still takes effect.
        if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Removing both runnables first keeps the timeout from calling stopRecord and
                    // the progress loop from re-posting itself after the cancel.
                    AudioRecordModule.this.mHandler.removeCallbacks(AudioRecordModule.this.mTimeOut);
                    AudioRecordModule.this.mHandler.removeCallbacks(AudioRecordModule.this.mPeriod);
                    if (!AudioRecordModule.this.isStart) {
                        return;
                    }

                    if (AudioRecordModule.this.mRecorder != null) {
                        do {
                            try {
                                // stop throws a RuntimeException when no audio has been captured
                                // yet; catching it lets release still run.
                                AudioRecordModule.this.mRecorder.stop();
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }

                            AudioRecordModule.this.mRecorder.release();
                            AudioRecordModule.this.mRecorder = null;
                        } while (false);
                    }

                    do {
                        // Unlike stopRecord, cancel deletes the file and invokes no callback.
                        AudioRecordModule.this.isStart = false;

                        AudioRecordModule.this.deleteFile();
                    } while (false);
                }
            });
        }
    }

    /**
     * Posted by start with delay mMaxRecordTime; ends the recording and reports it exactly like a
     * normal stop.
     */
    private Runnable mTimeOut = new Runnable() {

        @Override
        public void run() {
            AudioRecordModule.this.stopRecord();
        }
    };

    /**
     * Runs on the handler thread, called from stop or from mTimeOut. Removing both runnables first
     * means no late timeout or progress tick follows a stop.
     */
    private void stopRecord() {
        this.mHandler.removeCallbacks(this.mTimeOut);
        this.mHandler.removeCallbacks(this.mPeriod);
        if (!isStart) {
            return;
        }
        if (this.mRecorder != null) {
            do {
                try {
                    this.mRecorder.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }

                this.mRecorder.release();
                this.mRecorder = null;
            } while (false);
        }

        do {
            this.isStart = false;

            // Elapsed time decides the outcome: with mMinRecordTime 1000, a 700 ms recording fails
            // as too short and its file is deleted, while 5900 ms succeeds with length 5, since
            // time/1000 truncates.
            long time = System.currentTimeMillis() - AudioRecordModule.this.mDuration;
            if (time < this.mMinRecordTime) {
                this.onError("record time short");
            } else if (this.audioFile == null) {
                this.onError("createAudioFile fail");
            } else if (this.mCallback != null) {
                // Success is reported even when the recorder's stop threw above, as long as the
                // time and file checks pass.
                this.mCallback.onSuccess(this.audioFile.getAbsolutePath(), (int) (time / 1000), AUDIO_FILE_FORMAT);
            }
        } while (false);
    }

    @Override
    public void recycle() {
        if (this.mHandler != null) {
            // Quitting through a posted task lets already queued tasks run first; clearing
            // mHandler afterwards turns later start and cancel calls into no-ops.
            this.mHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (AudioRecordModule.this.mHandler != null) {
                        AudioRecordModule.this.mHandler.getLooper().quit();
                        AudioRecordModule.this.mHandler = null;
                    }
                }
            });
        }
    }

    @Override
    public int getVolume() {
        // Reads the recorder from the caller's thread; returns 0 when not recording or when
        // getMaxAmplitude throws.
        if (isStart && this.mRecorder != null) {
            try {
                // scale the peak amplitude down to a coarse level value
                int ratio = (int) (mRecorder.getMaxAmplitude() * 0.8d);
                if (ratio > 32767) {
                    ratio = 32767;
                }
                // Integer division by 600 gives level 0 for any ratio below 600; a peak of 30000
                // gives ratio 24000, 24000/600 = 40, and log10(40)*6 ≈ 9.6, truncated to 9.
                return (int) (Math.log10(Math.max(1, ratio / 600)) * 6.0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Deletes the current file if there is one; the result of delete is ignored.
     */
    private void deleteFile() {
        do {
            if (this.audioFile != null) {
                try {
                    this.audioFile.delete();
                } catch (Exception e) {
                    break;
                }
            }
        } while (false);
    }

    /**
     * Both overloads delete the recorded file first and then report 12001 to the callback; they
     * differ only in the message.
     */
    private void onError() {
        this.deleteFile();
        do {
            if (this.mCallback != null) {
                this.mCallback.onError(12001, "recordExceptionCaught");
            }
        } while (false);
    }

    private void onError(String errorMsg) {
        this.deleteFile();
        do {
            if (this.mCallback != null) {
                this.mCallback.onError(12001, errorMsg);
            }
        } while (false);
    }

    /**
     * Progress loop: reports whole elapsed seconds, e.g. 2500 ms since mDuration gives 2, then
     * re-posts itself every mVolumnPeriodTime until stopRecord or cancel removes it.
     */
    private Runnable mPeriod = new Runnable() {
        @Override
        public void run() {
            if (AudioRecordModule.this.mCallback != null) {
                AudioRecordModule.this.mCallback.onProgress(
                        (int) (System.currentTimeMillis() - AudioRecordModule.this.mDuration) / 1000
                );
            }
            AudioRecordModule.this.mHandler.postDelayed(this, AudioRecordModule.this.mVolumnPeriodTime);
        }
    };
}
