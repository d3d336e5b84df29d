/*
 * Bridges hybrid upload and download calls to the OSS service. The context's params are turned
 * into a request object by JsonUtil.json2Object and passed to HxOssSdk with a listener. The
 * listener then converts the result into a JSON reply for _success, or into errorCode and errorMsg
 * for _failure. A null result gives null fields rather than an exception. A HeApiException from
 * the SDK's service check is routed to handleHeApiException.
 */
package com.milavan.wireless.hybridx.ecology.api.oss;

import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadListener;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadRequestParams;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadResult;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadListener;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadRequestParams;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadResult;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

/**
 * HxOssApi
 * <p>
 * 文件上传
 * 文件下载
 */
@HeDomain(name = "oss")
public class HxOssApi extends CustomApi {

    /**
     * 文件上传
     */
    @HeMethod
    public void ossUpload(IHybridContext context) {
        // Parsing happens outside the try, which catches only HeApiException, so any other
        // exception thrown here leaves ossUpload uncaught.
        OssUploadRequestParams ossUploadRequestParams = JsonUtil.json2Object(context.getParams(), OssUploadRequestParams.class);
        try {
            HxOssSdk.getInstance().ossUpload(ossUploadRequestParams, new OssUploadListener() {
                @Override
                public void onSuccess(OssUploadResult ossUploadResult) {
                    JsonUtil jsonUtil = new JsonUtil();
                    // Each field is guarded on its own, so a null result still produces a reply
                    // whose objectKey, filePath and uploadUrl are all null.
                    jsonUtil.addParamString("objectKey", ossUploadResult != null ? ossUploadResult.objectKey : null);
                    jsonUtil.addParamString("filePath", ossUploadResult != null ? ossUploadResult.filePath : null);
                    jsonUtil.addParamString("uploadUrl", ossUploadResult != null ? ossUploadResult.uploadUrl : null);
                    _success(context, jsonUtil.buildParamJSONObject());
                }

                @Override
                public void onFailure(OssUploadResult ossUploadResult) {
                    // With a null result, both the error code and the message sent to _failure are
                    // null.
                    _failure(context, ossUploadResult != null ? ossUploadResult.errorCode : null, ossUploadResult != null ? ossUploadResult.errorMsg : null);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    /**
     * 文件下载
     */
    @HeMethod
    public void ossDownload(IHybridContext context) {
        // Same parse-then-forward order as the upload: a null params object is passed on to the
        // SDK unchanged.
        OssDownloadRequestParams ossDownloadRequestParams = JsonUtil.json2Object(context.getParams(), OssDownloadRequestParams.class);
        try {
            HxOssSdk.getInstance().ossDownload(ossDownloadRequestParams, new OssDownloadListener() {
                @Override
                public void onSuccess(OssDownloadResult ossDownloadResult) {
                    JsonUtil jsonUtil = new JsonUtil();
                    // A download reply carries only objectKey and filePath; unlike the upload
                    // reply, it has no URL field.
                    jsonUtil.addParamString("objectKey", ossDownloadResult != null ? ossDownloadResult.objectKey : null);
                    jsonUtil.addParamString("filePath", ossDownloadResult != null ? ossDownloadResult.filePath : null);
                    _success(context, jsonUtil.buildParamJSONObject());
                }

                @Override
                public void onFailure(OssDownloadResult ossDownloadResult) {
                    // Failure mapping matches the upload path, using the download result's
                    // errorCode and errorMsg.
                    _failure(context, ossDownloadResult != null ? ossDownloadResult.errorCode : null, ossDownloadResult != null ? ossDownloadResult.errorMsg : null);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }


    }


}
