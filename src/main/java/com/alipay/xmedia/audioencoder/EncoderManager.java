/*
 * Acts as a pipeline stage that turns captured audio frames into encoded bytes and passes them to
 * downstream consumers. openEncoder waits until no earlier encoder is active, picks one by format
 * from the selector and opens it. Each executeConsume call then encodes one frame into a reused
 * buffer. Every path that ends an encoder goes through innerClose or cancel, which null mEncoder
 * under mLock and call notifyAll, and that wakes a pending openEncoder. Encoder callbacks pass
 * through mWrapperListener, which forwards them to the caller's listener and reports errors,
 * finishes and cancels.
 */
package com.alipay.xmedia.audioencoder;

import com.alipay.xmedia.audioencoder.api.APMAudioEncoder;
import com.alipay.xmedia.audioencoder.api.APMAudioEncoderConfig;
import com.alipay.xmedia.audioencoder.api.APMEncoderListener;
import com.alipay.xmedia.audioencoder.api.EncodeResult;
import com.alipay.xmedia.audioencoder.api.EncoderParam;
import com.alipay.xmedia.audioencoder.encoder.Utils;
import com.alipay.xmedia.audioencoder.encoder.aac.AACEncoder;
import com.alipay.xmedia.audioencoder.encoder.mp3.MP3Encoder;
import com.alipay.xmedia.audioencoder.selector.EncoderSelector;
import com.alipay.xmedia.capture.api.APMAudioConfig;
import com.alipay.xmedia.capture.api.AudioCaptureOutput;
import com.alipay.xmedia.common.basicmodule.pcmodel.impl.MediaDataConsumer;
import com.alipay.xmedia.common.biz.log.Logger;

import java.util.Arrays;

/**
 * 编码器管理类
 *
 */
public class EncoderManager  extends MediaDataConsumer<AudioCaptureOutput,byte[]> {

    private static final Logger mLogger    = Utils.getLog("EncoderManager");
    private APMAudioEncoder     mEncoder;     // 编码器
    private APMEncoderListener  mListener;
    private EncoderParam        mEncoderParam;
    private byte[]              mEncodedData;
    private APMAudioConfig      mAudioConfig;
    private APMAudioEncoderConfig mEncoderConfig;
    /**
     * Guards clearing of mEncoder and its wait/notify handshake with checkWait.
     */
    private final Object          mLock = new Object();

    static {
        // Runs once when the class loads, so both formats can be selected before any openEncoder
        // call.
        EncoderSelector.INS.addEncoder(MP3Encoder.class);
        EncoderSelector.INS.addEncoder(AACEncoder.class);
    }

    /**
     * open audio encoder
     * @param config
     * @param encodeConfig
     * @return error code
     */
    public int openEncoder(APMAudioConfig config,
                           APMAudioEncoderConfig encodeConfig) {
       int error = -1;
        try {
            // Blocks until an earlier encoder has been cleared; the 500 ms timeout only makes the
            // loop re-check mEncoder, it does not end the wait.
            checkWait();
            mAudioConfig = config;
            mEncoderConfig = encodeConfig;
            mLogger.d("open ~config:"+config+",encodeConfig="+encodeConfig);

            mEncoder = EncoderSelector.INS.selectEncoder(encodeConfig.encoderFormat);
            // The encoder reports to the wrapper, not to mListener directly, so reporting and
            // cleanup run before the caller is notified.
            mEncoder.setAudioEncoderListener(mWrapperListener);
            //检查path合法性
            PathManager.autoModifyPath(encodeConfig);

            error = mEncoder.open(config, encodeConfig);

            mEncodedData = mEncoder.makeEncodedBuffer(config.getFrameSize());

            // Fired whenever no exception was thrown, whatever error value the encoder's open
            // returned.
            mWrapperListener.onEncodeOpened();

        }catch (Exception e){
            // Any exception from selection, path checking or opening makes the method return -1.
            error = -1;
        }

        return error;
    }


    /**
     * close audio encoder
     */
    public void closeEncoder(){
        if ( mEncoder == null){
            return;
        }
        mLogger.d("closeEncoder~");
        // Receives the param from the latest executeConsume call, or null if no frame was
        // consumed. If this ends in onEncodeFinished, the innerClose below finds mEncoder already
        // null and only notifies.
        mEncoder.endEncode(mEncoderParam);
        innerClose("closeEncoder");
        mWrapperListener.onEncoderClosed();
    }

