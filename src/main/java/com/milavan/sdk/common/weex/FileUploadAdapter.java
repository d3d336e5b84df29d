/*
 * Uploads local image files to an OSS bucket for hybrid pages and reports the outcome through an
 * IHybridCallback. upload takes a model carrying the endpoint, bucket and temporary credentials,
 * builds an OSSClient with the context held by the "ConfigService" service, and sends the file
 * asynchronously under a timestamped name. fastUpload first turns a Uri into a file path with
 * getRealFilePath, then hands that path to UploadUtils.uploadFileNew. Both methods answer the
 * callback directly on bad input, or later from the upload's completion callback.
 */
package com.milavan.sdk.common.weex;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.milavan.bgx.bgxcommon.AbsConfig;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.base.IHybridCallback;
import com.milavan.one.hybrid.common.base.IUploadImageAdapter;
import com.milavan.one.hybrid.common.module.CNCUploadFile;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.util.UploadUtils;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.service.ServiceContainer;

import java.util.HashMap;
import java.util.Map;

public class FileUploadAdapter implements IUploadImageAdapter {
    /**
     * Validates the model, then starts an asynchronous put. The method returns before the upload
     * finishes, and the result reaches uploadCallback from the completion callback.
     */
    @Override
    public void upload(CNCUploadFile.UploadModel uploadModel, IHybridCallback uploadCallback) {
        // Any Throwable raised while preparing the request is turned into a CODE_NATIVE_ERROR
        // response. One example is a path without a dot, which makes the suffix extraction throw.
        try {
            if (uploadModel == null) {
                uploadCallback.onResult(HybridResponse.newFailResponse(HybridResponse.CODE_PARAMS_ERROR, "Upload info is null!"));
                return;
            }
            // These six fields must be non-empty. dir and expirationTimeInGMTFormat are not
            // checked here.
            if (TextUtils.isEmpty(uploadModel.endpoint)
                    || TextUtils.isEmpty(uploadModel.accessKey)
                    || TextUtils.isEmpty(uploadModel.secretKey)
                    || TextUtils.isEmpty(uploadModel.token)
                    || TextUtils.isEmpty(uploadModel.path)
                    || TextUtils.isEmpty(uploadModel.bucketName)) {
                uploadCallback.onResult(HybridResponse.newFailResponse(HybridResponse.CODE_PARAMS_ERROR, "缺少必要参数!"));
                return;
            }
            // Each request gets 15 seconds to connect and 15 seconds per socket read. The client
            // runs at most 5 concurrent requests and retries a failure up to 2 more times.
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(15 * 1000);
            conf.setMaxConcurrentRequest(5);
            conf.setMaxErrorRetry(2);
            // OSSClient needs an Android context, which comes from the registered config service.
            // Without that service, no upload is attempted.
            AbsConfig absConfig = (AbsConfig) ServiceContainer.getInstance().getService("ConfigService");
            if (absConfig == null) {
                uploadCallback.onResult(HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "Context is null!"));
                return;
            }
            // Builds the federation token from the model's fields each time the client asks. The
            // client therefore always signs with the caller-supplied temporary credentials.
            OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
                @Override
                public OSSFederationToken getFederationToken() {
                    OSSFederationToken token = new OSSFederationToken(uploadModel.accessKey, uploadModel.secretKey, uploadModel.token, uploadModel.expirationTimeInGMTFormat);
                    return token;
                }
            };
            OSSClient client = new OSSClient(absConfig.context, uploadModel.endpoint, credentialProvider, conf);
            // Remote name: optional dir + timestamp + "_Android" + original file extension
            String suffix = uploadModel.path.substring(uploadModel.path.lastIndexOf("."));
            String remoteFilePath = (TextUtils.isEmpty(uploadModel.dir) ? "" : uploadModel.dir) + System.currentTimeMillis() + "_Android" + suffix;
            String filePath = uploadModel.path;
            if (filePath.startsWith("file://")) {
                filePath = filePath.replace("file://", "");
            }
            PutObjectRequest put = new PutObjectRequest(uploadModel.bucketName, remoteFilePath, filePath);
            client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                    CNWXResponse response = new CNWXResponse();
                    Log.e("FileUploadAdapter", "remoteFilePath:" + remoteFilePath);
                    response.success = true;
                    Map<String, String> data = new HashMap<>();
                    // The returned address is built from the scheme, the bucket name, a dot, the
                    // endpoint, a slash and then the remote name, so it mirrors the object just
                    // written.
                    data.put("remoteFilePath", "http://" + uploadModel.bucketName + "." + uploadModel.endpoint + "/" + remoteFilePath);
                    response.data = data;
                    uploadCallback.onResult(HybridResponse.newSuccessResponse(response));
                }

                @Override
                public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                    // The client message and then the service message are appended after the fixed
                    // prefix, each followed by a semicolon. Null or empty messages are skipped.
                    String errorMsg = "上传图片失败!";
                    if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                        errorMsg += e.getMessage() + ";";
                    }
                    if (e1 != null && !TextUtils.isEmpty(e1.getMessage())) {
                        errorMsg += e1.getMessage() + ";";
                    }
                    uploadCallback.onResult(HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, errorMsg));
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            uploadCallback.onResult(HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "上传图片失败!" + e.getMessage()));
        }
    }

    /**
     * Always answers with a success response whose JSON holds "photoURL", which is the Uri string
     * or null. "url" is added only when the upload reports success with data, so callers must
     * check for "url" rather than the response status.
     */
    @Override
    public void fastUpload(Uri photoURI, String bizCode, IHybridCallback callback) {
        JSONObject jsonObject = new JSONObject();
        String photoURL = photoURI == null ? null : photoURI.toString();
        jsonObject.put("photoURL", photoURL);
        AbsConfig absConfig = (AbsConfig) ServiceContainer.getInstance().getService("ConfigService");
        if (absConfig != null && photoURI != null) {
            String path = getRealFilePath(absConfig.context, photoURI);
            if (StringUtil.isNotBlank(path)) {
                if (path.startsWith("file://")) {
                    path = path.replace("file://", "");
                }
                // The result arrives asynchronously. The finally block ensures the callback still
                // fires if reading the result throws.
                UploadUtils.uploadFileNew(absConfig.context, path, "sop-img", bizCode,
                        "https://oss.aliyuncs.com", response -> {
                            try {
                                if (response != null && response.success) {
                                    if (response.data != null) {
                                        // This cast is unchecked; if data is not a Map, a
                                        // ClassCastException is thrown and absorbed by the catch
                                        // below.
                                        Map<String, String> data = (Map<String, String>) response.data;
                                        jsonObject.put("url", data.get("remoteFilePath"));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                callback.onResult(HybridResponse.newSuccessResponse(jsonObject));
                            }
                        });
            } else {
                // Reached when the Uri resolves to no path, for example a content Uri with no row
                // or no data column.
                callback.onResult(HybridResponse.newSuccessResponse(jsonObject));
            }
        } else {
            callback.onResult(HybridResponse.newSuccessResponse(jsonObject));
        }
    }

    // Resolves a file or content Uri to a local file system path, or null if none is known
    private String getRealFilePath(Context context, Uri uri) {
        if (null == uri) {
            return null;
        }
        // A null scheme is treated like a file Uri, so a bare path converts directly. Any other
        // scheme, such as http, matches no branch and yields null.
        String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Queries only the media DATA column. An empty result or a missing column leaves data
            // null.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed once reading is done, whether or not a row was found.
                cursor.close();
            }
        }
        return data;
    }
}
