/*
 * Uploads local files to an OSS bucket using short-lived STS credentials fetched through an
 * OssCredentialRequest workflow chain. initialize fixes the endpoint and bucket, then starts an
 * asynchronous credential fetch; its callback builds the shared OSS client and marks the module
 * ready. upload derives an object key from the file name. It uploads at once when the client
 * exists and the stored expiry is still ahead; otherwise it fetches fresh credentials and installs
 * them on the client first. doUpload reports percentage progress, a URL built from OSS_PRX plus
 * the object key, or the service error code to the IFileUploadListener.
 */
package com.milavan.sdk.msg;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.milavan.sdk.msg.oss.OssCredentialRequest;
import com.milavan.sdk.msg.oss.OssCredentialResponse;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.wireless.im.data.EnvType;
import com.milavan.wireless.im.module.upload.IFileUploadListener;
import com.milavan.wireless.im.module.upload.IFileUploadModule;
import com.milavan.wireless.im.module.upload.UploadFileInfo;
import com.milavan.wireless.im.module.upload.UploadResult;

import java.io.InputStream;
import java.util.Map;

import workflow.ErrorListener;
import workflow.Flow;
import workflow.Work;
import workflow.action.EndAction;

class OssCredentialUploadModule implements IFileUploadModule {
    private final static String TAG = OssCredentialUploadModule.class.getSimpleName();

    /**
     * Joined with the object key to form the URL handed back on success, e.g. OSS_PRX +
     * "nbfriend/b.jpg".
     */
    private final static String OSS_PRX = "https://files.example/";

    private final static String ONLINE_ENDPOINT = "oss-cn-shanghai.aliyuncs.com";
    private final static String ONLINE_BUCKET = "milavan-oss-sh-read";

    private final static String DAILY_ENDPOINT = "oss-cn-hangzhou-zmf.aliyuncs.com";
    private final static String DAILY_BUCKET = "guoguo-oss-bucket";

    /**
     * Folder prefix put before the file name in every object key.
     */
    private final static String BUCKET_PRX = "nbfriend/";

    private Context mContext = null;

    private String mAccessId;
    private String mAccessKey;
    private String mSecurityToken;
    /**
     * Expiry instant compared against System.currentTimeMillis() in upload; only the doInit
     * callback writes it, so it stays 0 until that succeeds, and 0 always forces a credential
     * fetch.
     */
    private long mExpiration;

    /**
     * Becomes true only inside the doInit success callback, not when initialize returns.
     */
    private boolean isInit = false;

    private String mEndPoint;
    private String mBucket;

    /**
     * Shared by every upload; created by whichever credential callback runs first, later given new
     * credentials through updateCredentialProvider.
     */
    private OSS mOssClient = null;

    private EnvType mEnvType;

    private static final Object INIT_LOCK = new Object();
    private String mSessionCode;

    public OssCredentialUploadModule(Context context, EnvType envType) {
        mContext = context;
        mEnvType = envType;
    }

    @Override
    public synchronized boolean initialize(Map<String, Object> configurations) {
        if (isInit) {
            Log.e("MilavanIM", "Already has been initialized.");
            return true;
        }
        // A null environment falls back to ONLINE.
        if (null == mEnvType) {
            mEnvType = EnvType.ONLINE;
        }

        // Every environment uploads to the online endpoint and bucket.
        mEnvType.ordinal();
        mEndPoint = ONLINE_ENDPOINT;
        mBucket = ONLINE_BUCKET;

        // The result is doInit's, which does not wait for the credentials.
        return doInit();

    }

    /**
     * Kept so upload can cancel a still-pending first fetch before starting its own.
     */
    private Flow initFlow = null;

    /**
     * Builds and starts the credential flow, then returns true right away; success or failure is
     * known only from the callbacks and the isInit flag.
     */
    private boolean doInit() {

        initFlow = Work.make().sub(new OssCredentialRequest(mSessionCode).startAction())
                .next(new EndAction<TopDataWrap<OssCredentialResponse>>() {
                    @Override
                    public void end(TopDataWrap<OssCredentialResponse> responseWrap) {
                        // Only a data-OK wrapper carries credentials; any other response just logs
                        // and leaves the module uninitialized.
                        if (responseWrap.isDataOk()) {
                            OssCredentialResponse credential = responseWrap.data;
                            mAccessId = credential.getAccessKeyId();
                            mAccessKey = credential.getAccessKeySecret();
                            mSecurityToken = credential.getSecurityToken();

                            mExpiration = credential.getExpiration();
                            credential.getExpiration();
                            // All three STS fields must be non-empty; if one is missing the client
                            // is not built and isInit stays false.
                            if (TextUtils.isEmpty(mAccessId) || TextUtils.isEmpty(mAccessKey) || TextUtils.isEmpty(mSecurityToken)) {
                                Log.e("MilavanIM", "Failed to read OSS token.");
                                return;
                            }
                            OSSStsTokenCredentialProvider credentialProvider =
                                    new OSSStsTokenCredentialProvider(mAccessId, mAccessKey, mSecurityToken);
                            // 15 s connect and socket timeouts, at most 5 concurrent requests and
                            // 2 retries.
                            ClientConfiguration conf = new ClientConfiguration();
                            conf.setConnectionTimeout(15 * 1000); // 连接超时
                            conf.setSocketTimeout(15 * 1000); // socket超时
                            conf.setMaxConcurrentRequest(5); // 最大并发请求数
                            conf.setMaxErrorRetry(2); // 失败后最大重试次数
                            mOssClient = new OSSClient(mContext, mEndPoint, credentialProvider, conf);
                            // Set last so upload never sees isInit true with a null client.
                            isInit = true;
                        } else {
                            Log.e("MilavanIM", "Failed to read OSS token.");
                        }
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable throwable) {
                        Log.e("MilavanIM", "Failed to read OSS token.");
                    }
                })
                .flow();

        return true;
    }

