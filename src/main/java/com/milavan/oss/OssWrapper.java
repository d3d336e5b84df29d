/*
 * Wraps a single OSS client behind a process-wide instance: initialize() must run once with a key
 * and secret before getInstance() returns anything but null. The constructor picks the bucket from
 * the current environment and builds the client, and updateKeyAndSecret later swaps credentials on
 * that same client. Uploads and downloads come in blocking and callback forms. Both use the bucket
 * chosen at construction, and downloads stream object content to a local file through copyFile.
 */
package com.milavan.oss;

import android.content.Context;
import android.taobao.windvane.util.EnvUtil;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.milavan.utils.CnEnvUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import mtopsdk.mtop.domain.EnvModeEnum;

public class OssWrapper {
    private static final String TAG = "OssWrapper";

    // oss环境
    private static final String OSS_ENDPOINT = "http://cn-hangzhou.oss.aliyun-inc.com";
    /**
     * Used only for TEST and TEST_SANDBOX environments; every other environment uses
     * OSS_BUCKET_NAME_ONLINE.
     */
    private static final String OSS_BUCKET_NAME = "ylpt-upload-test-hz";
    private static final String OSS_BUCKET_NAME_ONLINE = "ylpt-upload-prd-hz";

    /**
     * Shared by uploads and downloads. The url argument is a presigned link after an upload, may
     * be null if signing failed, and is always null after a download.
     */
    public static interface DownloadCallback {
        public void onSuccess(String path, String objectKey, String url);
        public void onFail();
    }

    private static OssWrapper instance;

    private OSS mOssClient;
    private String mOssKey;
    private String mOssSecret;
    private String mBucket;

    /**
     * Only the first call creates the instance; later calls with different credentials are
     * ignored, so updateKeyAndSecret is the way to change them.
     */
    public static synchronized void initialize(Context context, String ossKey, String ossSecret) {
        if (instance == null) {
            instance = new OssWrapper(context, ossKey, ossSecret);
        }
    }

    /**
     * Returns null until initialize has run.
     */
    public static OssWrapper getInstance() {
        return instance;
    }

    /**
     * Any env value other than the two test modes, including null, selects the production bucket.
     */
    private void generateEnvParams() {
        //是否为测试环境
        EnvModeEnum env = CnEnvUtil.getEnv();
        if(EnvModeEnum.TEST == env || EnvModeEnum.TEST_SANDBOX == env) {
            mBucket = OSS_BUCKET_NAME;
        }else{
            mBucket = OSS_BUCKET_NAME_ONLINE;
        }
    }

    private OssWrapper(Context context, String ossKey, String ossSecret) {
        mOssKey = ossKey;
        mOssSecret = ossSecret;

        // The bucket is resolved once here, so an environment switch after initialization does not
        // change where files go.
        generateEnvParams();


        // mOssKey/mOssSecret为应用自己的访问密钥
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(mOssKey, mOssSecret);

        // OSSClient的配置
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次

        // 调试包打开调试日志
        if(EnvUtil.isAppDebug()) {
            OSSLog.enableLog();
        }

        // The endpoint is fixed; only the bucket varies by environment.
        mOssClient = new OSSClient(context, OSS_ENDPOINT, credentialProvider, conf);
    }

    /**
     * Returns early when both values are unchanged; TextUtils.equals also treats two nulls as
     * equal. The bucket and client configuration stay as they were.
     */
    public void updateKeyAndSecret(String ossKey, String ossSecret) {
        if (TextUtils.equals(ossKey, mOssKey) && TextUtils.equals(ossSecret, mOssSecret)) {
            return;
        }
        mOssKey = ossKey;
        mOssSecret = ossSecret;
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(mOssKey, mOssSecret);
        if (mOssClient != null) {
            mOssClient.updateCredentialProvider(credentialProvider);
        }
    }

    /**
     * Blocks until the put completes. It returns true only for HTTP 200, and any exception,
     * including a missing local file, yields false.
     */
    public boolean uploadFile(String filePath, String objectKey) {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(mBucket, objectKey, filePath);
        PutObjectResult putResult = null;
        try {
            putResult = mOssClient.putObject(put);
            return (putResult.getStatusCode() == 200);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The request is queued and control returns at once. If queuing itself throws, the exception
     * is only printed and the callback is never invoked.
     */
    public void uploadFileAsync(final String filePath, final String objectKey, final DownloadCallback callback) {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(mBucket, objectKey, filePath);
        try {
            mOssClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    if(callback != null) {
                        String ossUrl = null;
                        try {
                            // 带签名的访问地址，有效期一小时
                            String urlFull = mOssClient.presignConstrainedObjectURL(mBucket, objectKey, System.currentTimeMillis() + 3600000);
                            ossUrl = urlFull;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        callback.onSuccess(filePath, objectKey, ossUrl);
                    }
                }
                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // 请求异常
                    if (clientException != null) {
                        // 本地异常如网络异常等
                        clientException.printStackTrace();
                    }
                    if (serviceException != null) {
                        // 服务异常
                        serviceException.printStackTrace();
                    }
                    if (callback != null) {
                        callback.onFail();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocking download. A successful fetch still returns false when copyFile cannot write the
     * content to path.
     */
    public boolean downloadFile(String path, String objectKey) {
        // 构造下载请求
        GetObjectRequest get = new GetObjectRequest(mBucket, objectKey);
        try {
            GetObjectResult getResult = mOssClient.getObject(get);
            return copyFile(getResult.getObjectContent(), path);
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void downloadFileAsync(final String path, final String objectKey, final DownloadCallback callback) {
        // 构造下载请求
        GetObjectRequest get = new GetObjectRequest(mBucket, objectKey);
        // Success from OSS is reported as failure to the callback when copying to the local file
        // fails.
        mOssClient.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                if (!copyFile(result.getObjectContent(), path)) {
                    if (callback != null) {
                        callback.onFail();
                    }
                    return;
                }
                if(callback != null) {
                    callback.onSuccess(path, objectKey, null);
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * Chunk size for streaming object content to disk in copyFile.
     */
    private static int BUFFER_SIZE = 4096;

    /**
     * Returns false for a null stream or path. Missing parent directories are created and any
     * existing file at the path is removed first, so the result is a full overwrite.
     */
    private static boolean copyFile(InputStream is, String filePath) {
        if (is == null || filePath == null) {
            return false;
        }

        File fullPathFile;
        try {
            fullPathFile = new File(filePath);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // 如果父目录不存在，则先创建父目录
        File fileParent = fullPathFile.getParentFile();
        if (!fileParent.exists()) {
            fileParent.mkdirs();
        }
        // 如果文件已存在，则先删除
        if (fullPathFile.exists()) {
            fullPathFile.delete();
        }

        try {
            FileOutputStream fos = new FileOutputStream(filePath);
            byte[] buffer = new byte[BUFFER_SIZE];
            int length;
            // Reads until the stream reports -1, writing only the bytes actually read in each
            // chunk.
            while ((length = is.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }
            is.close();
            fos.flush();
            fos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
