/*
 * Converts 16-bit PCM buffers to little-endian bytes and feeds them to the native AAC encoder with
 * a corrected presentation time. adjustPTS keeps a running sample count from a start time, so
 * consecutive frames get timestamps spaced exactly by their sample duration. When the capture time
 * jumps ahead by two frame durations or more, the timeline restarts instead. audioEncoderInit must
 * run first, because it stores the sample rate and channel count that later calls divide by. The
 * encoder receives times relative to the first capture time seen.
 */
package com.alipay.xmedia.audio2.record.biz.encoder.aac;

import com.alipay.streammedia.mmengine.MMNativeEngineApi;
import com.alipay.streammedia.mmengine.MMNativeException;
import com.alipay.streammedia.mmengine.audio.AudioRecoderParams;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import lombok.SneakyThrows;

/**
 * 对录音模块的pts进行矫正。
 *
 * <p>这个类将对录音线程的pts进行矫正，使得矫正后的pts和上次的pts之间差仅仅为当前一帧pcm对应的时间。</P>
 *
 */
public class AACPts {
    private MMNativeEngineApi mmNativeEngineApi;
    private long audioRelativePtsUs;
    /**
     * Anchor of the current timeline; the expected time of the next frame is startPTS plus the
     * duration of totalSamplesNum samples.
     */
    private long startPTS = 0;
    private long totalSamplesNum = 0;
    private int sampleRate;
    /**
     * First capture time, with 0 meaning not yet set.
     */
    private long audioFirstFrameTime;
    /**
     * Holds the channel count from the params, not a format code.
     */
    private int audioType;

    public AACPts(MMNativeEngineApi mmNativeEngineApi) {
        this.audioFirstFrameTime = 0;
        this.mmNativeEngineApi = mmNativeEngineApi;
    }

    /**
     * 当前采样PTS
     */
    private long adjustPTS(long presentationTimeUs, long samplesNum) {

        //给帧计算一个持续时间.
        long duration = samplesNum * 1000L * 1000L / sampleRate;
        // 首字节被发送的时间。
        if (totalSamplesNum == 0) {
            // With no samples counted yet, this capture time becomes the anchor.
            this.startPTS = presentationTimeUs;
            this.totalSamplesNum = 0;
        }
        // 上一帧结束播放的时间
        long expectedPTS = this.startPTS + totalSamplesNum * 1000L * 1000L / sampleRate;

        // Snaps to the expected time whenever the capture time is less than two frame durations
        // past it, including when it is early. At 16000 Hz with 1024 samples the duration is
        // 64000. A first call at 1,000,000 returns 1,000,000. A capture at 1,070,000 against an
        // expected 1,064,000 differs by 6000, so it becomes 1,064,000. A later capture at
        // 1,300,000 against an expected 1,128,000 differs by 172,000, which is not below 128,000,
        // so the timeline restarts there.
        if (presentationTimeUs - expectedPTS < duration * 2) {
            // 认为是正常的，只要小于两帧就认为是正常的；因为只有两帧以上，才有
            // 可能会听出音色出现断层的情况。
            presentationTimeUs = expectedPTS;
        } else {
            // 纠正录音PTS
            this.startPTS = presentationTimeUs;
            this.totalSamplesNum = 0;
        }
        // The count grows after the comparison, so the next call expects this frame's end time.
        this.totalSamplesNum += samplesNum;
        return presentationTimeUs;
    }

    /**
     * 初始化aac编码器
     *
     * @param audioRecoderParams 编码参数
     * @return 成功，返回0；失败，返回其他。
     */
    @SneakyThrows
    public int audioEncoderInit(AudioRecoderParams audioRecoderParams) {
        try {
            // Encoding before this call would divide by a zero sampleRate in adjustPTS.
            this.sampleRate = audioRecoderParams.getSampleRate();
            this.audioType = audioRecoderParams.getNumberOfChannels();
            return mmNativeEngineApi.audioEncoderInit(audioRecoderParams);
        } catch (Error e) {
            throw new MMNativeException(
                    MMNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * 编码音频数据为aac-adts格式
     *
     * @param data                 音频数据。
     * @param codeSize             数据大小。
     * @param greatIntervalins     暂停总时长，从时间戳中扣除。
     * @param timestampMillisecond 数据的采集时间。
     * @return 编码器返回值；为负时抛出异常。
     */
    @SneakyThrows
    public int audioEncoder4AAC(short[] data, int codeSize,
                                long greatIntervalins, long timestampMillisecond) {
        try {
            // Each short becomes two little-endian bytes, so the first codeSize*2 bytes of the
            // array are the valid PCM.
            ByteBuffer byteBuffer = ByteBuffer.allocate(data.length * 2);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);// PCM为小段模式
            byteBuffer.asShortBuffer().put(data);
            // The limit does not affect array(), so the length passed to the encoder is
            // codeSize*2 bytes, not data.length*2.
            byteBuffer.limit(codeSize * 2);
            byte[] pcmBuffer = byteBuffer.array();
            // The raw capture time, before any pause is subtracted, becomes the zero point.
            if (audioFirstFrameTime == 0) {
                audioFirstFrameTime = timestampMillisecond;
            }

            // audioType -- 1 为单声道；2 为双声道
            int sampleSize = (audioType == 1 ? 1 : 2);
            // codeSize counts shorts, so dividing by the channel count gives samples per channel:
            // a stereo buffer of 2048 shorts is 1024 samples. The pause total is divided by 1000
            // before it is subtracted.
            timestampMillisecond = adjustPTS(
                    timestampMillisecond
                            - greatIntervalins / 1000,
                             codeSize / sampleSize);
            // The encoder is given the corrected time minus the first capture time.
            audioRelativePtsUs = timestampMillisecond - audioFirstFrameTime;
            int ret = mmNativeEngineApi.audioEncoder4AAC(pcmBuffer,
                    codeSize * 2, audioRelativePtsUs);
            byteBuffer.clear();
            // A negative native result becomes an MMNativeException carrying that code.
            if (ret < 0) {
                MMNativeException mmException = new MMNativeException(ret);
                throw mmException;
            }
            return ret;
        } catch (Error e) {
            throw new MMNativeException(
                    MMNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * 编码音频数据为aac-adts格式
     *
     * @param data                 音频数据。
     * @param codeSize             数据大小。
     * @param timestampMillisecond 数据的采集时间。
     * @return 编码器返回值；失败时抛出异常。
     */
    @SneakyThrows
    public int audioEncoder4AAC(short[] data, int codeSize,
                                 long timestampMillisecond) {
        try {
            ByteBuffer byteBuffer = ByteBuffer.allocate(data.length * 2);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);// PCM为小段模式
            byteBuffer.asShortBuffer().put(data);
            byteBuffer.limit(codeSize * 2);
            byte[] pcmBuffer = byteBuffer.array();
            if (audioFirstFrameTime == 0) {
                audioFirstFrameTime = timestampMillisecond;
            }

            // Same per-channel sample count as the other overload, with no pause deduction.
            long next = adjustPTS(timestampMillisecond,  codeSize/(audioType == 1 ? 1 : 2));

            //需要减去一开始的PTS值，转换为相对时间
            long delta = audioRelativePtsUs = next - audioFirstFrameTime;

            //音频送入编码器时，注意timestampMillisecond是us
            int ret = mmNativeEngineApi.audioEncoder4AAC(pcmBuffer, codeSize * 2, delta);
            if (ret < 0) {
                MMNativeException mmException = new MMNativeException(ret);
                throw mmException;
            }
            return ret;
        } catch (Exception e) {
            throw new MMNativeException(MMNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }


}
