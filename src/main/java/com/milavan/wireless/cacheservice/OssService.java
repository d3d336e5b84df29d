/*
 * Uploads a local file to, or downloads an object into a local file from, an OSS bucket, using the
 * OSSClient, metadata and default key supplied by the static adapter. Each call checks its inputs
 * in a fixed order and reports the first problem through the listener as a -100x code. Otherwise
 * it starts an asynchronous SDK request whose callback reports success or a -200x code. One result
 * object per call is filled in along the way. The four static helpers set success, errorCode and
 * errorMsg on it before notifying the listener.
 */
package com.milavan.wireless.cacheservice;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.milavan.wireless.hybridx.ecology.api.oss.IOssService;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadListener;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadRequestParams;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadResult;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadListener;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadRequestParams;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadResult;
import com.milavan.wireless.hybridx.framework.util.FileUtil2;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

public class OssService implements IOssService {

    /**
     * Static and shared by every OssService; while it is null, uploads and downloads fail
     * with -1002.
     */
    public static IOssServiceAdapter iOssServiceAdapter = null;

    /**
     * 初始化方法
     */
    @Override
    public void init(Context context) {

    }

    /**
     * oss上传
     */
    @Override
    public void ossUpload(final OssUploadRequestParams requestParams, final OssUploadListener listener) {
        // The client is resolved before the params are checked, so a missing adapter or client
        // reports -1002 even when requestParams is also null.
        OSSClient ossClient = (iOssServiceAdapter == null ? null : iOssServiceAdapter.getOssClient());
        // Created up front and shared with the async callback, so every report for this call goes
        // through one instance. Failures before objectKey and filePath are copied in leave those
        // fields unset.
        final OssUploadResult ossUploadResult = new OssUploadResult();
        if (null == ossClient) {
            doOssUploadListenerFailure(listener, ossUploadResult, "-1002", "ossClient null");
            return;
        }
        if (null == requestParams) {
            doOssUploadListenerFailure(listener, ossUploadResult, "-1001", "requestParams null");
            return;
        }

        // The adapter's default key is written back into the caller's requestParams, so the caller
        // sees it afterwards. A blank key from the adapter still ends in -1004 below.
        if (TextUtils.isEmpty(requestParams.objectKey)) {
            if (iOssServiceAdapter != null) {
                requestParams.objectKey = iOssServiceAdapter.getDefautObjectKey(requestParams);
            }
        }

        // Copied into finals so the anonymous callback can read them after this method has
        // returned.
        final String bucketName = requestParams.bucketName;
        final String objectKey = requestParams.objectKey;
        final String filePath = requestParams.filePath;
        final boolean needUploadUrl = requestParams.needUploadUrl;
        final boolean needUploadUrlPublic = requestParams.needUploadUrlPublic;
        final long expiredTimeInSeconds = requestParams.expiredTimeInSeconds;

        // Filled in before the string checks, so the -1003 to -1005 reports still carry the key
        // and path.
        ossUploadResult.objectKey = objectKey;
        ossUploadResult.filePath = filePath;

        // The checks run bucket, then key, then file path; only the first failure is reported.
        if (StringUtil.isTrimEmptyOrNull(bucketName)) {
            doOssUploadListenerFailure(listener, ossUploadResult, "-1003", "bucketName empty");
            return;
        }

        if (StringUtil.isTrimEmptyOrNull(objectKey)) {
            doOssUploadListenerFailure(listener, ossUploadResult, "-1004", "objectKey empty");
            return;
        }

        if (StringUtil.isTrimEmptyOrNull(filePath)) {
            doOssUploadListenerFailure(listener, ossUploadResult, "-1005", "filePath empty");
            return;
        }

        try {
            PutObjectRequest putObjectRequest = null;
            // Any exception from the adapter's getMetadata, the request constructor or
            // asyncPutObject lands in the catch below as -2002.
            ObjectMetadata objectMetadata = iOssServiceAdapter.getMetadata(requestParams);
            putObjectRequest = new PutObjectRequest(bucketName, objectKey, filePath, objectMetadata);

            // ossClient is not final, so the callback needs this final copy to sign URLs.
            final OSSClient finalOssClient = ossClient;
            // OssService oss文件上传
            ossClient.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // 上传成功，判断是否需要返回url
                    String uploadUrl = null;
                    // A signing failure is only logged. The upload is still reported as a success,
                    // with uploadUrl left null.
                    if (needUploadUrl) {
                        try {
                            // Public objects get a plain URL; otherwise the signed URL expires
                            // after expiredTimeInSeconds.
                            if (needUploadUrlPublic) {
                                // 获取public url
                                uploadUrl = finalOssClient.presignPublicObjectURL(bucketName, objectKey);
                            } else {
                                // 获取限定过期时间的private临时uirl
                                uploadUrl = finalOssClient.presignConstrainedObjectURL(bucketName, objectKey, expiredTimeInSeconds);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ossUploadResult.uploadUrl = uploadUrl;
                    doOssUploadListenerSuccess(listener, ossUploadResult);
                }

                // Every SDK failure maps to -2001, and only a service exception adds detail. A
                // client-only failure is just logged, so the message ends "= null,null,null,null".
                @Override public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    String msg = null;
                    String requestId = null;
                    String hostId = null;
                    String rawMessage = null;
                    if (clientException != null) {
                        clientException.printStackTrace();
                    }

                    if (serviceException != null) {
                        serviceException.printStackTrace();
                        msg = serviceException.getErrorCode();
                        requestId = serviceException.getRequestId();
                        hostId = serviceException.getHostId();
                        rawMessage = serviceException.getRawMessage();
                    }

                    doOssUploadListenerFailure(listener, ossUploadResult, "-2001",
                            "upload error (errorCode,requestId,hostId,rawMessage) = " + msg + "," + requestId + "," + hostId + "," + rawMessage);
                }
            });
        } catch (Exception exception) {
            // Reached by exceptions thrown while building or submitting the request; the exception
            // itself is not logged.
            doOssUploadListenerFailure(listener, ossUploadResult, "-2002", "upload exception");
        }
    }

    /**
     * oss下载
     */
    @Override
    public void ossDownload(final OssDownloadRequestParams requestParams, final OssDownloadListener listener) {
        OSSClient ossClient = (iOssServiceAdapter == null ? null : iOssServiceAdapter.getOssClient());

        if (null == ossClient) {
            // Reported before the request params are checked, as in upload; the null check below
            // can never fire.
            doOssDownloadListenerFailure(listener, new OssDownloadResult(), "-1002", "ossClient null");
            return;
        }

        // Shared with the callback like the upload result. objectKey and filePath are copied in
        // before the string checks so that those reports carry them.
        final OssDownloadResult ossDownloadResult = new OssDownloadResult();
        if (null == requestParams) {
            doOssDownloadListenerFailure(listener, ossDownloadResult, "-1001", "requestParams null");
            return;
        }

        final String bucketName = requestParams.bucketName;
        final String objectKey = requestParams.objectKey;
        final String filePath = requestParams.filePath;

        ossDownloadResult.objectKey = objectKey;
        ossDownloadResult.filePath = filePath;

        if (null == ossClient) {
            doOssDownloadListenerFailure(listener, ossDownloadResult, "-1002", "ossClient null");
            return;
        }

        // Same order as upload: bucket, then key, then file path, and the first failure wins.
        if (StringUtil.isTrimEmptyOrNull(bucketName)) {
            doOssDownloadListenerFailure(listener, ossDownloadResult, "-1003", "bucketName empty");
            return;
        }

        if (StringUtil.isTrimEmptyOrNull(objectKey)) {
            doOssDownloadListenerFailure(listener, ossDownloadResult, "-1004", "objectKey empty");
            return;
        }

        if (StringUtil.isTrimEmptyOrNull(filePath)) {
            doOssDownloadListenerFailure(listener, ossDownloadResult, "-1005", "filePath empty");
            return;
        }

        try {
            // The request names only the bucket and key; filePath is used later as the copy target
            // once the object stream arrives.
            GetObjectRequest getObjectRequest = new GetObjectRequest(bucketName, objectKey);
            ossClient.asyncGetObject(getObjectRequest, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                // A success from the SDK is checked again in order: a null result gives -2001, a
                // non-200 status gives -2002 (a 206 yields "download status error 206"), a null
                // stream gives -2003, and a failed copy gives -2004. These -2001 and -2002 codes
                // mean something different from the upload's.
                @Override public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                    if (null == result) {
                        doOssDownloadListenerFailure(listener, ossDownloadResult, "-2001", "download result null");
                        return;
                    }

                    if (200 != result.getStatusCode()) {
                        doOssDownloadListenerFailure(listener, ossDownloadResult, "-2002", "download status error " + result.getStatusCode());
                        return;
                    }

                    if (null == result.getObjectContent()) {
                        doOssDownloadListenerFailure(listener, ossDownloadResult, "-2003", "download stream null");
                        return;
                    }

                    // FileUtil2.copyFile writes the object stream to filePath. The listener hears
                    // of success only after this returns true; false maps to -2004.
                    if (!FileUtil2.copyFile(result.getObjectContent(), filePath)) {
                        doOssDownloadListenerFailure(listener, ossDownloadResult, "-2004", "download file copy error");
                        return;
                    }

                    doOssDownloadListenerSuccess(listener, ossDownloadResult);
                }

                // The client message is preferred. If neither exception is present, errorMsg stays
                // null under code -2005.
                @Override public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // a service-side failure arrives without a client exception
                    String errorMsg = null;
                    if (clientException != null) {
                        errorMsg = clientException.getMessage();
                    } else if (serviceException != null) {
                        errorMsg = serviceException.getMessage();
                    }
                    doOssDownloadListenerFailure(listener, ossDownloadResult, "-2005", errorMsg);
                }
            });
        } catch (Exception exception) {
            // Exceptions thrown while building or submitting the request are logged and reported
            // as -2006.
            exception.printStackTrace();
            doOssDownloadListenerFailure(listener, ossDownloadResult, "-2006", "download exception");
        }
    }

    /**
     * Only success is set; errorCode and errorMsg keep whatever they held. With a null listener,
     * the report amounts to setting that flag.
     */
    private static void doOssUploadListenerSuccess(OssUploadListener listener, OssUploadResult ossUploadResult) {
        ossUploadResult.success = true;
        if (null != listener) {
            listener.onSuccess(ossUploadResult);
        }
    }

    /**
     * Overwrites success, errorCode and errorMsg on the shared result, then notifies the listener,
     * skipping a null one.
     */
    private static void doOssUploadListenerFailure(OssUploadListener listener, OssUploadResult ossUploadResult, String errorCode, String errorMsg) {
        ossUploadResult.success = false;
        ossUploadResult.errorCode = errorCode;
        ossUploadResult.errorMsg = errorMsg;
        if (null != listener) {
            listener.onFailure(ossUploadResult);
        }
    }

    private static void doOssDownloadListenerSuccess(OssDownloadListener listener, OssDownloadResult ossDownloadResult) {
        ossDownloadResult.success = true;
        if (null != listener) {
            listener.onSuccess(ossDownloadResult);
        }
    }

    /**
     * Download counterpart of the upload failure helper, with the same overwrite-then-notify
     * order.
     */
    private static void doOssDownloadListenerFailure(OssDownloadListener listener, OssDownloadResult ossDownloadResult, String errorCode, String errorMsg) {
        ossDownloadResult.success = false;
        ossDownloadResult.errorCode = errorCode;
        ossDownloadResult.errorMsg = errorMsg;
        if (null != listener) {
            listener.onFailure(ossDownloadResult);
        }
    }

}
