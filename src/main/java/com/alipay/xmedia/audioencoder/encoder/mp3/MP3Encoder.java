/*
 * Encodes 16-bit PCM frames to MP3 through the Mp3Encoder engine and passes each encoded chunk to
 * an MP3OutputHandler. The handler also receives the finish, cancel and listener events. The
 * expected order is open, then startEncode for each frame, then endEncode for the last bytes and
 * handleFinished, then close; cancel tells the handler first and then closes. The engine and
 * handler are shared state set up by open, and the listener is stored here and forwarded to the
 * handler whenever both exist.
 */
package com.alipay.xmedia.audioencoder.encoder.mp3;

import com.alipay.streammedia.mmengine.audio.Mp3Encoder;
import com.alipay.xmedia.audioencoder.api.APMAudioEncoder;
import com.alipay.xmedia.audioencoder.api.APMAudioEncoderConfig;
import com.alipay.xmedia.audioencoder.api.APMEncoderListener;
import com.alipay.xmedia.audioencoder.api.AudioEncoder;
import com.alipay.xmedia.audioencoder.api.EncoderParam;
import com.alipay.xmedia.audioencoder.encoder.Utils;
import com.alipay.xmedia.capture.api.APMAudioConfig;
import com.alipay.xmedia.capture.biz.utils.AudioUtils;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.mp3encoder.AudioRecorderParams;
import com.alipay.xmedia.mp3encoder.ILibLoader;
import com.alipay.xmedia.mp3encoder.MP3EncoderException;

/**
 * mp3的音频编码器实现类；
 */
@AudioEncoder(encodeFormat = "MP3")
public class MP3Encoder implements APMAudioEncoder {
    private static final String TAG = "MP3Coder";
    private static final Logger mLogger = Utils.getLog(TAG);
    private Mp3Encoder mAudioEngine = null;
    private MP3OutputHandler mHandler;
    private APMEncoderListener mListener;
    // 编码质量级别，lame官方：Quality selection 0=best, 9=worst.
    private static final int MP3_QUALITY = 7;

    public MP3Encoder() {
    }

    /**
     * 打开编码器
     * @param audioPreviewConfig  配置信息，含音频采样率、采样位宽、声道数、每帧的采样数
     * @param config  录制参数
     * @return 编码器初始化结果，异常时返回错误码
     */
    @Override
    public int open(APMAudioConfig audioPreviewConfig, APMAudioEncoderConfig config) {
        int result;
        try {
            Mp3Encoder.a((ILibLoader) null);
            mAudioEngine = new Mp3Encoder();
            // Parameters come from the capture config at quality level MP3_QUALITY, with the frame
            // size taken from AudioUtils.getDefaultFrameSize over the capture frame size and
            // channel count.
            AudioRecorderParams params = AudioRecorderParams.createMP3(MP3_QUALITY);
            params.setSampleRate(audioPreviewConfig.getSampleRateInHz());
            int encoderFrameSize = AudioUtils.getDefaultFrameSize(
                audioPreviewConfig.getFrameSize(), audioPreviewConfig.numberOfChannels());
            params.setFrameSize(encoderFrameSize);
            params.setNumberOfChannels(audioPreviewConfig.numberOfChannels());
            params.setEncodeBitRate(config.encodeBitRate);
            mHandler = new MP3OutputHandler(config, audioPreviewConfig.business());
            // A listener set before open is handed to the new handler here; one set afterwards
            // reaches it through setAudioEncoderListener.
            if (mListener != null) {
                mHandler.setEncoderListener(mListener);
            }
            result = mAudioEngine.a(params);
        } catch (Throwable e) {
            // Any Throwable during setup gives -106; otherwise open returns the value of
            // mAudioEngine.a(params).
            result = -106;
            mLogger.e(e, "openAudioEncoder e=" + e.toString());
        }

        return result;
    }

