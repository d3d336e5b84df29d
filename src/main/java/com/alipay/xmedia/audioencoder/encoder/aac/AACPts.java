/*
 * Turns capture timestamps into presentation times relative to the first frame and feeds
 * little-endian PCM bytes to the native AAC encoder. audioEncoderInit must run first, because it
 * sets the sample rate that adjustPTS divides by and the channel count used to size frames. Each
 * encode call packs the samples, derives a per-channel frame count, runs it through adjustPTS and
 * passes the result to the engine. adjustPTS keeps startPTS and totalSamplesNum across calls, so
 * times advance by sample count rather than by jittery arrival times.
 */
package com.alipay.xmedia.audioencoder.encoder.aac;

import com.alipay.streammedia.mmengine.MMNativeEngineApi;
import com.alipay.streammedia.mmengine.MMNativeException;
import com.alipay.streammedia.mmengine.audio.AudioRecoderParams;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * {@link AACEncoder}
 * 处理aac编码相关的pts计算
 */
public class AACPts {
    /**
     * 音频首帧的时间戳 用于相对计算
     */
    private long audioFirstFrameTime = 0;
    /**
     * aac 相对时间戳
     */
    private long audioRelativePtsUs;
    /**
     * aac 采样率
     */
    private int sampleRate;
    /**
     * 采样声道
     */
    private int audioType;
    /**
     * 起始PTS
     */
    private long startPTS = 0L;
    /**
     * 总采样数
     */
    private long totalSamplesNum = 0L;
    private MMNativeEngineApi mmNativeEngineApi;

    public AACPts(MMNativeEngineApi engine) {
        mmNativeEngineApi = engine;
    }
    /**
        * 处理pts跳动问题
        */
    private long adjustPTS(long currentSetPresentationTimeUs, long buffSize) {
        //计算当前时间presentation可调整范围(误差=2个buff的音频时间)
        long adjustDuration = buffSize * 1000000L / sampleRate;
        // At 44100 Hz with 1024-sample buffers, adjustDuration is 1024*1000000/44100 = 23219 us,
        // so a resync needs the arrival time to run at least 46438 us ahead of the expected time.
        long adjRangeMin = adjustDuration * 2;

        if (totalSamplesNum == 0) {
            // early audio input has clock inaccuracy, re-sync startPTS with first buffer time
            startPTS = currentSetPresentationTimeUs;
            totalSamplesNum = 0;
        }
        //根据采样计算pts应该的数值
        long startPTSTemp = startPTS + totalSamplesNum * 1000000L / sampleRate;
        //当前时间偏移大于误差范围，则校准
        boolean needAdjust = (currentSetPresentationTimeUs - startPTSTemp) >= adjRangeMin;
        // Only forward drift triggers a resync; a timestamp that arrives earlier than expected
        // still gets the sample-derived time.
        long mediaPresentationTimeUs = startPTSTemp;
        if (needAdjust) {
            startPTS = currentSetPresentationTimeUs;
            totalSamplesNum = 0;
            mediaPresentationTimeUs = currentSetPresentationTimeUs;
        }
        // Counted after the time is chosen, so the returned value marks the start of this buffer
        // and the next call's expected time lands at its end.
        totalSamplesNum += buffSize;
        return mediaPresentationTimeUs;
    }
    public int audioEncoderInit(AudioRecoderParams params) throws MMNativeException {
        try {
            sampleRate = params.getSampleRate();
            audioType = params.getNumberOfChannels() ;
            return mmNativeEngineApi.audioEncoderInit(params);
        } catch (Error error) {
            throw new MMNativeException(MMNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }

    public int audioEncoder4AAC(short[] samples, int sampleCount, long currentTime) throws MMNativeException {
        try {
            ByteBuffer inputBuffer = ByteBuffer.allocate(samples.length * 2);
            inputBuffer.order(ByteOrder.LITTLE_ENDIAN);
            inputBuffer.asShortBuffer().put(samples);
            ((Buffer) inputBuffer).limit(sampleCount * 2);
            byte[] data = inputBuffer.array();
            // 计算音频相对时间戳
            if (audioFirstFrameTime == 0) {
                audioFirstFrameTime = currentTime;
            }
            // Mono uses sampleCount as is and any other channel value halves it; for example, 2048
            // stereo samples give 1024 frames.
            audioRelativePtsUs = adjustPTS(currentTime, sampleCount / ((audioType == 1) ? 1
                : 2)) - audioFirstFrameTime;
            int ret = mmNativeEngineApi.audioEncoder4AAC(data, sampleCount * 2, audioRelativePtsUs);
            if (ret < 0) {
                throw new MMNativeException(ret);
            } else {
                return ret;
            }
        } catch (Exception e) {
            throw new MMNativeException(MMNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public int audioEncoder4AAC(short[] samples, int sampleCount, long pausetime, long currentTime) throws MMNativeException {
        try {
            ByteBuffer inputBuffer = ByteBuffer.allocate(samples.length * 2);
            inputBuffer.order(ByteOrder.LITTLE_ENDIAN);
            inputBuffer.asShortBuffer().put(samples);
            ((Buffer) inputBuffer).limit(sampleCount * 2);
            byte[] data = inputBuffer.array();
            // 计算音频相对时间戳
            if (audioFirstFrameTime == 0) {
                audioFirstFrameTime = currentTime;
            }
            boolean isStereo = audioType == 1 ? false : true;
            int framesize =  sampleCount / (isStereo ? 2 : 1);
            // The pause total divided by 1000 is taken off the timestamp before smoothing, so a
            // pause of 3,000,000 moves the time back by 3000.
            long newCurrentTime = currentTime - pausetime/1000;

            audioRelativePtsUs = adjustPTS(newCurrentTime, framesize) - audioFirstFrameTime;
            int ret = mmNativeEngineApi.audioEncoder4AAC(data, sampleCount * 2, audioRelativePtsUs);
            ((Buffer) inputBuffer).clear();

            if (ret < 0) {
                throw new MMNativeException(ret);
            } else {
                return ret;
            }
        } catch (Error error) {
            throw new MMNativeException(MMNativeException.NativeExceptionCode.RUNTIME_ERROR, error);
        }
    }
}
