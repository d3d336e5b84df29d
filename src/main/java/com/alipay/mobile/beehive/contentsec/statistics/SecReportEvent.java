/*
 * Collects the detection results of one video playback and sends them as a single analytics event,
 * optionally with an uploaded frame image. Callers fill the fields through setters and counters,
 * then call report. With a usable bitmap, report JPEG-encodes it and uploads it through the
 * multimedia image service, and the upload callback stores the returned cloud id before sending.
 * Without one, the event is sent at once. realReport reads the fields when it runs, so their
 * values at that moment are what get sent.
 */
package com.alipay.mobile.beehive.contentsec.statistics;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;
import com.alipay.mobile.beehive.contentsec.utils.BitmapUtils;
import com.alipay.mobile.beehive.contentsec.utils.LogUtils;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * 敏感点统计事件
 */
public class SecReportEvent {

    /**
     * 监控的类型，默认为porn
     */
    private String monitorType = "porn";


    /**
     * 业务id
     */
    private String businessId;

    /**
     * 来源应用id
     */
    private String sourceAppId;

    /**
     * 来源应用版本
     */
    private String sourceAppVersion;

    /**
     * 单次播放ID
     */
    private String playId;

    /**
     * videoId
     */
    private String videoId;

    /**
     * 涉黄可疑分
     */
    private float pornPoint;

    /**
     * 算法服务商，默认alipay
     */
    private String algorithmProvider = "alipay";

    /**
     * 算法模型id
     */
    private String modelId;

    /**
     * 失败码
     */
    private String failCode = "";

    /**
     * 检测的次数
     */
    private int detectedTimes = 0;

    /**
     * 疑似色情的敏感词
     */
    private String suspectedSensitiveWord = "";


    /**
     * 色情图片的云ID
     */
    private String pornImageId = "";

    /**
     * 色情图片的检测次数
     */
    private int pornDetectTimes = 0;

    /**
     * OCR的检测次数
     */
    private int ocrDetectTimes = 0;


    /**
     * 概率
     */
    private float pornProbability;

    /**
     * Held here so the service lookup happens only once per event object.
     */
    private MultimediaImageService imageService;

    public SecReportEvent(String monitorType, String businessId, String sourceAppId, String videoId, String sourceAppVersion) {
        this.monitorType = monitorType;
        this.businessId = businessId;
        this.sourceAppId = sourceAppId;
        this.videoId = videoId;
        this.sourceAppVersion = sourceAppVersion;

        // Each instance makes its own random play id, so every event sent from one object carries
        // the same id.
        this.playId = UUID.randomUUID().toString();
    }

