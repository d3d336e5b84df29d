/*
 * Adapts an MP3 engine to the APMAudioEncoder interface. open builds AudioRecorderParams from the
 * record config, creates the engine and a fresh MP3OutputHandler. startEncode passes each chunk of
 * short samples to the engine and forwards the returned bytes to the handler. endEncode collects
 * the engine's final bytes, hands them over and then calls handleFinished. close calls the
 * engine's no-argument a(). Open must run first, because every other call is skipped while the
 * engine is null, and failures after open reach the listener through onError.
 */
package com.alipay.xmedia.audio2.record.biz.encoder.mp3;

import com.alipay.streammedia.mmengine.audio.Mp3Encoder;
import com.alipay.xmedia.audio2.record.api.APMAudioEncoder;
import com.alipay.xmedia.audio2.record.api.APMAudioRecordConfig;
import com.alipay.xmedia.audio2.record.api.APMEncoderListener;
import com.alipay.xmedia.audio2.record.api.AudioEncoder;
import com.alipay.xmedia.audio2.record.api.EncoderParam;
import com.alipay.xmedia.audio2.record.biz.Utils;
import com.alipay.xmedia.capture.biz.utils.AudioUtils;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.mp3encoder.AudioRecorderParams;
import com.alipay.xmedia.mp3encoder.ILibLoader;
import com.alipay.xmedia.mp3encoder.MP3EncoderException;

/**
 * MP3 Encoder
 *
 */
@AudioEncoder(encodeFormat = "MP3")
public class MP3Encoder implements APMAudioEncoder {

    private static final int MP3_QUALITY = 7;
    private static final String TAG = "MP3Coder";

    private static final Logger mLogger = Utils.getLog(TAG);

    /**
     * Null until open assigns it; startEncode, endEncode and close each do nothing while it is
     * still null.
     */
    private Mp3Encoder      mAudioEngine = null;
    private MP3OutputHandler mHandler;
    private APMEncoderListener mListener;
    @Override
    public int open(APMAudioRecordConfig config) {
        int errorCode = 0;
        try {
            // use audio engine default SoLoader
            Mp3Encoder.a((ILibLoader) null);
            mAudioEngine = new Mp3Encoder();
            AudioRecorderParams params = AudioRecorderParams.createMP3(MP3_QUALITY);
            params.setSampleRate(config.sampleRate);
            params.setFrameSize(AudioUtils.getDefaultFrameSize(config.frameSize, config.channelNum));
            params.setNumberOfChannels(config.channelNum);
            params.setEncodeBitRate(config.encodeBitRate);
            mHandler = new MP3OutputHandler(config);
            // A listener set before open found no handler to attach to, so the new handler
            // receives it here; setAudioEncoderListener covers the opposite order.
            if (mListener != null){
                mHandler.setEncoderListener(mListener);
            }
            // open returns whatever the engine's a(params) returns. Any Throwable thrown on the
            // way, Errors included, is logged and turned into -1.
            errorCode = mAudioEngine.a(params);
        } catch (Throwable e) {
            errorCode = -1;
            mLogger.e(e, "openAudioEncoder e=" + e.toString());
        }
        return errorCode;
    }

    @Override
    public int startEncode(EncoderParam param) {
        int retLength = 0;

        try {
            if (mAudioEngine != null && param != null) {
                // The engine's result is stored as destLength, passed with byteDest to the handler
                // and returned to the caller; if the engine or param is null, the method returns
                // 0.
                int length = mAudioEngine.a(param.shortSrc, param.srcLength, param.byteDest);
                param.destLength = length;
                mLogger.d("retLength:"+length+">>>>encodedLength:"+param.destLength);
                mHandler.handle(param.byteDest,length);
                retLength = length;
            }
        } catch (Exception e) {
            // Only an MP3EncoderException carries an error code; any other exception is reported
            // with errCode=0. The failure reaches the listener as error type 1 and the method
            // returns 0.
            int errCode = (e instanceof MP3EncoderException)? ((MP3EncoderException)e).getErrorCode() : 0;
            mLogger.e(e, "encodeAudio exp codesize=" + param.srcLength);
            onError(1,"mp3 encode error,errCode="+errCode + ",msg:"+e.getMessage());
        }

        return retLength;
    }

    @Override
    public void endEncode(EncoderParam param) {
        if (mAudioEngine != null && param != null) {
            try {
                // The bytes from this final call are handed over like a normal chunk before
                // handleFinished, so the handler has every byte before it is told the stream has
                // ended.
                int retLength =  mAudioEngine.a(param.byteDest);
                mLogger.d("last  retLength:"+retLength+">>>>encodedLength:"+param.destLength);
                mHandler.handle(param.byteDest, retLength);
                mHandler.handleFinished();
            } catch (MP3EncoderException e) {
                mLogger.e(e, "closeAudioEncoder e=" + e.toString());
                onError(1,"mp3 endencode error,"+e.getMessage());
            }
        }
    }

    @Override
    public byte[] makeEncodedBuffer(APMAudioRecordConfig config) {
        // Four bytes per unit of frameSize: a frameSize of 1024 yields a 4096-byte buffer.
        return new byte[4 * config.frameSize];
    }

    @Override
    public void close() {
        if (mAudioEngine != null) {
            try {
                mAudioEngine.a();
            } catch (MP3EncoderException e) {
                mLogger.e(e, "closeAudioEncoder e=" + e.toString());
                // Close failures use error type 2, unlike the type 1 used for encode and
                // end-of-stream failures.
                onError(2,"mp3 encode close error,"+e.getMessage());
            }
        }
    }

    @Override
    public void setAudioEncoderListener(APMEncoderListener listener) {
        mListener = listener;
        if (mHandler != null){
            mHandler.setEncoderListener(listener);
        }
    }


    private void onError(int type,String msg){
        if (mListener != null){
            mListener.onEncodeError(type,msg);
        }
    }
}
