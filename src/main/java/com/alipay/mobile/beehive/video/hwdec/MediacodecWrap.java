/*
 * Wraps one Android MediaCodec decoder behind an int-returning API, where 0 means success and -1
 * means failure, and feeds decode events to HWDecReportEvent and an optional listener. A caller
 * picks a decoder with foundHwDecoder, sets a surface, then calls configureVideo or
 * configureAudio. It then calls start and loops over dequeueInputBuffer, queueInputBuffer,
 * dequeueOutputBuffer, and render or release, before stop and release. The codecState field gates
 * each step. The per-frame buffer info and output format are not returned directly: they are
 * cached in fields that the getters read after the matching call.
 */
package com.alipay.mobile.beehive.video.hwdec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.alipay.mobile.beehive.utils.LogUtils;

import java.nio.ByteBuffer;

/**
 * Keeps a single codec at a time; each configure call replaces the codec reference, and all of the
 * buffer and format getters read from the instance fields that the last calls left behind.
 */
public class MediacodecWrap {
    private static final String TAG = "MediacodecWrap";
    /**
     * Output surface handed to codec.configure in configureVideo, so it must be set before that
     * call to take effect.
     */
    private Surface videoSurface = null;
    /**
     * Chooses which keys getOutputFormat reads: 1 after configureVideo (and by default), 0 after
     * configureAudio.
     */
    private int createForVideo = 1;
    private int videoFormatWidth;
    private int videoFormatHeight;
    private int videoFormatColorFormat;
    private int videoFormatMaxWidth;
    private int videoFormatMaxHeight;
    /**
     * The four dequeueOutputBuffer fields below hold the BufferInfo of the last successful
     * dequeue, for callers that can only read ints through the getters.
     */
    private int dequeueOutputBufferOffset;
    private int dequeueOutputBufferSize;
    private long dequeueOutputBufferPresentationTimeUs;
    private int dequeueOutputBufferFlags;

    private int audioFormatChannelCount;
    private int audioFormatSampleRate;

    /**
     * Null until a configure call creates it, and null again after release.
     */
    private MediaCodec codec; 

    private int configWidth;
    private int configHeight;
    private String mimeType;

    /**
     * Set by foundHwDecoder and read by configureVideo to decide between
     * createByCodecName(hwDecoderName) and createDecoderByType.
     */
    private boolean foundHwDecoder = false;
    private String hwDecoderName = null;

    /**
     * The per-call log counters below print one line for calls 0, 30, 60 and so on, which keeps
     * the per-frame paths from flooding the log.
     */
    private static final int DEFAULT_LOG_INTERVAL = 30;
    private int queueInputLogCount;
    private int dequeueInputLogCount;
    private int dequeueOutputLogCount;
    private int renderOutputLogCount;

    /**
     * Microsecond media timestamp of the last decoded frame; 0 means no frame has been seen yet.
     */
    private long lastOutputPts = 0;
    /**
     * Wall-clock milliseconds of the last render call, which is not a media timestamp despite the
     * name.
     */
    private long lastRenderPts = 0;

    /**
     * Latches after the first runtime failure, so each later failing call returns -1 without
     * reporting again or calling onRuntimeFailed; configureVideo clears it.
     */
    private boolean reportRunningFailed = false;

    public enum CodecState {Uninitialized, Configured, Started, Stoped, Released}

    ;
    /**
     * Transitions are Uninitialized to Configured by configure, Configured or Stoped to Started by
     * start, Started to Stoped by stop, and anything to Released by release; dispose puts it back
     * to Uninitialized.
     */
    private CodecState codecState = CodecState.Uninitialized;

    public interface IDecoderStatusListener {
        void onInitFailed(int code, String msg);
        void onRuntimeFailed(int code, String msg);
    }
    private IDecoderStatusListener decoderStatusListener;
    public void setDecoderStatusListener(IDecoderStatusListener listener) {
        decoderStatusListener = listener;
    }

