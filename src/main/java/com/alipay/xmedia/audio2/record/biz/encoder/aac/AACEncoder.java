/*
 * Implements the AAC APMAudioEncoder over the native MMNativeEngineApi, with AACPts doing the
 * timestamp correction and the encode calls. open must run first: it loads the native libraries,
 * builds AAC parameters from the record config and initialises the encoder, returning its status
 * or -1 on MMNativeException. startEncode pushes one PCM buffer and retries while the engine
 * reports a full queue, and close destroys the native encoder. Failures while encoding and closing
 * reach the optional APMEncoderListener with codes 1 and 2.
 */
package com.alipay.xmedia.audio2.record.biz.encoder.aac;

import com.alipay.streammedia.mmengine.MMNativeEngineApi;
import com.alipay.streammedia.mmengine.MMNativeException;
import com.alipay.streammedia.mmengine.audio.AudioRecoderParams;
import com.alipay.xmedia.audio2.record.api.APMAudioEncoder;
import com.alipay.xmedia.audio2.record.api.APMAudioRecordConfig;
import com.alipay.xmedia.audio2.record.api.APMEncoderListener;
import com.alipay.xmedia.audio2.record.api.AudioEncoder;
import com.alipay.xmedia.audio2.record.api.EncoderParam;
import com.alipay.xmedia.audio2.record.biz.Utils;
import com.alipay.xmedia.common.biz.log.Logger;

/**
 * 编码aac。
 */
@AudioEncoder(encodeFormat = "AAC")
public class AACEncoder implements APMAudioEncoder {
    /**
     * Encoder return value that startEncode treats as a full queue and retries on.
     */
    public static final int ERR_QUEUE_FULL = 2;
    private static final String TAG = "AACPtsCoder";
    private static final Logger mLogger = Utils.getLog(TAG);
    private MMNativeEngineApi audioEngine = null;
    private AACPts mAACPts;

    private APMEncoderListener mListener;
    private APMAudioRecordConfig mConfig;

    /**
     * 运行时异常
     */
    private void onError(int code, String msg) {
        if (null != mListener) {
            mListener.onEncodeError(code, msg);
        }
    }

    @Override
    public int open(APMAudioRecordConfig config) {
        try {
            MMNativeEngineApi.loadLibrariesOnce(null);
            audioEngine = new MMNativeEngineApi();

            mConfig = config;
            AudioRecoderParams params = AudioRecoderParams.createAAC(config.recordPath);
            params.numberOfChannels = config.channelNum; // 1 单声道，2 双声道
            params.sampleRate = config.sampleRate; // 44100；22050；16000；8000
            params.encodeBitRate = config.encodeBitRate;
            mAACPts = new AACPts(audioEngine);
            // Returns the native init status, which AACPts documents as 0 on success.
            return mAACPts.audioEncoderInit(params);
        } catch (MMNativeException e) {
            mLogger.e(e, "openAudioEncoder e=" + e.toString());
           return -1;
        }
    }

    @Override
    public int startEncode(EncoderParam param) {
        try {
            int ret = AACEncoder.ERR_QUEUE_FULL;

            // Retries the same buffer until the result is anything but ERR_QUEUE_FULL, waiting 200
            // ms between attempts. The loop does not run until open has created the engine and
            // AACPts.
            while (audioEngine != null && mAACPts != null
                    && ret == AACEncoder.ERR_QUEUE_FULL
                    && param != null) {

                // A positive total pause duration selects the overload that subtracts it from the
                // capture time, so paused time leaves no gap in the timeline.
                if (param.totalPauseDuration > 0) {
                    ret = mAACPts.audioEncoder4AAC(param.shortSrc, param.srcLength,
                            param.totalPauseDuration, param.srcCreateTime);
                } else {
                    ret = mAACPts.audioEncoder4AAC(param.shortSrc, param.srcLength, param.srcCreateTime);
                }

                // 编码返回“队列满”，休眠后重试。
                if (ret == AACEncoder.ERR_QUEUE_FULL) {
                    try {
                        Thread.currentThread();
                        Thread.sleep(200);
                    } catch (Exception e) {
                        mLogger.e(e, ">>>>sleep error ");
                    }
                }

            }
            // Reports the whole input as consumed whatever the encoder returned; only an exception
            // yields 0.
            return param.srcLength;
        } catch (Exception e) {
            mLogger.e(e, "encodeAudio exp codesize=" + param.srcLength);
            // Code 1 marks encode failures; close uses code 2.
            onError(1, " aac encoder error," + e.getMessage());
            return 0;
        }
    }

    /**
     * Only notifies the listener with the output path; no native call is made here.
     */
    @Override
    public void endEncode(EncoderParam param) {
        if(null != mListener){
            mListener.onEncodeFinished(mConfig.recordPath);
        }
    }

    @Override
    public void close() {
        if (null != audioEngine) {
            try {
                audioEngine.audioEncoderDestory();
            } catch (Exception e) {
                mLogger.e(e, "closeAudioEncoder e=" + e.toString());
                onError(2, " aac encoder error ," + e.getMessage());
            }
        }
    }

    /**
     * Fixed 4096-byte buffer; the config is not consulted.
     */
    @Override
    public byte[] makeEncodedBuffer(APMAudioRecordConfig config) {
        return new byte[4096];
    }

    @Override
    public void setAudioEncoderListener(APMEncoderListener listener) {
        this.mListener = listener;
    }

}