    /**
     * 等待此前的encoder执行完毕
     */
    private void checkWait(){
        try {
            synchronized (mLock) {
                while ( mEncoder != null){
                    mLogger.d("wait for...");
                    mLock.wait(500);
                }
            }
            if ( mEncoder != null){
                mLogger.d("exist thread proplem");
            }
        } catch (Throwable e){
            mLogger.e("checkWait",e.getMessage());
        }
    }


    @Override
    public void executeConsume(AudioCaptureOutput output) {
        if ( output == null || mEncoder == null){
            mLogger.d("executeConsume~ empty obj");
            return ;
        }
        // The same buffer is reused for every frame, so it is zeroed first to clear bytes left
        // from a longer previous result.
        Arrays.fill(mEncodedData, (byte) 0);
        mEncoderParam = new EncoderParam();
        mEncoderParam.shortSrc = output.outputData;
        mEncoderParam.srcLength = output.outputDataLength;
        mEncoderParam.byteDest = mEncodedData;
        mEncoderParam.totalPauseDuration = output.pauseDuration;
        mEncoderParam.srcCreateTime = output.outputTime;

        mEncoder.startEncode(mEncoderParam);

        // Downstream consumers get the same array object every time, and its contents are replaced
        // on the next frame.
        notifyConsumer(mEncoderParam.byteDest);

    }



    /**
     * set encoder result listener
     * @param listener
     */
    public void setEncoderListener(APMEncoderListener listener) {
        mListener = listener;
    }

    /**
     * cancel encoder,discard encode result
     */
    public void cancel(){
        synchronized (mLock){
            if ( mEncoder != null){
                // The encoder is cleared without calling close, and waiters are woken even when no
                // encoder was active.
                mEncoder.cancel();
                mEncoder = null;
            }
            mLock.notifyAll();
        }
    }

    private void innerClose(String tag){
        synchronized (mLock){
            // Repeat calls are harmless: once mEncoder is null, only the notify runs.
            if ( mEncoder != null){
                mLogger.d("close encoder from "+tag);
                mEncoder.close();
                mEncoder = null;
            }
            mLock.notifyAll();
        }
    }

    public void release() {
        mLogger.d("release~");
        innerClose("releasePC");
        mWrapperListener.onEncoderRelease();
    }

    /**
     * Report status codes used below: 6 for error, 7 for finished, 9 for cancel; each error and
     * finish also closes the encoder.
     */
    private APMEncoderListener mWrapperListener = new APMEncoderListener(){

        @Override
        public void onEncodeError(int type, String msg) {
            mLogger.d("onEncodeError code="+type + ",msg = "+msg);
            if (mListener != null){
                mListener.onEncodeError(type,msg);
            }
            if (mAudioConfig != null && mEncoderConfig != null) {
                AudioEncoderReport.reportAudioEncoder(mAudioConfig, mEncoderConfig, type, 6, 0, mEncoderConfig.recordPath, msg);
            }
            innerClose("onEncodeError");
        }

        @Override
        public void onEncoderClosed() {
            mLogger.d("onEncoderClosed~");
            if (mListener != null){
                mListener.onEncoderClosed();
            }
        }

        @Override
        public void onEncodeOpened(){
            mLogger.d("onEncodeOpened~");
            if (mListener != null){
                mListener.onEncodeOpened();
            }
        }
        @Override
        public void onEncoderCancel() {
            mLogger.d("onEncoderCancel~");
            if (mListener != null){
                mListener.onEncoderCancel();
            }
            if (mAudioConfig != null && mEncoderConfig != null) {
                AudioEncoderReport.reportAudioEncoder(mAudioConfig, mEncoderConfig, 0, 9, 0, mEncoderConfig.recordPath, "encoder cancel");
            }
        }

        @Override
        public void onEncoderRelease(){
            mLogger.d("onEncoderRelease~");
            if (mListener != null){
                mListener.onEncoderRelease();
            }
        }

        @Override
        public void onEncodeFinished(EncodeResult result) {
            mLogger.d("onEncodeFinished~result="+result);
            if (mListener != null){
                mListener.onEncodeFinished(result);
            }
            if (mAudioConfig != null && mEncoderConfig != null && result != null) {
                // The report uses the result's path and duration rather than the configured record
                // path, and is skipped when result is null.
                AudioEncoderReport.reportAudioEncoder(mAudioConfig, mEncoderConfig, 0, 7, result.duration, result.path, "encoder success");
            }
            innerClose("onEncodeFinished");
        }
    };
}