    public final void report(Bitmap bitmap) {
        // A null or recycled bitmap skips the upload and sends the event directly with the current
        // pornImageId.
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                LogUtils.logDebug("SecReportEvent", "report, bitmap.size=" + bitmap.getWidth() + "x" + bitmap.getHeight());
                // Encoded at JPEG quality 80; the null-or-empty check below guards the upload.
                final byte[] data = BitmapUtils.toJpegBytes(bitmap);
                if (data != null && data.length > 0) {
                    LogUtils.logDebug("SecReportEvent", "report, uploadImage, data.length=" + data.length);
                    // The event is sent from onSuccess or onError rather than here, after the
                    // upload has finished either way.
                    getMultimediaService().uploadImage(data, new APImageUploadCallback() {
                        // The start, progress and compression callbacks take no action; only the
                        // final outcome is used.
                        @Override
                        public void onStartUpload(APMultimediaTaskModel taskModel) {

                        }

                        @Override
                        public void onProcess(APMultimediaTaskModel taskModel, int i) {

                        }

                        @Override
                        public void onCompressSucc(Drawable drawable) {

                        }

                        @Override
                        public void onSuccess(APImageUploadRsp rsp) {
                            // Keeps the previous image id if the response has no task status, but
                            // still sends the event.
                            if (rsp != null && rsp.getTaskStatus() != null) {
                                LogUtils.logDebug("SecReportEvent", "report, uploadImage success, url=" + rsp.getTaskStatus().getCloudId());
                                pornImageId = rsp.getTaskStatus().getCloudId();
                            }
                            realReport();
                        }

                        @Override
                        public void onError(APImageUploadRsp rsp, Exception e) {
                            LogUtils.logError("SecReportEvent", "report, uploadImage error, rsp.retMsg=" + rsp.getRetmsg());
                            // On failure the id is cleared, so the event reports no image rather
                            // than an older id.
                            pornImageId = "";
                            realReport();
                        }
                    }, "beehive");
                }
            } catch (Throwable e) {
                LogUtils.logException("SecReportEvent", e);
            }
        } else {
            realReport();
        }
    }

    /**
     * Sent with event id 10092 and biz type ecorisk. String fields never set go out as their
     * defaults: empty strings, or null for modelId.
     */
    private void realReport() {
        try {
            AntEvent.Builder builder = new AntEvent.Builder();
            builder.setEventID("10092");
            builder.setBizType("ecorisk");
            builder.setLoggerLevel(2);
            builder.addExtParam("source_appid", this.sourceAppId);
            builder.addExtParam("source_app_version", this.sourceAppVersion);
            builder.addExtParam("fail_code", this.failCode);
            builder.addExtParam("monitor_type", this.monitorType);
            builder.addExtParam("business_id", this.businessId);
            builder.addExtParam("play_id", this.playId);
            try {
                // The video id is URL-encoded as UTF-8; if encoding throws, only video_vid is left
                // out and the rest of the event is still built and sent.
                builder.addExtParam("video_vid", URLEncoder.encode(videoId, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                LogUtils.logException("SecReportEvent", e);
            } catch (Exception e) {
                LogUtils.logException("SecReportEvent", e);
            }
            // Floats and counters are sent as their String.valueOf text, e.g. 0.75f as 0.75 and 3
            // as 3.
            builder.addExtParam("suspected_porn_point", String.valueOf(this.pornPoint));
            builder.addExtParam("porn_probability", String.valueOf(this.pornProbability));
            builder.addExtParam("algorithm_provider", this.algorithmProvider);
            builder.addExtParam("model_id", this.modelId);
            builder.addExtParam("scene", "video");
            builder.addExtParam("detected_times", String.valueOf(this.detectedTimes));
            builder.addExtParam("suspected_sensitive_word", suspectedSensitiveWord);
            builder.addExtParam("porn_image_id", this.pornImageId);
            builder.addExtParam("porn_detect_times", String.valueOf(this.pornDetectTimes));
            builder.addExtParam("ocr_detect_times", String.valueOf(this.ocrDetectTimes));
            builder.build().send();
            // Logged after sending, using toString.
            LogUtils.logError("SecReportEvent", "realReport, event=" + this);
        } catch (Throwable e) {
            LogUtils.logException("SecReportEvent", e);
        }
    }


    public void setSuspectedSensitiveWord(String suspectedSensitiveWord) {
        this.suspectedSensitiveWord = suspectedSensitiveWord;
    }

    public void setMonitorType(String monitorType) {
        this.monitorType = monitorType;
    }

    /**
     * The counters only ever increase and nothing in this class resets them, so each event reports
     * totals over the object's life.
     */
    public void incrementPornDetectTimes() {
        this.pornDetectTimes++;
    }

    public void incrementOcrDetectTimes() {
        this.ocrDetectTimes++;
    }

    public void setPornPoint(float pornPoint) {
        this.pornPoint = pornPoint;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    /**
     * Until setFailCode or this method is called, failCode is sent as an empty string.
     */
    public void setFailCodeZero() {
        this.failCode = "0";
    }

    public void setFailCode(String failCode) {
        this.failCode = failCode;
    }

    public void setPornProbability(float pornProbability) {
        this.pornProbability = pornProbability;
    }

    public void incrementDetectedTimes() {
        this.detectedTimes++;
    }

    public int getDetectedTimes() {
        return this.detectedTimes;
    }


    public String getBusinessId() {
        return businessId;
    }

    public String getSourceAppId() {
        return sourceAppId;
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * 获取多媒体图片服务
     */
    private MultimediaImageService getMultimediaService() {
        // Looked up through the micro application context on first use and reused for later
        // uploads.
        if (imageService == null) {
            imageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
        }
        return imageService;
    }


    @Override
    public String toString() {
        // Used by realReport's log line; it shows pornImageId under the label imageDjangoId and
        // leaves out pornDetectTimes and ocrDetectTimes.
        return "SecReportEvent{" +
                "monitorType='" + monitorType + '\'' +
                ", businessId='" + businessId + '\'' +
                ", sourceAppId='" + sourceAppId + '\'' +
                ", sourceAppVersion='" + sourceAppVersion + '\'' +
                ", playId='" + playId + '\'' +
                ", videoId='" + videoId + '\'' +
                ", pornPoint=" + pornPoint +
                ", pornProbability=" + pornProbability +
                ", algorithmProvider='" + algorithmProvider + '\'' +
                ", modelId='" + modelId + '\'' +
                ", failCode='" + failCode + '\'' +
                ", detectedTimes=" + detectedTimes +
                ", suspectedSensitiveWord='" + suspectedSensitiveWord + '\'' +
                ", imageDjangoId='" + pornImageId + '\'' +
                '}';
    }
}
