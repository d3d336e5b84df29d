/*
 * Uploads a local file to an OSS bucket in two asynchronous steps. First, a request queued on the
 * SDK's request queue fetches temporary credentials. Its success handler then builds an OSS client
 * from them and puts the file under a name made from the given name, a time-based suffix and an
 * optional extension. The outcome reaches the RequestListener as a CNWXResponse, whose data on
 * success is the object's public URL. fileName, fileNameEndFix and ossURL are set by the public
 * method and read later by the upload step, so they belong to the most recent call on this
 * instance.
 */
package com.milavan.sdk.log;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.helper.ParamBuilder;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.weex.base.RequestListener;
import com.milavan.sdk.common.weex.model.CNWXResponse;

import org.json.JSONException;
import org.json.JSONObject;

class OSSHelper {
    private static final String TAG = "OSSHelper";
    /**
     * This is the client endpoint only; callers get back ossURL, which is built per bucket.
     */
    private static final String END_POINT = "https://oss.aliyuncs.com";

    private String fileName;
    private String fileNameEndFix;
    private String ossURL;

    public void uploadFile(final Context context, final String filePath, final String fileName, final String fileNameEndFix, final String bucket, final RequestListener listener) {
        this.fileName = fileName;
        this.fileNameEndFix = fileNameEndFix;
        // The bucket name becomes the host prefix; the upload step appends a slash and the remote
        // object name to give the returned URL.
        ossURL = "http://" + bucket + ".oss-cn-hangzhou.aliyuncs.com";

        final JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_sdklog_getossstsinfo_response",
                ParamBuilder.build("milavan.yima.sdklog.getossstsinfo")
                        .put("usr_id", "1234").create(), new CPJsonObjectRequest.RequestHandler() {
                    @Override
                     public void onResponseSuccess(JSONObject simpleMsg) {
                        // Upload starts only after the credentials response arrives; a failed
                        // credentials request reports a failed response to the listener.
                        uploadFile(context, simpleMsg, filePath, bucket, listener);
                    }

                     @Override
                     public void onResponseFailed(SimpleMsg errorMsg) {
                        // The response carries only success false and no data, so the listener
                        // cannot tell a credentials failure from an upload failure.
                        CNWXResponse cnwxResponse = new CNWXResponse();
                        cnwxResponse.success = false;
                        listener.onResponse(cnwxResponse);
                    }
                });

        // Caching is turned off so each call fetches fresh credentials instead of reusing an
        // earlier response.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    private void uploadFile(final Context context, final JSONObject data, final String filePath, final String bucket, final RequestListener listener) {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试2次

        // The provider reads the credential fields from the response each time the client asks for
        // a token. A missing field is printed and passed on as null.
        OSSClient oss = new OSSClient(context, END_POINT, new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                String ak = null;
                String sk = null;
                String expiration = null;
                String securityToken = null;
                try {
                    ak = data.getString("access_key_id");
                    sk = data.getString("access_key_secret");
                    expiration = data.getString("expiration");
                    securityToken = data.getString("security_token");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new OSSFederationToken(ak, sk, securityToken, expiration);
            }
        }, conf);
        String remoteFilePath;
        if (fileNameEndFix == null || fileNameEndFix.isEmpty()) {
            // The suffix is the milliseconds part of the current time, 0 to 999. For a clock
            // reading ending in 123 ms, name report with extension log becomes report_123.log, and
            // without an extension report_123.
            remoteFilePath = fileName + "_" + (System.currentTimeMillis() % 1000);
        } else {
            remoteFilePath = fileName + "_" + (System.currentTimeMillis() % 1000) + "." + fileNameEndFix;
        }

        PutObjectRequest put = new PutObjectRequest(bucket, remoteFilePath, filePath);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                CNWXResponse cnwxResponse = new CNWXResponse();
                Log.e(TAG, "remoteFilePath:" + remoteFilePath);
                cnwxResponse.success = true;
                // The returned URL is ossURL followed by a slash and the remote name, such as
                // report_123.log.
                cnwxResponse.data = ossURL + "/" + remoteFilePath;
                listener.onResponse(cnwxResponse);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                CNWXResponse cnwxResponse = new CNWXResponse();
                cnwxResponse.success = false;
                listener.onResponse(cnwxResponse);
            }
        });
    }
}
