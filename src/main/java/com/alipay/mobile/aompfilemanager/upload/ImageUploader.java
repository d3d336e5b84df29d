/*
 * Uploads a base64-encoded image through an RPC service found in the app's service context, and
 * returns the stored path together with the image size. The size comes from the caller unless both
 * given dimensions are zero, in which case it is read from the decoded bitmap. Any error during
 * the RPC is logged and swallowed. A missing result or an empty path yields null instead of a
 * partial result.
 */
package com.alipay.mobile.aompfilemanager.upload;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.nebula.util.H5ImageUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobileinno.biz.outservice.rpc.api.SFSResourceRpcService;
import com.alipay.mobileinno.biz.outservice.rpc.request.SFSUploadReq;
import com.alipay.mobileinno.biz.outservice.rpc.response.SFSUploadResult;

public class ImageUploader {

    public static UploadResult2 upload(String bizScene, String scope, String reference, String base64,
                                int width, int height) {
        UploadResult2 result = new UploadResult2();
        // Only both-zero triggers decoding; for example, width 0 with height 300 is kept as given,
        // and if decoding fails both stay 0.
        if (width == 0 && height == 0) {
            Bitmap bitmap = H5ImageUtil.base64ToBitmap(base64);
            if (bitmap != null) {
                result.width = bitmap.getWidth();
                result.height = bitmap.getHeight();
            }
        } else {
            result.width = width;
            result.height = height;
        }
        SFSUploadResult sfsResult = null;
        // Service lookup, proxy creation and the call share one try block, so a missing service
        // also ends with sfsResult still null.
        try {
            RpcService mRpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
            SFSResourceRpcService sfsResourceRpcService = mRpcService.getRpcProxy(SFSResourceRpcService.class);
            SFSUploadReq sfsUploadReq = new SFSUploadReq();
            sfsUploadReq.bizScene = bizScene;
            sfsUploadReq.scope = scope;
            sfsUploadReq.content = base64;
            sfsUploadReq.reference = reference;
            sfsResult = sfsResourceRpcService.sfsUpload(sfsUploadReq);
        } catch (Throwable exception) {
            H5Log.d("ImageHelpUtil", exception.getMessage());
        }
        if (sfsResult != null && !TextUtils.isEmpty(sfsResult.path)) {
            result.path = sfsResult.path;
            result.bindId = sfsResult.bindId;
            result.resultStatus = sfsResult.resultStatus;
        } else {
            // This discards the dimensions already filled in, so callers must check for null.
            result = null;
        }
        return result;
    }

    /**
     * Plain holder whose path, bindId and resultStatus are copied unchanged from the RPC response.
     */
    public static class UploadResult2 {
        public int width;
        public int height;
        public String path;
        public String bindId;
        public int resultStatus;
    }
}