    /**
     * 开始编码
     * @param param 通过 param.destLength 回写实际编码后Buffer数据的有效长度
     */
    @Override
    public int startEncode(EncoderParam param) {
        int encodedLength = 0;
        try {
            if (null != mAudioEngine && param != null) {
                int retLength = mAudioEngine.a(param.shortSrc, param.srcLength, param.byteDest);
                // The returned byte count is written back to param.destLength, so the caller and
                // the handler see how much of byteDest is valid.
                param.destLength = retLength;
                encodedLength = retLength;
                mLogger.d("retLength:" + retLength + ">>>>encodedLength:" + param.destLength);
                mHandler.handle(param.byteDest, param.destLength);
            }
        } catch (Exception e) {
            // The error code is 0 unless the exception is an MP3EncoderException carrying its own
            // code; either way the listener gets -101 and 0 is returned.
            int errCode = 0;
            if (e instanceof MP3EncoderException) {
                errCode = ((MP3EncoderException) e).getErrorCode();
            }
            mLogger.e(e, "encodeAudio exp codesize=" + param.srcLength);
            onError(-101, "mp3 encode error,errCode=" + errCode
                    + ",msg:" + e.getMessage());
        }
        return encodedLength;
    }

    /**
     * 结束编码：将缓冲区中剩余的数据写出
     * @param param
     */
    @Override
    public void endEncode(EncoderParam param) {
        if (null != mAudioEngine && param != null) {
            try {
                // Flushes bytes still buffered in the encoder into byteDest and gives the flushed
                // length to the handler.
                int retLength = mAudioEngine.a(param.byteDest);
                param.destLength = retLength;
                mLogger.d("endEncode last  retLength:" + retLength + ">>>>encodedLength:" + param.destLength);
                mHandler.handle(param.byteDest, param.destLength);
                // handleFinished comes only after the last chunk is handled, and is skipped when
                // that step throws an MP3EncoderException, which is reported as -101 instead.
                mHandler.handleFinished();
            } catch (MP3EncoderException e) {
                mLogger.e(e, "closeAudioEncoder e=" + e.toString());
                onError(-101, "mp3 endencode error," + e.getMessage());
            }
        }
    }

    /**
     * 申请编码目标缓冲区，可循环利用
     * @param perFrameSize
     * @return
     */
    @Override
    public byte[] makeEncodedBuffer(int perFrameSize) {
        // 4 * 每帧采样大小
        return new byte[4 * perFrameSize];
    }

    /**
     * 关闭编码器
     */
    @Override
    public void close() {
        if (mAudioEngine != null) {
            try {
                mLogger.d("close ~");
                mAudioEngine.a();
                // The engine is nulled whether or not shutdown succeeds, so later startEncode,
                // endEncode and close calls do nothing; a failure is reported as -102.
                mAudioEngine = null;
            } catch (MP3EncoderException e) {
                mLogger.e(e, "closeAudioEncoder e=" + e.toString());
                mAudioEngine = null;
                onError(-102, "mp3 encode close error,"
                        + e.getMessage());
            }
        }
    }

    /**
     * 取消编码，主要用于外部取消录音操作，内部进行一些清理操作
     */
    @Override
    public void cancel() {
        if (null != mAudioEngine) {
            // The handler is cancelled before the engine closes, and only when an engine exists;
            // the listener is told of the cancel either way.
            if (null != mHandler) {
                mHandler.cancel();
            }
            close();
        }
        if (mListener != null) {
            mListener.onEncoderCancel();
        }
    }

    @Override
    public void setAudioEncoderListener(APMEncoderListener audioEncoderListener) {
        mListener = audioEncoderListener;
        if (mHandler != null) {
            mHandler.setEncoderListener(audioEncoderListener);
        }
    }
    private void onError(int errorCode, String errMsg) {
        if (mListener != null) {
            mListener.onEncodeError(errorCode, errMsg);
        }
    }
}
