package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.LocalObjectStore;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the object-storage SDK's client. The storage service is a host that cannot be
 * reached here, so objects are kept in a process-local store under endpoint, bucket and key:
 * a put keeps the bytes that were sent, and a get answers with them (404 when nothing was put).
 * Asynchronous calls run on a small pool and report progress once, at the end.
 */
public class OSSClient implements OSS {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private final String endpoint;
    private OSSCredentialProvider credentialProvider;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider,
                     ClientConfiguration configuration) {
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
    }

    @Override
    public PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        byte[] data = request.readContent();
        LocalObjectStore.put(endpoint, request.getBucketName(), request.getObjectKey(), data);
        if (request.getProgressCallback() != null) {
            request.getProgressCallback().onProgress(request, data.length, data.length);
        }
        return new PutObjectResult(200, LocalObjectStore.etag(data));
    }

    @Override
    public void asyncPutObject(final PutObjectRequest request,
                               final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PutObjectResult result = putObject(request);
                    if (callback != null) {
                        callback.onSuccess(request, result);
                    }
                } catch (ClientException e) {
                    if (callback != null) {
                        callback.onFailure(request, e, null);
                    }
                } catch (ServiceException e) {
                    if (callback != null) {
                        callback.onFailure(request, null, e);
                    }
                }
            }
        });
    }

    @Override
    public GetObjectResult getObject(GetObjectRequest request) throws ClientException, ServiceException {
        byte[] data = LocalObjectStore.get(endpoint, request.getBucketName(), request.getObjectKey());
        if (data == null) {
            throw new ServiceException(404, "The specified key does not exist.", "NoSuchKey", "", endpoint,
                    request.getBucketName() + "/" + request.getObjectKey());
        }
        return new GetObjectResult(200, data);
    }

    @Override
    public void asyncGetObject(final GetObjectRequest request,
                               final OSSCompletedCallback<GetObjectRequest, GetObjectResult> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    GetObjectResult result = getObject(request);
                    if (callback != null) {
                        callback.onSuccess(request, result);
                    }
                } catch (ClientException e) {
                    if (callback != null) {
                        callback.onFailure(request, e, null);
                    }
                } catch (ServiceException e) {
                    if (callback != null) {
                        callback.onFailure(request, null, e);
                    }
                }
            }
        });
    }

    /**
     * The object's address on the endpoint, with its expiry time.
     */
    @Override
    public String presignConstrainedObjectURL(String bucketName, String objectKey, long expiredTimeInSeconds)
            throws ClientException {
        if (bucketName == null || objectKey == null) {
            throw new ClientException("Bucket name and object key are required.");
        }
        String host = endpoint.replaceFirst("^https?://", "");
        return "https://" + bucketName + "." + host + "/" + objectKey + "?Expires=" + expiredTimeInSeconds;
    }

    @Override
    public void updateCredentialProvider(OSSCredentialProvider credentialProvider) {
        this.credentialProvider = credentialProvider;
    }
}