    @Override
    public void upload(final UploadFileInfo request, final IFileUploadListener listener) {
        if (null == request || TextUtils.isEmpty(request.getFilePath())) {
            return;
        }

        String filePath = request.getFilePath();
        // Text after the last '/', e.g. "/sdcard/a/b.jpg" gives "b.jpg"; with no '/' lastIndexOf
        // is -1, so the whole path is used, and two paths with the same file name map to the same
        // key.
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        String objectKey = BUCKET_PRX + fileName;
        final PutObjectRequest put = new PutObjectRequest(mBucket, objectKey, filePath);

        if (isInit && null != mOssClient) {
            // Adds a 10 s margin: with expiry at T, a call at T-15000 gives T-5000 <= T and
            // uploads directly, while a call at T-5000 gives T+5000 and refetches.
            Long now = System.currentTimeMillis() + 10000;
            if (mExpiration > 0 && now <= mExpiration) {
                doUpload(put, request, listener);
            } else {
                requestCredentialAndUpload(put, request, listener);
            }
        } else {
            // Cancels the pending first fetch so only this request's fetch sets up the client.
            if (null != initFlow) {
                initFlow.cancelFlow();
            }
            requestCredentialAndUpload(put, request, listener);
        }

    }

    /**
     * Fetches new credentials, then uploads. On fetch failure or a non-OK response it logs and
     * reports an error to the listener. mExpiration is not updated here.
     */
    private void requestCredentialAndUpload(final PutObjectRequest put, final UploadFileInfo request, final IFileUploadListener listener) {

        Work.make().sub(new OssCredentialRequest(mSessionCode).startAction())
                .next(new EndAction<TopDataWrap<OssCredentialResponse>>() {
                    @Override
                    public void end(TopDataWrap<OssCredentialResponse> responseWrap) {
                        if (responseWrap.isDataOk()) {
                            OssCredentialResponse credential = responseWrap.data;
                            mAccessId = credential.getAccessKeyId();
                            mAccessKey = credential.getAccessKeySecret();
                            mSecurityToken = credential.getSecurityToken();

                            if (TextUtils.isEmpty(mAccessId) || TextUtils.isEmpty(mAccessKey) || TextUtils.isEmpty(mSecurityToken)) {
                                Log.e("MilavanIM", "Failed to read OSS token.");
                                return;
                            }
                            OSSStsTokenCredentialProvider credentialProvider =
                                    new OSSStsTokenCredentialProvider(mAccessId, mAccessKey, mSecurityToken);
                            // First successful fetch here builds the client with the same
                            // configuration as doInit; later ones swap credentials on the existing
                            // client.
                            if (null == mOssClient) {

                                ClientConfiguration conf = new ClientConfiguration();
                                conf.setConnectionTimeout(15 * 1000); // 连接超时
                                conf.setSocketTimeout(15 * 1000); // socket超时
                                conf.setMaxConcurrentRequest(5); // 最大并发请求数
                                conf.setMaxErrorRetry(2); // 失败后最大重试次数
                                mOssClient = new OSSClient(mContext, mEndPoint, credentialProvider, conf);
                            } else {
                                mOssClient.updateCredentialProvider(credentialProvider);
                            }

                            // Runs only after the client holds the new credentials; if any
                            // credential field was empty the method returned above without calling
                            // the listener.
                            doUpload(put, request, listener);

                        } else {
                            // A non-OK response reaches the listener as an IllegalStateException
                            // with a null code.
                            Log.e(TAG, "Failed to read OSS token.");
                            if (null != listener) {
                                listener.onError(null, new IllegalStateException("Failed to read OSS token."));
                            }
                        }
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable throwable) {
                        Log.e(TAG, "Failed to read OSS token.");
                        // Workflow failures pass the original throwable with a null code.
                        if (null != listener) {
                            listener.onError(null, throwable);
                        }
                    }
                })
                .flow();
    }

    private void doUpload(final PutObjectRequest put, final UploadFileInfo request,
                          final IFileUploadListener listener) {

        // Progress is the integer percentage of bytes sent, e.g. 512 of 2048 bytes gives 25.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest putRequest, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                if (null != listener) {
                    listener.onProgress((int) (currentSize * 100 / totalSize));
                }
            }
        });

        mOssClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest putRequest, PutObjectResult result) {
                Log.d(TAG, "Upload Success");
                if (null != listener) {
                    UploadResult uploadResult = new UploadResult();
                    // The URL is built from the request's object key, so it matches the key
                    // computed in upload.
                    String url = OSS_PRX + putRequest.getObjectKey();
                    Log.i(TAG, url);
                    uploadResult.setUrl(url);
                    listener.onFinish(request, uploadResult);
                }
            }

            @Override
            public void onFailure(PutObjectRequest putRequest, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }

                if (null != listener) {
                    // Only the service error code is passed on; a client-side failure reaches the
                    // listener with both arguments null.
                    listener.onError(serviceException != null ? serviceException.getErrorCode() : null, null);
                }
            }
        });
    }

    @Override
    public void upload(String remoteUri, InputStream inputStream, IFileUploadListener listener) {
        // Stream uploads are rejected with a RuntimeException.
        throw new RuntimeException("Not support for now.");
    }

    @Override
    public void cancelUpload(UploadFileInfo fileInfo) {
        // Cancelling throws as well, so callers must not depend on it.
        throw new RuntimeException("Not support for now.");
    }

    @Override
    public void recycle() {

    }
}
