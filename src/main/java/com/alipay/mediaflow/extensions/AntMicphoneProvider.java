/*
 * Captures 16-bit PCM from the microphone with AudioRecord and pushes fixed-size buffers to a
 * MFDataListener from a task on a shared executor. openAsync picks the source, rate, channels and
 * buffer size from rtcMode, starts recording, falls back to 44.1 kHz stereo if that throws, then
 * schedules readDataAndSend. The status field is shared with that task: the task moves it from
 * READY to START, close sets STOP, and release resets it to NO_READY. Blocks synchronized on this
 * keep close from interleaving with the start and end of the loop.
 */
package com.alipay.mediaflow.extensions;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;

import com.alipay.mediaflow.MFLivePusher;
import com.alipay.mediaflow.protocols.MFDataProvider;
import com.alipay.mediaflow.protocols.MFDefaultDataProvider;
import com.alipay.mobile.antcamera.utils.LogCameraProxy;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.Arrays;

public class AntMicphoneProvider extends MFDefaultDataProvider {
    private static final String TAG = "AntMicphoneProvider";
    private static final int AUDIO_INPUT_SRC = MediaRecorder.AudioSource.MIC;
    /**
     * Used in rtcMode 1.
     */
    private static final int AUDIO_INPUT_SRC_FOR_RTC = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    private static final int AUDIO_SAMPLE_RATE = 44100;
    /**
     * At 16000 samples per second, mono, 2 bytes per sample, the 320-byte RTC buffer holds 160
     * samples, that is 10 ms of audio per read.
     */
    private static final int AUDIO_SAMPLE_RATE_FOR_RTC = 16000;
    private static final int AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_STEREO;
    private static final int AUDIO_CHANNEL_FOR_RTC = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_ENCODING_FMT = AudioFormat.ENCODING_PCM_16BIT;
    private static final int AUDIO_ENCODING_FMT_FOR_RTC = AudioFormat.ENCODING_PCM_16BIT;

    private AudioRecord audioRecord;//声明 AudioRecord 对象
    private volatile Status status = Status.STATUS_NO_READY;//状态
    private int bufferSizeInBytes = 0;//AudioRecord的缓冲区
    private Context mContext;
    private int mIsRtcMode = MFLivePusher.RTC_MODE_NONE;
    private MFDataListener mDataListener;
    private boolean mIsMute = false;
    /**
     * The format sent with every buffer to onRecv; it is set together with the recorder in each
     * openAsync branch and in the fallback.
     */
    private int channels;
    private int sampleRate;
    private int sampleFmt;

    public AntMicphoneProvider(Context context) {
        mContext = context;
    }

    /**
     * 录音对象的状态
     */
    public enum Status {
        STATUS_NO_READY, // 未开始
        STATUS_READY, // 预备
        STATUS_START, // 录音
        STATUS_PAUSE, // 暂停
        STATUS_STOP // 停止
    }

