package com.alipay.xmedia.audioencoder.encoder.mp3;

import com.alipay.xmedia.audioencoder.api.APMAudioEncoderConfig;
import com.alipay.xmedia.audioencoder.api.APMEncoderListener;
import com.alipay.xmedia.audioencoder.api.EncodeResult;
import com.alipay.xmedia.audioencoder.encoder.Utils;
import com.alipay.xmedia.capture.biz.audio.AudioCaptureService;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.common.biz.utils.XFileUtils;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the MP3 encoder's output to the configured record file and reports the finished file,
 * or drops it on cancel.
 */
public class MP3OutputHandler {
    private static final Logger mLogger = Utils.getLog("MP3OutputHandler");
    private final APMAudioEncoderConfig mConfig;
    private final String mBusiness;
    private APMEncoderListener mListener;
    private FileOutputStream mOutput;

    public MP3OutputHandler(APMAudioEncoderConfig config, String business) {
        mConfig = config;
        mBusiness = business;
    }

    public void setEncoderListener(APMEncoderListener listener) {
        mListener = listener;
    }

    public void handle(byte[] data, int length) {
        if (data == null || length <= 0) {
            return;
        }
        try {
            if (mOutput == null) {
                mOutput = new FileOutputStream(mConfig.recordPath);
            }
            mOutput.write(data, 0, length);
        } catch (IOException e) {
            mLogger.e(e, "write mp3 data failed, business=" + mBusiness);
            if (mListener != null) {
                mListener.onEncodeError(-103, "mp3 write error," + e.getMessage());
            }
        }
    }

    public void handleFinished() {
        closeOutput();
        if (mListener != null) {
            EncodeResult result = new EncodeResult();
            result.path = mConfig.recordPath;
            result.duration = AudioCaptureService.INS.getCaptureDuration() / 1000000L;
            mListener.onEncodeFinished(result);
        }
    }

    public void cancel() {
        closeOutput();
        XFileUtils.delete(mConfig.recordPath);
    }

    private void closeOutput() {
        if (mOutput != null) {
            try {
                mOutput.close();
            } catch (IOException e) {
                mLogger.e(e, "close mp3 file failed");
            }
            mOutput = null;
        }
    }
}
