/*
 * Runs one video edit request from an H5 call: it checks and converts the parameters, optionally
 * downloads a watermark image, then passes a filter, a region and a bitmap to the video editor.
 * process is the entry point. parseParams fills mVideoData and mMarkerPosition, downloadMarker
 * fills mWaterMark, and doStartEdit reads all three. Failures go back through the stored bridge
 * context, and progress is pushed to the page as onProcessVideoProgress. The final result is
 * delivered on the main thread.
 */
package com.alipay.mobile.beehive.plugin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.video.APVideoCutCallback;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoCutRsp;
import com.alipay.mobile.beehive.photo.util.PhotoLogger;
import com.alipay.mobile.beehive.util.MicroServiceUtil;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebulacore.util.TinyAppParamUtils;
import com.alipay.xmedia.videoeditor.api.APVideoEditReq;
import com.alipay.xmedia.videoeditor.api.APVideoEditService;
import com.alipay.xmedia.videoeditor.api.APVideoEditor;
import com.milavan.hybridenginesdk.MiniIdTool;

import java.io.File;
import java.io.Serializable;

public class VideoProcessWorker {

    private static final String TAG = "VideoProcessWorker";

    /**
     * Filled by parseParams from the whole parameter object; videoPath is then replaced by the
     * decoded local path before editing.
     */
    private VideoProcessDataModel mVideoData;
    /**
     * Watermark region as {x, y, width, height}, or null without watermarkPosition; it becomes the
     * editor's roi even when no watermark url is given.
     */
    private float[] mMarkerPosition;

    private H5Event mEvent;
    private H5BridgeContext mContext;

    private Bitmap mWaterMark;
    private APVideoEditor mEditor;

    private long cutStartAt;

    /**
     * fastjson binds these fields by matching parameter keys; keys with no matching field, such as
     * watermarkPosition, are left out here and read separately.
     */
    public static class VideoProcessDataModel implements Serializable{

        /**
         * 各业务方自己的配置区分id，如果没传则使用小程序的AppId
         */
        public String business;

        /**
         * 待处理视频地址
         */
        public String videoPath;

        /**
         * 是否通知多媒体进行压缩，默认值为false;
         */
        public boolean compressed = false;

        /**
         * 水印在多媒体云上地址
         */
        public String watermarkUrl;

        /**
         * 滤镜，1--charm ,2--orange, 3--sunshine, 4--lomo, 5--walden, 6--cool，7--ice, 8--gray，其他为0
         */
        public String filterKey;

    }

    /**
     * Bound from the nested watermarkPosition object; fields missing from it stay 0.
     */
    public static class WaterMarkPositionModel implements Serializable {
        public float x;
        public float y;
        public float width;
        public float height;
    }


    /**
     * Only stores the event and context; nothing is parsed or started until process runs.
     */
    public VideoProcessWorker(H5Event event, H5BridgeContext context) {
        this.mEvent = event;
        this.mContext = context;
    }

    /**
     * Returns false only after it has already sent INVALID_PARAM, so the caller just stops. Checks
     * run in order: parse failure, missing videoPath, a path starting with file: or the file
     * separator, then a videoPath that decodeToPath cannot turn into a local path. An empty
     * business falls back to the event's app id.
     */
    private boolean parseParams(H5Event event, H5BridgeContext context) {

        PhotoLogger.debug(TAG, "parseParams###");

        JSONObject params = event.getParam();
        try {
            // A null params makes toJSONString throw, which the catch reports as INVALID_PARAM
            // just like malformed fields.
            mVideoData = JSONObject.parseObject(params.toJSONString(),VideoProcessDataModel.class);
            JSONObject markPositionObj = params.getJSONObject("watermarkPosition");
            if (markPositionObj != null) {
                WaterMarkPositionModel markPosition = JSONObject.parseObject(markPositionObj.toJSONString(), WaterMarkPositionModel.class);
                if (markPosition != null) {
                    mMarkerPosition = new float[] {markPosition.x, markPosition.y, markPosition.width, markPosition.height};
                }
            }
        } catch (Throwable e) {

            context.sendError(event, H5Event.Error.INVALID_PARAM);
            PhotoLogger.error(TAG, new Throwable("Record parse params exception.", e));
            return false;
        }

        //Check
        if (mVideoData == null || TextUtils.isEmpty(mVideoData.videoPath)) {
            context.sendError(event, H5Event.Error.INVALID_PARAM);
            PhotoLogger.error(TAG, "Params invalid.");
            return false;
        }

        //检查参数字段
        if (mVideoData.videoPath.startsWith("file:") || mVideoData.videoPath.startsWith(File.separator)) {
            context.sendError(event, H5Event.Error.INVALID_PARAM);
            PhotoLogger.error(TAG, "Params invalid: local path is forbidden.");
            return false;
        }

        //转换路径
        String localPath = MiniIdTool.decodeToPath(mVideoData.videoPath);
        if (!TextUtils.isEmpty(localPath)) {
            PhotoLogger.debug(TAG, "Parse apFilePath from " + mVideoData.videoPath + " to " + localPath);
            mVideoData.videoPath = localPath;
        } else {
            PhotoLogger.debug(TAG, "Failed to parse apFilePath");
            context.sendError(event, H5Event.Error.INVALID_PARAM);
            return false;
        }

        //设置默认的业务方
        if (TextUtils.isEmpty(mVideoData.business)) {
            mVideoData.business = TinyAppParamUtils.getAppId(event);
            PhotoLogger.debug(TAG, "Set business to AppId = " + mVideoData.business);
        }

        PhotoLogger.debug(TAG, "VideoData: "+JSONObject.toJSONString(mVideoData));

        if (mMarkerPosition != null) {
            PhotoLogger.debug(TAG, "MarkerPositionData: " + JSONObject.toJSONString(mMarkerPosition));
        }

        return true;
    }