    @Override
    public int openAsync(Bundle data, MFDataListener listener) {
        LogCameraProxy.log(TAG, "openAsync, data=" + data);
        mDataListener = listener;
        if (data != null) {
            // When the Bundle has no rtcMode, the mode from the previous call is reused, initially
            // RTC_MODE_NONE.
            mIsRtcMode = data.getInt("rtcMode", mIsRtcMode);
        }
        switch (mIsRtcMode) {
            // Hardware RTC mode uses the voice-communication source; software RTC mode uses the
            // plain microphone with the same 16 kHz mono format.
            case MFLivePusher.RTC_MODE_HARDWARE: {
                // RTC
                bufferSizeInBytes = 320;
                audioRecord = new AudioRecord(AUDIO_INPUT_SRC_FOR_RTC, AUDIO_SAMPLE_RATE_FOR_RTC,
                        AUDIO_CHANNEL_FOR_RTC, AUDIO_ENCODING_FMT_FOR_RTC, bufferSizeInBytes);
                status = Status.STATUS_READY;
                // record audio format
                channels = 1;
                sampleRate = AUDIO_SAMPLE_RATE_FOR_RTC;
                sampleFmt = 0;
                break;
            }
                case MFLivePusher.RTC_MODE_SOFTWARE: {
                    bufferSizeInBytes = 320;
                    audioRecord = new AudioRecord(AUDIO_INPUT_SRC, AUDIO_SAMPLE_RATE_FOR_RTC, AUDIO_CHANNEL_FOR_RTC,
                            AUDIO_ENCODING_FMT_FOR_RTC, this.bufferSizeInBytes);
                    status = Status.STATUS_READY;
                    // record audio format
                    channels = 1;
                    sampleRate = AUDIO_SAMPLE_RATE_FOR_RTC;
                    sampleFmt = 0;
                    break;
                }
            default: {
                // Any other mode records 44.1 kHz stereo with the smallest buffer AudioRecord
                // reports for that format, so the chunk size depends on the device.
                bufferSizeInBytes = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING_FMT);
                audioRecord = new AudioRecord(AUDIO_INPUT_SRC, AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING_FMT, bufferSizeInBytes);
                status = Status.STATUS_READY;
                // record audio format
                channels = 2;
                sampleRate = AUDIO_SAMPLE_RATE;
                sampleFmt = 0;
            }
        }
        LogCameraProxy.log(TAG, "openAsync, mIsRtcMode=" + mIsRtcMode + ", mIsMute=" + mIsMute);
        LogCameraProxy.log(TAG, "openAsync, mIsRtcMode=" + mIsRtcMode + ", bufferSizeInBytes=" + bufferSizeInBytes);
        try {
            // startRecording throws IllegalStateException when the recorder did not initialise;
            // the catch then rebuilds it with the default stereo settings.
            audioRecord.startRecording();
        } catch (Exception e) {
            // 启动失败，回退到默认模式
            bufferSizeInBytes = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING_FMT);
            audioRecord = new AudioRecord(AUDIO_INPUT_SRC, AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING_FMT, bufferSizeInBytes);
            status = Status.STATUS_READY;
            // record audio format
            channels = 2;
            sampleRate = AUDIO_SAMPLE_RATE;
            sampleFmt = 0;
            try {
                // If the default recorder also fails to start, the error is only logged and the
                // read task is still scheduled.
                audioRecord.startRecording();
            } catch (Exception e2) {
                LogCameraProxy.logException(TAG, e2);
            }
            LogCameraProxy.logException(TAG, e);
        }
        // 创建线程执行录制
        TaskScheduleService scheduleService = ((TaskScheduleService) (LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName())));
        // The read loop runs on a shared URGENT executor and keeps running until status leaves
        // STATUS_START or a read fails.
        scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
            @Override
            public void run() {
                readDataAndSend();
            }
        });
        return 0;
    }

    @Override
    public int close() {
        Log.d(TAG, "close called");
        // Marks the stop and stops the recorder; the read loop releases it once it sees the stop,
        // also when close comes before the loop has started.
        synchronized (this) {
            // Nothing was opened, or the loop has already released the recorder, so there is
            // nothing to stop.
            if (status == Status.STATUS_NO_READY) {
                return super.close();
            }
            status = Status.STATUS_STOP;
            // stop is skipped for a recorder that never initialised, because AudioRecord.stop
            // throws IllegalStateException on one.
            if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.stop();
            }
        }
        return super.close();
    }

    public void setMute(boolean isMute) {
        Log.d(TAG, "setMute, isMute=" + isMute);
        mIsMute = isMute;
    }

    /**
     * 读取音频并发送
     */
    private void readDataAndSend() {
        // One buffer is reused for every read, so data the listener keeps after onRecv returns is
        // overwritten by the next read.
        byte[] buff = new byte[bufferSizeInBytes];
        final AudioRecord record;
        synchronized (this) {
            record = audioRecord;
            // The loop only starts from READY; if close has already set STOP, the recorder is
            // released here because no loop will do it.
            if (status != Status.STATUS_READY || record == null) {
                if (status == Status.STATUS_STOP) {
                    release();
                }
                return;
            }
            status = Status.STATUS_START;
        }
        // status is volatile, so a STOP written by close on another thread ends the loop at the
        // next check.
        while (status == Status.STATUS_START) {
            int periodInFrames = record.read(buff, 0, bufferSizeInBytes);
            // A negative result is an AudioRecord error code and ends the loop.
            if (periodInFrames < 0) {
                break;
            }
            if (AudioRecord.ERROR_INVALID_OPERATION != periodInFrames) {
                // Short reads are dropped, so the listener only receives full buffers, for example
                // exactly 320 bytes in the RTC modes.
                if (periodInFrames != bufferSizeInBytes)
                    continue;
                try {
                    if (mDataListener != null) {
                        // Muting keeps the buffer size and pacing and only replaces the samples
                        // with silence.
                        if (mIsMute) {
                            // 静音时填充0
                            Arrays.fill(buff, (byte) 0);
                        }
                        mDataListener.onRecv(buff, channels, sampleRate, sampleFmt, null);
                    }
                } catch (Exception e) {
                    Log.e("AudioRecorder", e.getMessage());
                }
            }

        }
        synchronized (this) {
            // If openAsync has since replaced the recorder, only the one this loop used is
            // released, leaving the newer recorder and status alone; otherwise release clears the
            // field and resets status.
            if (audioRecord == record) {
                release();
            } else {
                record.release();
            }
        }
    }

    /**
     * 释放资源
     */
    private void release() {
        // Called only while holding the lock on this; resetting to NO_READY lets a later close
        // return early.
        Log.d("AudioRecorder", "===release===");
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        status = Status.STATUS_NO_READY;
    }
}
