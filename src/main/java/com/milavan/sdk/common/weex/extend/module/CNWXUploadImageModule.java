package com.milavan.sdk.common.weex.extend.module;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.util.UploadUtils;
import com.milavan.sdk.common.weex.base.RequestListener;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class CNWXUploadImageModule extends WXModule {

    public static final String TAG = "CNWXUploadImageModule";


    /**
     * 文件上传
     *
     * @param filePath 路径
     * @param bucket   bucket
     * @param callback 回调
     */
    @JSMethod
    public void uploadImage(String filePath, String bucket, final JSCallback callback) {
        // A blank path returns without invoking the callback.
        if (StringUtil.isNotBlank(filePath)) {
            if (filePath.startsWith("file://")) {
                filePath = filePath.replace("file://", "");
            }
            final String absPath = filePath;
            UploadUtils.uploadPhoto(mWXSDKInstance.getContext(), absPath, bucket, new RequestListener() {

                @Override
                public void onResponse(CNWXResponse response) {
                    Log.e(TAG, "response:" + response);
                    Log.e(TAG, "return data = :" + WeexManager.getResponseMap(response));
                    // invokeAndKeepAlive leaves the callback registered, so the same callback can
                    // be invoked again later.
                    callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
                }
            });
        }
    }


}