    /**
     * Static probe that returns true only when a non-encoder whose name starts with "OMX." but not
     * "OMX.GOOGLE." handles the mime, and HWDecUtils.canUseHWDecodeByDecoder accepts it. Unlike
     * foundHwDecoder it touches no instance state and never calls the listener.
     */
    public static boolean hasHWDecoder(String mime) {
        LogUtils.d(TAG, "hasHWDecoder, mime=" + mime);
        String hwDecoder = "";
        String swDecoders = "";
        boolean foundHwDecoder = false;

        // An empty codec list is reported with "NULL" as the software list and ends the probe.
        int numCodecs = MediaCodecList.getCodecCount();
        if (numCodecs <= 0) {
            HWDecReportEvent.reportDecoderNotFound(mime, "NULL");
            return false;
        }

        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                continue;
            }

            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                // A type matches on a case-insensitive equal or on a case-sensitive prefix, so for
                // example "video/avc" also matches a type such as "video/avc-extra". Software
                // names are only collected on an exact match.
                if (types[j].equalsIgnoreCase(mime) || types[j].startsWith(mime)) {
                    if (codecInfo.getName().toUpperCase().startsWith("OMX.") &&
                            !codecInfo.getName().toUpperCase().startsWith("OMX.GOOGLE.")) {
                        hwDecoder = codecInfo.getName().toUpperCase();
                        foundHwDecoder = true;
                        // This break leaves only the inner type loop, so the scan goes on and a
                        // later hardware match overwrites hwDecoder; the last matching hardware
                        // decoder in list order is the one checked.
                        break;
                    } else if (types[j].equalsIgnoreCase(mime)) {
                        // Builds a semicolon-separated, upper-cased list, e.g. "A.DEC;B.DEC;",
                        // sent with the not-found report.
                        swDecoders += codecInfo.getName().toUpperCase() + ";";
                    }
                }
            }
        }

        LogUtils.d(TAG, "hasHWDecoder, found=" + foundHwDecoder);
        if (!foundHwDecoder) {
            HWDecReportEvent.reportDecoderNotFound(mime, swDecoders);
        }

        // judge if it can use hardware decoding
        if (TextUtils.isEmpty(hwDecoder)) {
            return false;
        }
        // A decoder found by name can still be rejected here, turning the result false after the
        // not-found report has already been skipped.
        if (!HWDecUtils.canUseHWDecodeByDecoder(mime, hwDecoder)) {
            foundHwDecoder = false;
        }
        return foundHwDecoder;
    }

    public MediacodecWrap() {
        LogUtils.d(TAG, "MediacodecWrap Construct called!");
        codec = null;
    }

    /**
     * Stops and releases the codec without consulting codecState; the field keeps its reference
     * and only the state is reset.
     */
    public void dispose() {
        LogUtils.d(TAG, "dispose()");
        if (codec != null) {
            codec.stop();
            codec.release();
            codecState = CodecState.Uninitialized;
        }
    }

    /**
     * Searches the codec list for a hardware decoder whose supported type equals the mime,
     * ignoring case only. It stores the first match in hwDecoderName and sets the foundHwDecoder
     * field, which configureVideo relies on. Its return value says whether hardware decoding will
     * be used.
     */
    public boolean foundHwDecoder(String mime) {
        int numCodecs = MediaCodecList.getCodecCount();
        LogUtils.b(TAG, "foundHwDecoder, mime=" + mime + ", numCodecs=" + numCodecs);
        if (numCodecs <= 0) {
            HWDecReportEvent.reportDecoderNotFound(mime, "NULL");
            if (decoderStatusListener != null) {
                // Code 16003 is also sent below when the found decoder is rejected; a scan that
                // records no hardware name returns false at the isEmpty check without calling the
                // listener.
                decoderStatusListener.onInitFailed(16003, "Decoder Not Found");
            }
            return false;
        }

        String swDecoders = "";

        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                continue;
            }
            // Every decoder and every supported type is logged, making this call noisy on devices
            // with long codec lists.
            LogUtils.b(TAG, "\tfoundHwDecoder, find one decoder, name: " + codecInfo.getName());

            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                LogUtils.b(TAG, "\t\tfoundHwDecoder, decoder support type:" + types[j]);
                if (types[j].equalsIgnoreCase(mime)) {
                    // Example: a name "OMX.VENDOR.AVC" upper-cases to start with "OMX." and not
                    // "OMX.GOOGLE.", so it counts as hardware; "OMX.GOOGLE.H264.DECODER" or
                    // "C2.ANDROID.AVC" fall into the software list instead.
                    if (codecInfo.getName().toUpperCase().startsWith("OMX.") &&
                            !codecInfo.getName().toUpperCase().startsWith("OMX.GOOGLE.")) {
                        foundHwDecoder = true;
                        hwDecoderName = codecInfo.getName();
                        LogUtils.d(TAG, "\t\tfound available hwDecoder: " + hwDecoderName);
                        break;
                    } else {
                        swDecoders += codecInfo.getName().toUpperCase() + ";";
                    }
                }
            }
            // Ends the outer loop as well, so the first hardware match in list order wins, unlike
            // hasHWDecoder.
            if (foundHwDecoder) {
                break;
            }
        }

        LogUtils.b(TAG, "foundHwDecoder, foundHwDecoder=" + foundHwDecoder + ", hwDecoderName=" + hwDecoderName);
        if (!foundHwDecoder) {
            HWDecReportEvent.reportDecoderNotFound(mime, swDecoders);
        }

        // judge if it can use hardware decoding
        if (TextUtils.isEmpty(hwDecoderName)) {
            return false;
        }
        // The stored name keeps its original case, so it is upper-cased here to match how
        // hasHWDecoder passes it.
        if (!HWDecUtils.canUseHWDecodeByDecoder(mime, hwDecoderName.toUpperCase())) {
            foundHwDecoder = false;
        }
        if (!foundHwDecoder) {
            if (decoderStatusListener != null) {
                decoderStatusListener.onInitFailed(16003, "Decoder Not Found");
            }
        }

        return foundHwDecoder;
    }

    /**
     * Builds a MediaFormat from the arguments, creates the codec by name or by type, and
     * configures it onto videoSurface. It returns 0 with state Configured, or -1 after reporting
     * and calling onInitFailed with 16002 on create failure or 16001 on configure failure.
     */
    public int configureVideo(String mimMe, byte[] sps, String containerInfo, int adaptive, int width, int height, int preferColorFormat, int flag, float frameRate) {
        LogUtils.d(TAG, "configureVideo, mimMe:" + mimMe + ", Adaptive:" + adaptive + ", width:" + width + ", height:" + height + ", preferColorFormat:" + preferColorFormat + ", frameRate:" + frameRate + ", flags:" + flag + ", containerInfo:" + containerInfo);
        // The upper bits of adaptive give the max input size in bytes: adaptive 4096 >> 4 = 256,
        // while any value below 16 gives 0 and leaves the key unset so the codec picks its own
        // size.
        int maxInputSize = adaptive >> 4;
        MediaFormat mediaFormat = new MediaFormat();
        ByteBuffer ppsBuffer = ByteBuffer.wrap(sps);

        mediaFormat.setString(MediaFormat.KEY_MIME, mimMe);
        // The sps bytes are wrapped without copying and passed as codec-specific data "csd-0",
        // which the decoder needs to parse the stream.
        mediaFormat.setByteBuffer("csd-0", ppsBuffer);
        // "Adaptive" and "containerInfo" are custom keys carried on the format alongside the
        // standard ones.
        mediaFormat.setInteger("Adaptive", adaptive);
        mediaFormat.setFloat(MediaFormat.KEY_FRAME_RATE, frameRate);
        mediaFormat.setInteger(MediaFormat.KEY_WIDTH, width);
        mediaFormat.setInteger(MediaFormat.KEY_HEIGHT, height);

        mediaFormat.setString("containerInfo", containerInfo);

        if (maxInputSize > 0) {
            mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, maxInputSize);
        }
        // Saved before creation so the report calls and the fallback buffer size in
        // getOutputBuffers can use them even if creation fails.
        configWidth = width;
        configHeight = height;
        mimeType = mimMe;
        if (foundHwDecoder) {
            try {
                codec = MediaCodec.createByCodecName(hwDecoderName);
            } catch (Exception e) {
                LogUtils.d(TAG, "MediaCodec.createByCodecName failed, e=" + e);
                codec = null;
                HWDecReportEvent.reportDecoderCreateFailed(hwDecoderName, mimeType);
                if (decoderStatusListener != null) {
                    decoderStatusListener.onInitFailed(16002, "Decoder Create Failed");
                }
                return -1;
            }
        } else {
            Log.w(TAG, "not find hw decoder,will call createDecoderByType(), mime:" + mimMe);
            try {
                codec = MediaCodec.createDecoderByType(mimMe);
            } catch (Exception e) {
                codec = null;
                LogUtils.d(TAG, "MediaCodec.createDecoderByType failed, e=" + e);
                HWDecReportEvent.reportDecoderCreateFailed("NULL", mimeType);
                if (decoderStatusListener != null) {
                    decoderStatusListener.onInitFailed(16002, "Decoder Create Failed");
                }
                return -1;
            }
        }
        // State stays Uninitialized if configure throws, so start, flush and the buffer calls will
        // refuse this codec.
        codecState = CodecState.Uninitialized;
        try {
            codec.configure(mediaFormat, videoSurface, null, flag);
        } catch (Exception e) {
            LogUtils.a(TAG, e);
            HWDecReportEvent.reportDecoderOpenFailed(hwDecoderName, mimeType, sps, containerInfo, adaptive, width, height, flag, frameRate);
            if (decoderStatusListener != null) {
                decoderStatusListener.onInitFailed(16001, "Decoder Configure Failed");
            }
            return -1;
        }
        // A SurfaceWrap gets the configured size, not the size the decoder later reports through
        // getOutputFormat.
        if (videoSurface instanceof SurfaceWrap) {
            SurfaceWrap surwrap = (SurfaceWrap) videoSurface;
            surwrap.SetWidth(configWidth);
            surwrap.SetHeight(configHeight);
        }
        codecState = CodecState.Configured;
        createForVideo = 1;
        HWDecReportEvent.reportDecoderOpenSuccess(hwDecoderName, mimeType, sps, containerInfo, adaptive, width, height, flag, frameRate);

        // Each new video configuration re-arms the one-time runtime failure report and restarts
        // the log sampling from call 0.
        reportRunningFailed = false;
        queueInputLogCount = 0;
        dequeueInputLogCount = 0;
        dequeueOutputLogCount = 0;
        renderOutputLogCount = 0;

        return 0;
    }

    public int setVideoSurface(Surface surface) {
        LogUtils.d(TAG, "setVideoSurface() surface:" + surface);
        videoSurface = surface;
        return 0;
    }

    /**
     * SurfaceWrap is cast to Surface, so both accepted branches end in setVideoSurface. Any other
     * object is only logged and leaves the current surface in place, yet the method still returns
     * 0.
     */
    public int setVideoSurfaceObj(Object surfaceObj) {
        LogUtils.d(TAG, "setVideoSurfaceObj() surfaceObj:" + surfaceObj);
        if (surfaceObj instanceof SurfaceWrap) {
            setVideoSurface((Surface) surfaceObj);
        } else if (surfaceObj instanceof Surface) {
            setVideoSurface((Surface) surfaceObj);
        } else {
            Log.w(TAG, "setVideoSurfaceObj unsupport surfaceObj:" + surfaceObj);
        }
        return 0;
    }

    /**
     * Audio path: no surface and no hardware lookup, and failures only log and return -1, with no
     * report, no listener call and no reset of reportRunningFailed.
     */
    public int configureAudio(String mime, int channelCount, int sampleRate, int flag) {
        LogUtils.d(TAG, "configureAudio, mime=" + mime + ", channelCount=" + channelCount + ", sampleRate=" + sampleRate + ", flags=" + flag);
        // The mime key is set on the format; the decoder itself comes from createDecoderByType.
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mime);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount);
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);

        try {
            codec = MediaCodec.createDecoderByType(mime);
        } catch (Exception e) {
            codec = null;
            LogUtils.d(TAG, "createDecoderByType exception:" + e);
            return -1;
        }
        codecState = CodecState.Uninitialized;
        try {
            codec.configure(format, null, null, flag);
        } catch (Exception e) {
            LogUtils.d(TAG, "codec configure failed");
            return -1;
        }
        codecState = CodecState.Configured;
        // Makes getOutputFormat read channel count and sample rate instead of video keys.
        createForVideo = 0;
        return 0;
    }

    public void setParameters(Bundle params) {
        return;
    }

    /**
     * Accepted from Configured, Started or Stoped; only a missing, Uninitialized or Released codec
     * is refused.
     */
    public int start() {
        LogUtils.d(TAG, "start()");
        if (codec == null || codecState == CodecState.Uninitialized || codecState == CodecState.Released) {
            LogUtils.d(TAG, "codec is null or not Configured! start failed!");
            return -1;
        }
        try {
            codec.start();
        } catch (Exception e) {
            LogUtils.d(TAG, "codec start exception:" + e);
            // This report, latch and 16004 callback pattern repeats in every runtime call below,
            // so only the first runtime failure since configureVideo reaches HWDecReportEvent and
            // the listener.
            if (!reportRunningFailed) {
                HWDecReportEvent.reportDecoderRunningFailed(hwDecoderName, mimeType, "codec.start failed, e=" + e.getClass().getName());
                reportRunningFailed = true;
                if (decoderStatusListener != null) {
                    decoderStatusListener.onRuntimeFailed(16004, "codec.start failed, e=" + e.getClass().getName());
                }
            }
            return -1;
        }

        // set codec state
        codecState = CodecState.Started;
        return 0;
    }

    public int stop() {
        LogUtils.d(TAG, "stop()");
        // Only a Started codec can be stopped; a second stop returns -1 because the state is then
        // Stoped.
        if (codec == null || codecState != CodecState.Started) {
            LogUtils.d(TAG, "codec is null or not Started! stop failed!");
            return -1;
        }

        try {
            codec.stop();
        } catch (Exception e) {
            LogUtils.d(TAG, "codec stop exception:" + e);
            if (!reportRunningFailed) {
                HWDecReportEvent.reportDecoderRunningFailed(hwDecoderName, mimeType, "codec.stop failed, e=" + e.getClass().getName());
                reportRunningFailed = true;
                if (decoderStatusListener != null) {
                    decoderStatusListener.onRuntimeFailed(16004, "codec.stop failed, e=" + e.getClass().getName());
                }
            }
            return -1;
        }

        // set codec state
        codecState = CodecState.Stoped;

        return 0;
    }

    /**
     * Returns -1 only when there is no codec. If codec.release throws, the Throwable is logged,
     * the field and state are left as they were, and 0 is still returned.
     */
    public int release() {
        LogUtils.d(TAG, "release()");
        try {
            if(codec==null) return -1;
            codec.release();
            codec = null;
            codecState = CodecState.Released;
        } catch (Throwable e) {
            LogUtils.a(TAG, e);
        }

        return 0;
    }

    public int flush() {
        LogUtils.d(TAG, "flush()");
        // Unlike queue and dequeue, flush is also attempted in Configured and Stoped states;
        // MediaCodec itself decides whether that is legal, and any throw goes through the runtime
        // failure report.
        if (codec == null || codecState == CodecState.Uninitialized || codecState == CodecState.Released) {
            LogUtils.d(TAG, "codec is null or not Started! flush failed!");
            return -1;
        }
        try {
            codec.flush();
        } catch (Exception e) {
            if (!reportRunningFailed) {
                HWDecReportEvent.reportDecoderRunningFailed(hwDecoderName, mimeType, "codec.flush failed, e=" + e.getClass().getName());
                reportRunningFailed = true;
                if (decoderStatusListener != null) {
                    decoderStatusListener.onRuntimeFailed(16004, "codec.flush failed, e=" + e.getClass().getName());
                }
            }
            LogUtils.d(TAG, "codec flush exception:" + e);
            return -1;
        }
        return 0;
    }

    /**
     * Hands a filled input buffer back to the codec; index must come from dequeueInputBuffer and
     * the data is written into the matching entry of getInputBuffers.
     */
    public int queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
        if (codec == null || codecState != CodecState.Started) {
            LogUtils.d(TAG, "codec is null or not Started! queueInputBuffer failed!");
            return -1;
        }

        if (queueInputLogCount % DEFAULT_LOG_INTERVAL == 0) {
            LogUtils.b(TAG, "queueInputBuffer, mimeType=" + mimeType + ", index=" + index + ", offset=" + offset + ", size=" + size + ", pts=" + presentationTimeUs + ", flags=" + flags + ", count=" + queueInputLogCount);
        }
        // Counted before the call, so failed queue attempts still advance the log sampling.
        queueInputLogCount++;
        try {
            codec.queueInputBuffer(index, offset, size, presentationTimeUs, flags);
        } catch (Exception e) {
            LogUtils.d(TAG, "queueInputBuffer exception," + e);
            if (!reportRunningFailed) {
                HWDecReportEvent.reportDecoderRunningFailed(hwDecoderName, mimeType, "codec.queueInputBuffer failed, e=" + e.getClass().getName());
                reportRunningFailed = true;
                if (decoderStatusListener != null) {
                    decoderStatusListener.onRuntimeFailed(16004, "codec.queueInputBuffer failed, e=" + e.getClass().getName());
                }
            }
            return -1;
        }

        return 0;
    }

    /**
     * Returns the codec's input buffer index, or -1 on an exception or wrong state; -1 is also
     * MediaCodec.INFO_TRY_AGAIN_LATER, so a caller cannot tell a timeout from an error.
     */
    public int dequeueInputBuffer(long timeoutUs) {
        if (codec == null || codecState != CodecState.Started) {
            LogUtils.d(TAG, "codec is null or not Started! dequeueInputBuffer failed!");
            return -1;
        }

        int ret = -1;
        try {
            ret = codec.dequeueInputBuffer(timeoutUs);
        } catch (Exception e) {
            LogUtils.d(TAG, "dequeueInputBuffer exception," + e);
            if (!reportRunningFailed) {
                HWDecReportEvent.reportDecoderRunningFailed(hwDecoderName, mimeType, "codec.dequeueInputBuffer failed, e=" + e.getClass().getName());
                reportRunningFailed = true;
                if (decoderStatusListener != null) {
                    decoderStatusListener.onRuntimeFailed(16004, "codec.dequeueInputBuffer failed, e=" + e.getClass().getName());
                }
            }
        }

        if (dequeueInputLogCount % DEFAULT_LOG_INTERVAL == 0) {
            LogUtils.b(TAG, "dequeueInputBuffer, index=" + ret + ", count=" + dequeueInputLogCount);
        }

        dequeueInputLogCount++;

        return ret;
    }

    /**
     * Returns a buffer index of 0 or more and caches its BufferInfo in fields; -1012 means the
     * output format changed, -1014 means the output buffers changed, and other negatives,
     * including -1 for a timeout or error, pass through.
     */
    public int dequeueOutputBuffer(long timeoutUs) {
        if (codec == null || codecState != CodecState.Started) {
            LogUtils.d(TAG, "codec is null or not Started! dequeueOutputBuffer failed!");
            return -1;
        }

        int ret = -1;
        // A fresh BufferInfo per call, so when the codec throws before filling it, its fields are
        // all zero.
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

        try {
            ret = codec.dequeueOutputBuffer(bufferInfo, timeoutUs);
        } catch (Exception e) {
            if (!reportRunningFailed) {
                HWDecReportEvent.reportDecoderRunningFailed(hwDecoderName, mimeType, "codec.dequeueOutputBuffer failed, e=" + e.getClass().getName());
                reportRunningFailed = true;
                if (decoderStatusListener != null) {
                    decoderStatusListener.onRuntimeFailed(16004, "codec.dequeueOutputBuffer failed, e=" + e.getClass().getName());
                }
            }
            LogUtils.d(TAG, "dequeueOutputBuffer Exception :" + e);
        }

        if (ret >= 0) {
            dequeueOutputBufferOffset = bufferInfo.offset;
            dequeueOutputBufferSize = bufferInfo.size;
            dequeueOutputBufferPresentationTimeUs = bufferInfo.presentationTimeUs;
            dequeueOutputBufferFlags = bufferInfo.flags;

            if (dequeueOutputLogCount % DEFAULT_LOG_INTERVAL == 0) {
                LogUtils.e(TAG, "dequeueOutputBuffer success, index=" + ret + ", offset=" + dequeueOutputBufferOffset + ", size=" + dequeueOutputBufferSize + ", pts=" + dequeueOutputBufferPresentationTimeUs + ", flags=" + dequeueOutputBufferFlags);
            }
            // Example: with lastOutputPts 1,000,000 and a new frame at 1,200,000, the delta of
            // 200,000 µs is over the 100,000 µs limit and only a log line is written. A first
            // frame, or a frame at pts 0, reseeds the baseline.
            if (lastOutputPts == 0) {
                lastOutputPts = dequeueOutputBufferPresentationTimeUs;
            }
            if ((dequeueOutputBufferPresentationTimeUs - lastOutputPts) > 100000) {
                LogUtils.d(TAG, "dequeueOutputBuffer, PTS Jump, delta=" + (dequeueOutputBufferPresentationTimeUs - lastOutputPts));
            }
            lastOutputPts = dequeueOutputBufferPresentationTimeUs;
        } else if (ret == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            // Remapped to private codes so they cannot be mistaken for buffer indexes;
            // getOutputFormat can then read the new width, height and color format.
            ret = -1012;
        } else if (ret == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            ret = -1014;
        }
        // Flags are overwritten even on negative results, so after a timeout
        // getDdequeueOutputBufferFlags reads 0 rather than the last frame's flags.
        dequeueOutputBufferFlags = bufferInfo.flags;
        if (dequeueOutputLogCount % DEFAULT_LOG_INTERVAL == 0) {
            LogUtils.b(TAG, "dequeueOutputBuffer finished, index=" + ret + ", count=" + dequeueOutputLogCount);
        }

        dequeueOutputLogCount++;
        return ret;
    }

    /**
     * Releases an output buffer with render set to true, sending the frame to the surface given at
     * configure time; index must come from a successful dequeueOutputBuffer.
     */
    public int renderOutputBufferAndRelease(int index) {
        // Sampled before the state check, so rejected calls can still log; the counter only
        // advances for calls that pass the check.
        if ((renderOutputLogCount % DEFAULT_LOG_INTERVAL) == 0) {
            LogUtils.b(TAG, "renderOutputBufferAndRelease called, index=" + index);
        }

        if (codec == null || codecState != CodecState.Started) {
            LogUtils.d(TAG, "codec is null or not Started! renderOutputBufferAndRelease failed!");
            return -1;
        }

        renderOutputLogCount++;

        long currentPts = System.currentTimeMillis();
        if (lastRenderPts == 0) {
            lastRenderPts = currentPts;
        }
        // Example: renders at 10,000 ms and 10,150 ms give a 150 ms gap, over the 100 ms limit,
        // and only log it.
        if ((currentPts - lastRenderPts) > 100) {
            LogUtils.d(TAG, "renderOutputBufferAndRelease, PTS Jump, delta=" + (currentPts - lastRenderPts));
        }
        lastRenderPts = currentPts;
        try {
            codec.releaseOutputBuffer(index, true);
        } catch (Exception e) {
            if (!reportRunningFailed) {
                HWDecReportEvent.reportDecoderRunningFailed(hwDecoderName, mimeType, "codec.renderOutputBufferAndRelease failed, e=" + e.getClass().getName());
                reportRunningFailed = true;
                if (decoderStatusListener != null) {
                    decoderStatusListener.onRuntimeFailed(16004, "codec.renderOutputBufferAndRelease failed, e=" + e.getClass().getName());
                }
            }
            LogUtils.d(TAG, "releaseOutputBuffer Exception :" + e);
            return -1;
        }

        return 0;
    }

    /**
     * Returns the buffer to the codec without rendering, used for frames that are dropped or not
     * shown on a surface.
     */
    public int releaseOutputBuffer(int index) {
        LogUtils.d(TAG, "releaseOutputBuffer, index=" + index);
        if (codec == null || codecState != CodecState.Started) {
            LogUtils.d(TAG, "codec is null or not Started! releaseOutputBuffer failed!");
            return -1;
        }

        try {
            codec.releaseOutputBuffer(index, false);
        } catch (Exception e) {
            if (!reportRunningFailed) {
                HWDecReportEvent.reportDecoderRunningFailed(hwDecoderName, mimeType, "codec.releaseOutputBuffer failed, e=" + e.getClass().getName());
                reportRunningFailed = true;
                if (decoderStatusListener != null) {
                    decoderStatusListener.onRuntimeFailed(16004, "codec.releaseOutputBuffer failed, e=" + e.getClass().getName());
                }
            }
            LogUtils.d(TAG, "releaseOutputBuffer Exception :" + e);
            return -1;
        }

        return 0;
    }

    /**
     * Reads the codec's current output format into the cached fields that the format getters
     * return, choosing video or audio keys by createForVideo. It returns 0 when a format was read
     * and -1 when there is no codec or the call throws; a codec exception here skips the runtime
     * report.
     */
    public int getOutputFormat() {
        LogUtils.b(TAG, "getOutputFormat()");
        int ret = -1;
        if (codec == null) {
            return ret;
        }
        MediaFormat mediaFormat;
        try {
            mediaFormat = codec.getOutputFormat();
        } catch (Exception e) {
            LogUtils.d(TAG, "getOutputFormat Exception :" + e);
            return ret;
        }

        if (mediaFormat != null) {
            if (createForVideo == 1) {
                videoFormatWidth = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
                videoFormatHeight = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
                videoFormatColorFormat = mediaFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
            } else {
                audioFormatChannelCount = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                audioFormatSampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            }
            ret = 0;
        }
        // The max width and height fields are logged but are not assigned anywhere in this class,
        // so they stay 0.
        LogUtils.e(TAG, "getOutputFormat() leave, ret:" + ret + ", videoFormatWidth:" + videoFormatWidth + ", videoFormatHeight:" + videoFormatHeight + ", videoFormatColorFormat:" + videoFormatColorFormat + ", videoFormatMaxWidth:" + videoFormatMaxWidth + ", videoFormatMaxHeight:" + videoFormatMaxHeight + ", audioFormatChannelCount:" + audioFormatChannelCount + ", audioFormatSampleRate:" + audioFormatSampleRate);
        return ret;
    }

    /**
     * Returns the codec's input buffer array, indexed by the values dequeueInputBuffer returns, or
     * null without a codec or on an exception.
     */
    public ByteBuffer[] getInputBuffers() {
        LogUtils.d(TAG, "getInputBuffers()");
        ByteBuffer[] bytebufs = null;
        if (codec == null) {
            return bytebufs;
        }
        try {
            bytebufs = codec.getInputBuffers();
            // A started codec is needed for getInputBuffers; on a configured-only codec the throw
            // goes through the runtime failure report.
            LogUtils.d(TAG, "getInputBuffers() buffer num:" + bytebufs.length);
        } catch (Exception e) {
            LogUtils.d(TAG, "getInputBuffers Exception :" + e);
            if (!reportRunningFailed) {
                HWDecReportEvent.reportDecoderRunningFailed(hwDecoderName, mimeType, "codec.getInputBuffers failed, e=" + e.getClass().getName());
                reportRunningFailed = true;
                if (decoderStatusListener != null) {
                    decoderStatusListener.onRuntimeFailed(16004, "codec.getInputBuffers failed, e=" + e.getClass().getName());
                }
            }
            return null;
        }
        return bytebufs;
    }

    public ByteBuffer[] getOutputBuffers() {
        LogUtils.d(TAG, "getOutputBuffers()");
        ByteBuffer[] bytebufs = null;
        if (codec == null) {
            return null;
        }
        try {
            bytebufs = codec.getOutputBuffers();
        } catch (Exception e) {
            if (!reportRunningFailed) {
                HWDecReportEvent.reportDecoderRunningFailed(hwDecoderName, mimeType, "codec.getOutputBuffers failed, e=" + e.getClass().getName());
                reportRunningFailed = true;
                if (decoderStatusListener != null) {
                    decoderStatusListener.onRuntimeFailed(16004, "codec.getOutputBuffers failed, e=" + e.getClass().getName());
                }
            }
            LogUtils.d(TAG, "getOutputBuffers Exception :" + e);
            return null;
        }
        int bytebufs_len = bytebufs.length;
        LogUtils.b(TAG, "getOutputBuffers() buffer num:" + bytebufs_len + ", bytebufs:" + bytebufs);

        // The check stops at the first null entry or entry without an accessible backing array;
        // one bad entry makes the whole array count as unusable.
        boolean outBufValid = true;
        for (int i = 0; i < bytebufs_len; ++i) {
            if (bytebufs[i] == null) {
                outBufValid = false;
                LogUtils.b(TAG, "getOutputBuffers() bytebufs[" + i + "] is null!!!");
                break;
            } else if (bytebufs[i].hasArray() == false) {
                outBufValid = false;
                break;
            }
        }

        if (outBufValid == false) {
            // fake one shared bytebuffer so the decode loop can still run
            LogUtils.d(TAG, "getOutputBuffers() can not access output buffer addr,we make fake one");
            // Sized from configWidth only, e.g. 1280 * 1280 * 3 = 4,915,200 bytes; the
            // multiplication is plain int math on the stored width.
            ByteBuffer newbuffer = ByteBuffer.allocateDirect(configWidth * configWidth * 3);
            ByteBuffer[] new_buff = new ByteBuffer[bytebufs_len];
            // Every slot points at the same buffer object, so the array length matches the codec's
            // but any write through one index is visible through all of them, and none of it holds
            // decoded data.
            for (int i = 0; i < bytebufs_len; ++i) {
                new_buff[i] = newbuffer;
            }
            return new_buff;
        }

        return bytebufs;
    }

    public ByteBuffer getInputBuffer(int index) {
        LogUtils.d(TAG, "getInputBuffer, index=" + index);
        ByteBuffer byteBuffer = null;
        if (codec == null) {
            return byteBuffer;
        }
        return byteBuffer;
    }

    public ByteBuffer getOutputBuffer(int index) {
        LogUtils.d(TAG, "getOutputBuffer, index=" + index);
        ByteBuffer byteBuffer = null;
        if (codec == null) {
            return byteBuffer;
        }
        return byteBuffer;
    }

    /**
     * Returns the name MediaCodec gives the created codec, or null before any configure call or
     * after release.
     */
    public String getName() {
        LogUtils.d(TAG, "getName()");
        String nameReturn = null;
        if (codec == null) {
            return nameReturn;
        }

        nameReturn = codec.getName();
        return nameReturn;
    }

    /**
     * These four getters return what the last dequeueOutputBuffer cached; offset, size and pts
     * only change on a successful dequeue, while flags change on every call that gets past the
     * state check.
     */
    public int getDdequeueOutputBufferOffset() {
        return dequeueOutputBufferOffset;
    }

    public int getDdequeueOutputBufferSize() {
        return dequeueOutputBufferSize;
    }

    public long getDdequeueOutputBufferPresentationTimeUs() {
        return dequeueOutputBufferPresentationTimeUs;
    }

    public int getDdequeueOutputBufferFlags() {
        return dequeueOutputBufferFlags;
    }

    /**
     * The video and audio format getters return values from the last successful getOutputFormat of
     * the matching kind, and 0 before any such call.
     */
    public int getVideoFormatWidth() {
        return videoFormatWidth;
    }

    public int getVideoFormatHeight() {
        return videoFormatHeight;
    }

    public int getVideoFormatColorFormat() {
        return videoFormatColorFormat;
    }

    public int getVideoFormatMaxWidth() {
        return videoFormatMaxWidth;
    }

    public int getVideoFormatMaxHeight() {
        return videoFormatMaxHeight;
    }

    public int getAudioFormatChannelCount() {
        return audioFormatChannelCount;
    }

    public int getAudioFormatSampleRate() {
        return audioFormatSampleRate;
    }
}
