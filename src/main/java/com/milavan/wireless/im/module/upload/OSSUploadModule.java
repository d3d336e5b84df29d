/*
 * Uploads local files to an OSS bucket using a plain access id and key. initialize must succeed
 * first: it reads the two credentials, chooses the endpoint and bucket by environment, and builds
 * the client. upload then derives an object key from the file name and sends the file
 * asynchronously, reporting progress, the resulting URL or the error to the caller's listener.
 */
package com.milavan.wireless.im.module.upload;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.milavan.wireless.im.data.EnvType;
import com.milavan.wireless.im.support.L;

import java.io.InputStream;
import java.util.Map;

class OSSUploadModule implements IFileUploadModule {
    private static final String TAG = OSSUploadModule.class.getSimpleName();

    private static final String DAILY_ENDPOINT = "oss-cn-hangzhou-zmf.aliyuncs.com";
    private static final String ONLINE_ENDPOINT = "oss-cn-shanghai.aliyuncs.com";
    private static final String DAILY_BUCKET = "daily-upload-bucket";
    private static final String ONLINE_BUCKET = "online-upload-bucket";
    /**
     * Joined with the object key to form the URL passed to the listener on success.
     */
    private static final String OSS_PRX = "https://files.example/";
    private static final String BUCKET_PRX = "nbfriend/";
    /**
     * Map keys read by initialize; their values are converted with toString().
     */
    private static final String OSS_ACCESS_ID = "OSSAccessId";
    private static final String OSS_ACCESS_KEY = "OSSAccessKey";
    private Context mContext;
    private String mEndPoint;
    private String mAccessId;
    private String mAccessKey;
    private String mBucket;
    private EnvType mEnvType;
    /**
     * Becomes true only once a client is built; upload does nothing while it is false.
     */
    private boolean isInit = false;
    private OSS mOssClient = null;
    private L log;

    public OSSUploadModule(Context context, EnvType envType, L logger) {
        this.mContext = context;
        this.mEnvType = envType;
        this.log = logger;
    }

    /**
     * After an earlier success this returns true at once and ignores the new map. A null or empty
     * map, or a missing or empty id or key, returns false with isInit still false, so the call can
     * be repeated. synchronized stops two threads from each building a client.
     */
    @Override
    public synchronized boolean initialize(Map<String, Object> parameters) {
        if (isInit) {
            log.i("ChatModule", "Already has been initialized.");
            return true;
        }
        //仅支持AKSK的模式.
        if (parameters == null || parameters.size() <= 0) {
            log.e("ChatModule", "Invalid parameters.");
            return false;
        }
        if (mEnvType == null) {
            mEnvType = EnvType.ONLINE;
        }
        final Object accessId = parameters.get(OSS_ACCESS_ID);
        // An absent key leaves the field as it was; the check below rejects a null or empty
        // result.
        if (accessId != null) {
            mAccessId = accessId.toString();
        }
        final Object accessKey = parameters.get(OSS_ACCESS_KEY);
        if (accessKey != null) {
            mAccessKey = accessKey.toString();
        }
        if (TextUtils.isEmpty(mAccessId) || TextUtils.isEmpty(mAccessKey)) {

            log.e("ChatModule", "Invalid parameters.");
            return false;
        }
        // PRE falls through to ONLINE, so both of them, and a null environment defaulted above,
        // use the online pair; every other value uses the daily pair.
        switch (mEnvType) {
            case PRE:
            case ONLINE:
                mEndPoint = ONLINE_ENDPOINT;
                mBucket = ONLINE_BUCKET;
                break;
            default:
                mEndPoint = DAILY_ENDPOINT;
                mBucket = DAILY_BUCKET;
                break;
        }
        //完成初始化.
        OSSPlainTextAKSKCredentialProvider provider = new OSSPlainTextAKSKCredentialProvider(mAccessId, mAccessKey);
        ClientConfiguration config = new ClientConfiguration();
        // Sets 15 s connection and socket timeouts, at most 5 requests at once, and up to 2
        // retries of a failed request.
        config.setConnectionTimeout(15 * 1000);
        config.setSocketTimeout(15 * 1000);
        config.setMaxConcurrentRequest(5);
        config.setMaxErrorRetry(2);
        mOssClient = new OSSClient(mContext, mEndPoint, provider, config);
        this.isInit = true;
        return true;
    }

    /**
     * Returns without calling the listener when the module is not initialized, or when the info or
     * its path is null or empty.
     */
    @Override
    public void upload(UploadFileInfo uploadFileInfo, IFileUploadListener listener) {
        if (!isInit || mOssClient == null) {
            log.e("ChatModule", "Not initialized.");
            return;
        }
        if (uploadFileInfo == null || TextUtils.isEmpty(uploadFileInfo.getFilePath())) {
            return;
        }
        if (mOssClient == null) {
            return;
        }
        final String filePath = uploadFileInfo.getFilePath();
        // The key is BUCKET_PRX plus the text after the last '/'. For "/sdcard/a/b.jpg",
        // lastIndexOf gives 9, so the key is "nbfriend/b.jpg". A path with no '/' gives -1 and
        // keeps the whole path.
        int firstIndex = filePath.lastIndexOf("/");
        final String fileName = BUCKET_PRX + filePath.substring(firstIndex + 1);
        PutObjectRequest put = new PutObjectRequest(mBucket, fileName, filePath);
        doUpload(put, uploadFileInfo, listener);
    }

    @Override
    public void upload(String filePath, InputStream inputStream, IFileUploadListener listener) {
        throw new RuntimeException("Not support for now.");
    }

    @Override
    public void cancelUpload(UploadFileInfo fileInfo) {

    }

    /**
     * Attaches the progress callback to the request before starting the asynchronous put. With a
     * null listener, only logging happens.
     */
    private void doUpload(PutObjectRequest request, final UploadFileInfo uploadFileInfo,
            final IFileUploadListener listener) {
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                OSSUploadModule.this.log.d(TAG, "currentSize: " + currentSize + " totalSize: " + totalSize);
                final IFileUploadListener mListener = listener;
                if (mListener != null) {
                    // Multiplies before dividing, in long, so small fractions are not cut to 0 and
                    // large sizes do not overflow int: 512 of 2048 bytes gives 51200 / 2048 = 25.
                    mListener.onProgress((int) ((currentSize * 100) / totalSize));
                }
            }
        });

        mOssClient.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                OSSUploadModule.this.log.d("ChatModule", "Upload Success");
                if (listener == null) {
                    return;
                }
                final UploadResult uploadResult = new UploadResult();
                // For the key "nbfriend/b.jpg", the URL is OSS_PRX followed by that key.
                final String url = OSS_PRX + request.getObjectKey();
                OSSUploadModule.this.log.i(TAG, url);
                uploadResult.setUrl(url);
                listener.onFinish(uploadFileInfo, uploadResult);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                // Stays empty when only a client-side exception occurred; the listener then gets
                // an empty code and a null service exception.
                String code = "";
                if (serviceException != null) {
                    code = serviceException.getErrorCode();
                    log.e("TraceCode", serviceException.getErrorCode());
                    log.e("RequestId", serviceException.getRequestId());
                    log.e("HostId", serviceException.getHostId());
                    log.e("RawMessage", serviceException.getRawMessage());
                }
                if (listener != null) {
                    listener.onError(code, serviceException);
                }
            }
        });
    }

    @Override
    public void recycle() {
        // Clears only the credentials; isInit and the client stay, so a later initialize still
        // returns true at once.
        this.mAccessId = null;
        this.mAccessKey = null;
    }
}