    /**
     * 处理视频
     */
    public void process() {
        PhotoLogger.debug(TAG, "process###");

        if (!parseParams(mEvent, mContext)) {
            PhotoLogger.debug(TAG, "Params invalid, won`t process.");
            return;
        }

        cutStartAt = System.currentTimeMillis();

        //进行编辑
        final APVideoEditReq req = new APVideoEditReq();
        req.videoPath = mVideoData.videoPath;
        req.filterId = parseFilterIdByName(mVideoData.filterKey);
        // roi is set from mMarkerPosition whether or not a watermark bitmap is attached later.
        req.roi = mMarkerPosition;

        // A watermark is fetched only when both a url and a position are present; either one alone
        // leads straight to editing without a bitmap.
        if (!TextUtils.isEmpty(mVideoData.watermarkUrl) && mMarkerPosition != null) { //有水印信息
            PhotoLogger.debug(TAG, "Fetch watermark first.");
            downloadMarker(mVideoData.watermarkUrl, new Runnable() {
                @Override
                public void run() {

                    PhotoLogger.debug(TAG, "Fetch watermark success, process now.");
                    req.waterMark = mWaterMark;
                    doStartEdit(req);

                }
            },new Runnable() {
                @Override
                public void run() {
                    // downloadMarker has already sent error 10001, so a failed fetch ends the
                    // request here without editing.
                    PhotoLogger.debug(TAG, "Fetch watermark failed.");
                }
            });
        } else { //无水印信息
            PhotoLogger.debug(TAG, "No watermark, directly process.");
            doStartEdit(req);

        }
    }

    /**
     * Creates an editor keyed by business and video path and initialises it with the event's
     * activity before starting. On finish the editor is released first, then the result is built
     * on the main thread. A negative errCode is reported as 10002 with the code in the message;
     * otherwise the output id is turned into a path and then into a local id.
     */
    private void doStartEdit(APVideoEditReq req) {
        mEditor = APVideoEditService.createVideoEditor(mVideoData.business,mVideoData.videoPath);
        mEditor.init(mEvent.getActivity(),mVideoData.videoPath);
        PhotoLogger.debug(TAG, "Edit video params = "+ JSONObject.toJSONString(req));
        mEditor.startEdit(req, new APVideoCutCallback() {
            @Override
            public void onVideoCutFinished(final APVideoCutRsp apVideoCutRsp) {

                mEditor.release();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (apVideoCutRsp.errCode < 0) {
                            PhotoLogger.d(TAG, "Cut video error,code = " + apVideoCutRsp.errCode);
                            mContext.sendError(10002, "Edit failed(" + apVideoCutRsp.errCode + ")");
                            return;
                        }

                        //结果
                        PhotoLogger.d(TAG, "APVideoCutRsp : " + JSONObject.toJSONString(apVideoCutRsp));
                        MultimediaVideoService service = MicroServiceUtil.getMicroService(MultimediaVideoService.class);

                        String path = service.getVideoPathById(apVideoCutRsp.id);
                        PhotoLogger.d(TAG, "Covert id to path = " + path);


                        // Turns the output path back into a local video id for the page, the
                        // reverse of the decodeToPath step in parseParams.
                        String url = MiniIdTool.encodeToLocalId(path, MiniIdTool.VIDEO);

                        JSONObject result = new JSONObject();
                        result.put("success", true);
                        result.put("apFilePath", url);
                        result.put("width", apVideoCutRsp.targetWidht);
                        result.put("height", apVideoCutRsp.targetHeight);
                        // duration is divided by 1000 and truncated, e.g. 12800 gives 12.8f and
                        // then 12.
                        result.put("duration", (int)(apVideoCutRsp.duration/1000f));
                        result.put("size", apVideoCutRsp.size);

                        mContext.sendBridgeResult(result);
                    }
                });

            }

