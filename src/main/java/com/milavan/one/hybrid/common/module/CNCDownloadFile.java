/*
 * Bridges file downloads to Weex pages and H5 pages, and lets Weex pages list or delete downloaded
 * files, all through DownloadFileUtil with the module's context. Weex passes the download request
 * as URL-encoded JSON, which is decoded and checked before the download starts. The H5 route reads
 * the same name and URL keys from the event data. Results flow back asynchronously through a
 * DownloadListener, and each outcome is wrapped in a HybridResponse for the matching side.
 */
package com.milavan.one.hybrid.common.module;

import android.text.TextUtils;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.utils.DownloadFileUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.utils.WXLogUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CNCDownloadFile extends BaseCNCHybridModule {
    /**
     * These keys are shared by the Weex JSON payload and the H5 event data, and ACTION_DOWNLOAD is
     * the H5 action name this module registers.
     */
    private static final String NAME = "name";
    private static final String DOWNLOAD_URL = "downloadUrl";
    private static final String NEED_PROGRESS = "needProgress";
    private static final String ACTION_DOWNLOAD = "download";

    /**
     * @param downloadInfo URL-encoded JSON {name：“test.pdf”，downloadUrl："https://host.example/xxx" , needProgress（可选）：true }
     * @param callback     receives the local "path" on success, and "progress" updates when needProgress is set
     */
    @JSMethod
    public void download(final String downloadInfo, final JSCallback callback) {
        // An empty payload returns without touching the callback, so the page gets no reply at
        // all.
        if (TextUtils.isEmpty(downloadInfo)) {
            return;
        }
        try {
            // Decoding runs before JSON parsing, and a bad encoding or malformed JSON throws into
            // the catch below, which reports a native-error failure.
            String urlStr = URLDecoder.decode(downloadInfo, "utf-8");
            JSONObject paramMap = new JSONObject(urlStr);
            String name = paramMap.optString(NAME);
            String downloadUrl = paramMap.optString(DOWNLOAD_URL);
            // 是否需要进度
            final boolean needProgress = paramMap.has(NEED_PROGRESS) && paramMap.optBoolean(NEED_PROGRESS);
            // optString yields an empty string for a missing key, so a payload like
            // {"name":"a.pdf"} with no downloadUrl ends here with a params error.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(downloadUrl)) {
                HybridResponse response = HybridResponse.newFailResponse(HybridResponse.CODE_PARAMS_ERROR, "缺少下载参数");
                sendResultToWeex(callback, response);
                return;
            }
            // The listener may report progress several times before reporting success or failure.
            // Listener replies pass true as a third argument, which the one-shot replies elsewhere
            // in this class omit.
            DownloadFileUtil.downloadFile(mWXSDKInstance.getContext(), downloadUrl, name, new DownloadFileUtil.DownloadListener() {
                @Override
                public void onSuccess(String path) {
                    HybridResponse response = HybridResponse.newSuccessResponseWithKV("path", path);
                    if (callback != null) {
                        sendResultToWeex(callback, response, true);
                    }
                }

                @Override
                public void onProcess(int progress) {
                    // Progress is dropped unless needProgress was present and true, so by default
                    // only the final path or a failure reaches the page.
                    if (!needProgress) {
                        return;
                    }
                    HybridResponse response = HybridResponse.newSuccessResponseWithKV("progress", progress);
                    if (callback != null) {
                        sendResultToWeex(callback, response, true);
                    }
                }

                @Override
                public void onFail() {
                    if (callback != null) {
                        sendResultToWeex(callback, HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "下载失败"), true);
                    }
                }
            });
        } catch (Exception e) {
            WXLogUtils.e("BaseCNCHybridModule", "download params error");
            // The catch covers exceptions thrown while parsing or while starting the download, not
            // failures reported later through onFail.
            if (callback != null) {
                HybridResponse response = HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "下载失败");
                sendResultToWeex(callback, response);
            }
        }
    }

    @JSMethod
    public void queryDownloadedFileList(final JSCallback callback) {
        // A null list is treated as a failure, while an empty list is still returned as a success
        // with an empty "list".
        List<String> fileList = DownloadFileUtil.getDownloadFiles(mWXSDKInstance.getContext());
        if (fileList != null) {
            HybridResponse response = HybridResponse.newSuccessResponseWithKV("list", fileList);
            if (callback != null) {
                sendResultToWeex(callback, response);
            }
        } else {

            if (callback != null) {
                sendResultToWeex(callback, HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "获取失败"));
            }
        }
    }

    @JSMethod
    public void removeDownloadedFile(final String filePath, final JSCallback callback) {
        // An empty path is rejected with a params error before any storage call is made.
        if (TextUtils.isEmpty(filePath)) {
            if (callback != null) {
                sendResultToWeex(callback, HybridResponse.newFailResponse(HybridResponse.CODE_PARAMS_ERROR, "参数错误"));
            }
            return;
        }
        // The boolean from removeFile alone decides whether success or "删除失败" is sent back.
        boolean isSucceed = DownloadFileUtil.removeFile(mWXSDKInstance.getContext(), filePath);

        if (isSucceed) {
            if (callback != null) {
                sendResultToWeex(callback, HybridResponse.newSuccessResponse());
            }
        } else {
            if (callback != null) {
                sendResultToWeex(callback, HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "删除失败"));
            }
        }
    }


    @Override
    public List<String> geH5PluginActions() {
        // Registers only the download action for H5 bridge events.
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_DOWNLOAD);
        return actions;
    }

    @Override
    protected boolean onH5Event(H5Event h5Event, final H5BridgeContext h5BridgeContext) {
        // Unlike the Weex path, these values go to the downloader without an emptiness check.
        String name = getStringFromH5Data(h5Event, NAME);
        String downloadUrl = getStringFromH5Data(h5Event, DOWNLOAD_URL);
        DownloadFileUtil.downloadFile(getActivity(), downloadUrl, name, new DownloadFileUtil.DownloadListener() {
            @Override
            public void onSuccess(String path) {
                sendResultToH5(h5BridgeContext, HybridResponse.newSuccessResponseWithKV("path", path));
            }

            // H5 callers get no progress updates, only the final path or a failure.
            @Override
            public void onProcess(int progress) {

            }

            @Override
            public void onFail() {
                sendResultToH5(h5BridgeContext, HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "下载失败"));
            }
        });
        // Returns true at once, while the actual outcome is sent later through h5BridgeContext.
        return true;
    }


}
