/*
 * Uploads a local file to an OSS bucket and then records it with the backend. initOss fetches STS
 * credentials through the mtop config API and builds one OSS client, which it reuses until those
 * credentials expire. uploadFile puts a file under the given object key, and submitData chains
 * uploadFile with a submitOfflineData request that carries the key and device details. initOss
 * must have succeeded before uploadFile or submitData; otherwise they fail with -3. The client and
 * its expiry live in a shared instance created on first use.
 */
package com.milavan.wireless.danbird.behavior.upload;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.DateUtil;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.milavan.wireless.danbird.behavior.mtop.NetWorkService;
import com.milavan.wireless.danbird.behavior.mtop.RequestListener;
import com.milavan.wireless.danbird.behavior.mtop.RequestParams;
import com.milavan.wireless.danbird.behavior.util.Util;

public class Upload {
    private static Upload INSTANCE = null;

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static Upload getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new Upload(context);
        }
        return INSTANCE;
    }

    private String endpoint = "https://oss-cn-zhangjiakou.aliyuncs.com";
    private String bucketName = "smsx-rider-trace";
    /**
     * Null until initOss succeeds; uploadFile checks it, and createOSS replaces it on each
     * refresh.
     */
    private OSS oss;
    /** When the client's STS credentials expire, in seconds since the epoch. */
    private long ossExpiration;
    private Context context;

    /**
     * Public, so an instance can also be made outside getInstance; such an instance keeps its own
     * client and expiry.
     */
    public Upload(Context context) {
        this.context = context;
    }

    private void createOSS(OSSStsObj.Sts sts) {
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(sts.accessKeyId, sts.accessKeySecret, sts.securityToken);

        // Each refresh builds a new client with 15000 ms connect and socket timeouts, at most five
        // concurrent requests and two retries after an error.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);

        oss = new OSSClient(context, endpoint, credentialProvider, conf);
        // Read as the OSS SDK reads an STS expiration; credentials without one are kept.
        ossExpiration = sts.expiration == null ? Long.MAX_VALUE : new OSSFederationToken(sts.accessKeyId, sts.accessKeySecret, sts.securityToken, sts.expiration).getExpiration();
    }

    /**
     * Uses the RequestParams defaults, so the call is a POST that needs login and session and
     * carries no payload.
     */
    private void getOSSConfig(RequestListener requestListener) {
        RequestParams params = new RequestParams();
        params.api = "mtop.smsx.sf.sdsm.config.getOssConfig";

        NetWorkService.getInstance().requestMtop(params, requestListener);
    }

    /**
     * Credentials are fetched while no client exists or its credentials have expired; until then,
     * later calls succeed without any request.
     */
    public void initOss(final OSSInitListener initListener) {
        // Compares in seconds: the SDK's skew-corrected clock in milliseconds is divided by 1000,
        // so 1700000000123 ms becomes 1700000000 s. With no expiration in the response,
        // ossExpiration is Long.MAX_VALUE, so only a null client then triggers a fetch.
        if (oss == null || DateUtil.getFixedSkewedTimeMillis() / 1000 >= ossExpiration) {
            getOSSConfig(new RequestListener() {
                @Override
                public void onFailure(String code, String message) {
                    Util.log("behavior-sdk", "getOSSConfig error code : " + code);
                    if (initListener != null) {
                        initListener.onFailure(code, message);
                    }
                }

                @Override
                public void onSuccess(String data) {
                    // the result carries STS credentials, so its content is not logged
                    Util.log("behavior-sdk", "getOSSConfig result received");
                    // A null result or a missing data object goes to the -1 failure branch, and no
                    // client is built.
                    OSSStsObj ossStsObj = JSONObject.parseObject(data, OSSStsObj.class);
                    if (ossStsObj != null && ossStsObj.data != null) {
                        createOSS(ossStsObj.data);
                        if (initListener != null) {
                            initListener.onSuccess();
                        }
                    } else {
                        if (initListener != null) {
                            initListener.onFailure("-1","获取sts失败");
                        }
                    }
                }
            });
        } else {
            if (initListener != null) {
                initListener.onSuccess();
            }
        }
    }

    public void uploadFile(String filePath, String fileName, final UploadListener uploadListener) {
        // Only a missing client is checked; expiry is handled only by initOss, so the upload uses
        // whatever credentials the current client holds.
        if (oss == null) {
            if (uploadListener != null) {
                uploadListener.onFailure("-3", "请先初始化oos");
            }

            return;
        }

        Util.log("behavior-sdk", "start upload task");
        PutObjectRequest put = new PutObjectRequest(bucketName, fileName, filePath);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // 上传成功
                Util.log("behavior-sdk", "oos onSuccess");
                if (uploadListener != null) {
                    // The object key, not a full address, reaches onSuccess, and submitData later
                    // sends it as the url field.
                    uploadListener.onSuccess(fileName);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                Util.log("behavior-sdk", "oos onFailure");
                // Client errors, such as network or other local failures, are checked first and
                // reported with -2; service errors pass on the OSS error code and raw message. If
                // both are null, no callback fires.
                if (clientException != null) {
                    // 本地异常如网络异常等
                    if (uploadListener != null) {
                        uploadListener.onFailure("-2", clientException.getMessage());
                    }
                } else if (serviceException != null) {
                    // 服务异常
                    if (uploadListener != null) {
                        uploadListener.onFailure(serviceException.getErrorCode(), serviceException.getRawMessage());
                    }
                }
            }
        });
    }

    /**
     * Error codes that can reach submitDataListener are -4 here, -3, -2 or an OSS code from the
     * upload, or mtop codes from the submit request.
     */
    public void submitData(final String filePath, final String fileName, final boolean isIOT, final String outDeviceId, final String appVersion, final String model, final SubmitDataListener submitDataListener) {
        // Only IOT devices need an outDeviceId; for MOBILE a null or empty id is passed through
        // unchecked.
        if (isIOT && TextUtils.isEmpty(outDeviceId)) {
            if (submitDataListener != null) {
                submitDataListener.onFailure("-4","未获取到设备信息");
            }
            return;
        }

        // The record is submitted only after the upload succeeds, so a failed upload never reaches
        // the submit request.
        uploadFile(filePath, fileName, new UploadListener() {
            @Override
            public void onFailure(String code, String message) {
                if (submitDataListener != null) {
                    submitDataListener.onFailure(code,message);
                }
            }

            @Override
            public void onSuccess(String url) {
                RequestParams params = new RequestParams();
                params.api = "mtop.smsx.sf.sdsm.communication.work.card.submitOfflineData";
                JSONObject dataJson = new JSONObject();
                dataJson.put("appVersion", appVersion);
                dataJson.put("model", model);
                dataJson.put("system", "android");
                dataJson.put("url", url);
                dataJson.put("deviceType", isIOT ? "IOT" : "MOBILE");
                dataJson.put("outDeviceId", outDeviceId);
                params.data = dataJson;

                NetWorkService.getInstance().requestMtop(params, new RequestListener() {
                    @Override
                    public void onFailure(String code, String message) {
                        if (submitDataListener != null) {
                            submitDataListener.onFailure(code,message);
                        }
                    }

                    @Override
                    public void onSuccess(String data) {
                        // The response body is ignored; any mtop success counts as a successful
                        // submission.
                        if (submitDataListener != null) {
                            submitDataListener.onSuccess();
                        }
                    }
                });
            }
        });
    }
}
