/*
 * Encodes captured 16-bit PCM into an AAC file at encoderConfig.recordPath through the native
 * MMNativeEngineApi. The timestamps and native encode calls go through an AACPts built in open.
 * The expected order is open, then startEncode for each captured frame, then endEncode and close;
 * cancel closes the engine and may delete the file. The engine and AACPts are shared state created
 * by open and dropped by close, and startEncode does no encoding while the engine is null.
 */
package com.alipay.xmedia.audioencoder.encoder.aac;

import com.alipay.streammedia.mmengine.MMNativeEngineApi;
import com.alipay.streammedia.mmengine.audio.AudioRecoderParams;
import com.alipay.xmedia.audioencoder.api.APMAudioEncoder;
import com.alipay.xmedia.audioencoder.api.APMAudioEncoderConfig;
import com.alipay.xmedia.audioencoder.api.APMEncoderListener;
import com.alipay.xmedia.audioencoder.api.AudioEncoder;
import com.alipay.xmedia.audioencoder.api.EncodeResult;
import com.alipay.xmedia.audioencoder.api.EncoderParam;
import com.alipay.xmedia.audioencoder.encoder.Utils;
import com.alipay.xmedia.capture.api.APMAudioConfig;
import com.alipay.xmedia.capture.biz.audio.AudioCaptureService;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.common.biz.utils.XFileUtils;

/**
 * aac编码实现类；
 */
@AudioEncoder(encodeFormat = "AAC")
public class AACEncoder implements APMAudioEncoder {
    /**
     * 编码队列已满时的返回值，需等待后重试
     */
    public static final int ERR_QUEUE_FULL = 2;
    private static final String TAG = "AACPtsCoder";
    private static final Logger mLogger = Utils.getLog(TAG);
    /**
     * Null until open and again after close; startEncode skips encoding and close does nothing
     * while it is null.
     */
    private MMNativeEngineApi audioEngine = null;
    private APMAudioEncoderConfig mConfig;
    private APMEncoderListener mListener;
    private AACPts mAACPts;

    public AACEncoder() {
    }

    @Override
    public int open(APMAudioConfig audioCaptureConfig, APMAudioEncoderConfig encoderConfig) {
        int result = -1;
        try {
            checkParam(audioCaptureConfig);
            MMNativeEngineApi.loadLibrariesOnce(null);
            audioEngine = new MMNativeEngineApi();
            mConfig = encoderConfig;
            AudioRecoderParams params = AudioRecoderParams.createAAC(encoderConfig.recordPath);
            params.numberOfChannels = audioCaptureConfig.numberOfChannels();
            params.sampleRate = audioCaptureConfig.getSampleRateInHz();
            params.encodeBitRate = encoderConfig.encodeBitRate;
            mAACPts = new AACPts(audioEngine);
            // On success open returns whatever the native init returns; an
            // IllegalArgumentException gives -105 and any other Exception gives -106.
            result = mAACPts.audioEncoderInit(params);
        } catch (IllegalArgumentException e) {
            result = -105;
            mLogger.e(e, "openAudioEncoder e=" + e.toString());
        } catch (Exception e) {
            result = -106;
            mLogger.e(e, "openAudioEncoder e=" + e.toString());
        }

        return result;
    }

    private void checkParam(APMAudioConfig audioCaptureConfig) {
        // Both sides are multiplied by the channel count, so the check only requires
        // getFrameSize() to be 1024; for stereo, 1024 gives 2048 == 2048 and passes, while 2048
        // gives 4096 and throws.
        int frameSize = audioCaptureConfig.getFrameSize() * audioCaptureConfig.numberOfChannels();
        if (frameSize != 1024 * audioCaptureConfig.numberOfChannels()) {
            throw new IllegalArgumentException("framesize must be 1024 * " + audioCaptureConfig.numberOfChannels());
        }
    }

    @Override
    public int startEncode(EncoderParam param) {
        try {
            int encodedLength = ERR_QUEUE_FULL;
            // Retries the same frame while the native side reports a full queue (ERR_QUEUE_FULL),
            // sleeping 200 ms between tries; any other return value ends the loop.
            while (audioEngine != null && mAACPts != null && ERR_QUEUE_FULL == encodedLength && param != null) {
                // A positive totalPauseDuration selects the overload that shifts the timestamp
                // back by the pause.
                if (param.totalPauseDuration > 0) {
                    encodedLength = mAACPts.audioEncoder4AAC(param.shortSrc, param.srcLength, param.totalPauseDuration, param.srcCreateTime);
                } else {
                    encodedLength = mAACPts.audioEncoder4AAC(param.shortSrc, param.srcLength, param.srcCreateTime);
                }
                if (ERR_QUEUE_FULL == encodedLength) {
                    try {
                        Thread.currentThread();
                        Thread.sleep(200L);
                    } catch (Exception exp) {
                        mLogger.e(exp, ">>>>sleep error ");
                    }
                }
            }

            // Returns the input sample count, not an encoded byte count; an exception instead
            // reports -101 to the listener and returns 0.
            return param.srcLength;
        } catch (Exception e) {
            mLogger.e(e, "encodeAudio exp codesize=" + param.srcLength);
            onError(-101, " aac encoder error," + e.getMessage());
        }
        return 0;
    }

    private void onError(int errorCode, String errorMsg) {
        if (mListener != null) {
            mListener.onEncodeError(errorCode, errorMsg);
        }
    }

    @Override
    public void endEncode(EncoderParam param) {
        if (mListener == null) {
            return;
        }
        try {
            EncodeResult result = new EncodeResult();
            result.path = mConfig.recordPath;
            mLogger.d("endEncode result=" + result);
            // The duration is getCaptureDuration() divided by 1,000,000; the log line above runs
            // before it is set.
            result.duration = AudioCaptureService.INS.getCaptureDuration() / 1000000L;
            mListener.onEncodeFinished(result);

        } catch (Throwable t) {
            // Any Throwable, including one thrown by the listener's own onEncodeFinished, becomes
            // error -107.
            mListener.onEncodeError(-107, t.getMessage());
        }
    }

    @Override
    public void close() {
        if (audioEngine != null) {
            // The engine is nulled on success and on failure, so a second close does nothing; a
            // failed destroy is reported as -102.
            try {
                mLogger.d("close~");
                audioEngine.audioEncoderDestory();
                audioEngine = null;
            } catch (Exception e) {
                mLogger.e(e, "closeAudioEncoder e=" + e.toString());
                audioEngine = null;
                onError(-102, " aac encoder error ," + e
                        .getMessage());
            }
        }
    }

    @Override
    public void cancel() {
        if (audioEngine != null) {
            close();
            // The record file is deleted when XFileUtils.checkFile returns false for it.
            if (mConfig != null && !XFileUtils.checkFile(mConfig.recordPath)) {
                XFileUtils.delete(mConfig.recordPath);
            }
        }
        // The listener hears the cancel even when the encoder was never opened or was already
        // closed.
        if (mListener != null) {
            mListener.onEncoderCancel();
        }
    }

    @Override
    public void setAudioEncoderListener(APMEncoderListener audioEncoderListener) {
        mListener = audioEncoderListener;
    }

    /**
     * Ignores perFrameSize and always returns a fresh 4096-byte buffer.
     */
    @Override
    public byte[] makeEncodedBuffer(int perFrameSize) {
//        存储编码后的数据目标缓冲区,请根据具体编码要求自行处理
        return new byte[4096];
    }
}