            @Override
            public void onProgress(final APVideoCutRsp apVideoCutRsp) {

                //回调进度
                JSONObject data = new JSONObject();
                data.put("progress", apVideoCutRsp.progress);

                JSONObject eventData = new JSONObject();
                eventData.put("data", data);

                mEvent.getH5page().sendEvent("onProcessVideoProgress", eventData);
            }
        });
    }

    /**
     * Downloads the file for the cloud id under the business name, decodes it, and runs success
     * only when mWaterMark holds a bitmap. A null decode, any throwable while decoding, or a
     * download error each send 10001 and then run fail. Start and progress callbacks do nothing.
     */
    private void downloadMarker(String cloudId, final Runnable success, final Runnable fail){
        MultimediaFileService imageService = MicroServiceUtil.getMicroService(MultimediaFileService.class);
        APFileReq req = new APFileReq();
        req.setCloudId(cloudId);
        imageService.downLoad(req, new APFileDownCallback() {
            @Override
            public void onDownloadStart(APMultimediaTaskModel apMultimediaTaskModel) {

            }

            @Override
            public void onDownloadBatchProgress(APMultimediaTaskModel apMultimediaTaskModel, int progress, int index, long currSize, long totalSize) {

            }

            @Override
            public void onDownloadProgress(APMultimediaTaskModel apMultimediaTaskModel, int progress, long currSize, long totalSize) {

            }

            @Override
            public void onDownloadFinished(APMultimediaTaskModel apMultimediaTaskModel, APFileDownloadRsp apFileDownloadRsp) {

                try {
                    String savePath = apFileDownloadRsp.getFileReq().getSavePath();
                    mWaterMark = decodeBitmap(savePath);

                    if (mWaterMark != null) {
                        PhotoLogger.debug(TAG, "Decode watermark success.");
                        success.run();
                    } else {
                        mContext.sendError(10001, "WaterMarker fetch failed.");
                        fail.run();
                    }
                } catch (Throwable e) {
                    mContext.sendError(10001, "WaterMarker fetch failed.");
                    fail.run();
                }
            }

            @Override
            public void onDownloadError(APMultimediaTaskModel apMultimediaTaskModel, APFileDownloadRsp apFileDownloadRsp) {
                mContext.sendError(10001, "WaterMarker fetch failed.");
                fail.run();
            }
        }, mVideoData.business);
    }

    /**
     * decodeFile returns null when the file cannot be decoded, which downloadMarker treats as a
     * failed fetch.
     */
    private Bitmap decodeBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = true;
        options.inPreferQualityOverSpeed = true;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Matches filter names exactly and case-sensitively to ids 1 through 8; null, unknown or
     * differently cased names such as "Lomo" give 0, meaning no filter.
     */
    private int parseFilterIdByName(String filterKey){
        return "charm".equals(filterKey)? 0x01 //charm
                : "orange".equals(filterKey)? 0x02 //orange
                : "sunshine".equals(filterKey)? 0x03 //sunshine
                : "lomo".equals(filterKey)? 0x04 //lomo
                : "walden".equals(filterKey)? 0x05 //walden
                : "cool".equals(filterKey)? 0x06 //cool
                : "ice".equals(filterKey)? 0x07 //ice
                : "gray".equals(filterKey)? 0x08 //gray
                : 0x00; //none
    }

    /**
     * Runs the task inline when already on the main looper, otherwise posts it there, so the
     * result reaches the bridge context from the main thread either way.
     */
    private void runOnUiThread(Runnable run) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            run.run();
        } else {
            new Handler(Looper.getMainLooper()).post(run);
        }
    }

}
