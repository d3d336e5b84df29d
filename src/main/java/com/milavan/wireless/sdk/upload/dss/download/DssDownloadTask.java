/*
 * Fetches one DSS object and decodes it into an in-memory Bitmap. It follows the same sequence as
 * the file-saving task: download permission, then STS credentials, then an OSS GET that tries up
 * to two endpoints. When it finishes, it records success and notifies the callback listener, and
 * it leaves the image in objectImage for the caller.
 */
package com.milavan.wireless.sdk.upload.dss.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.milavan.wireless.sdk.upload.dss.DssConfig;
import com.milavan.wireless.sdk.upload.dss.DssOperator;
import com.milavan.wireless.sdk.upload.dss.DssTask;
import com.milavan.wireless.sdk.upload.dss.GetObjectSamples;
import com.milavan.wireless.sdk.upload.dss.model.GetSTSCredentialsResponse;

/**
 * DSS文件下载
 */
public class DssDownloadTask extends DssTask {

    public String stsOrderType;

    /**
     * Default endpoint for the first attempt; a failed first attempt overwrites it with the STS
     * endpoint.
     */
    private String endPoint = "http://dss-download.example";

    private String objectName;

    /**
     * Filled only after a successful fetch. BitmapFactory yields null for data it cannot decode,
     * so this can be null even when the task succeeded.
     */
    public Bitmap objectImage;

    public DssDownloadTask(Context context, String objName, String stsOrderType) {
        super(context);
        this.objectName = objName;
        this.stsOrderType = stsOrderType;
    }

    public String getStsOrderType() {
        return stsOrderType;
    }

    /**
     * Falls back to the DssConfig default order type when stsOrderType is null or empty.
     */
    public String getOrderType() {
        return TextUtils.isEmpty(stsOrderType) ?
                DssConfig.getDefaultDssOrderType() : stsOrderType;
    }

    @Override
    public void run() {
        boolean flag = false;

        //调用DSS接口DownloadCount.do，获取下载权限
        DownloadCountRequest request = new DownloadCountRequest("PUT");
        request.setOrderType(getOrderType());
        request.setObjectName(objectName);
        // A missing or unsuccessful permission response ends the task as failed without requesting
        // credentials.
        DownloadCountResponse downloadCountResponse =
                DssOperator.requestDss(request, DownloadCountResponse.class, getOrderType());
        if (downloadCountResponse != null && downloadCountResponse.isSuccess()) {
            flag = true;
        }

        GetSTSCredentialsResponse stsResponse = null;
        if (flag) {
            //调用DSS接口getStsCredentials.do，获取下载授权
            GetSTSCredentialsRequest stsRequest = new GetSTSCredentialsRequest("GET");
            if (!TextUtils.isEmpty(getStsOrderType())) {
                stsRequest.setOrderType(getStsOrderType());
            }
            stsResponse =
                    DssOperator.requestDss(stsRequest, GetSTSCredentialsResponse.class, getOrderType());
            if (stsResponse != null && stsResponse.isSuccess()) {
                flag = true;
            } else {
                flag = false;
            }
        }

        if (flag) {
            //使用阿里云OSS Android API，利用sts进行文件下载
            OSSStsTokenCredentialProvider credentialProvider =
                    new OSSStsTokenCredentialProvider(stsResponse.getAccessKeyId(),
                            stsResponse.getAccessKeySecret(),
                            stsResponse.getSecurityToken());
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(15 * 1000);
            conf.setMaxConcurrentRequest(5);
            conf.setMaxErrorRetry(2);

            // 首次下载失败时，改用STS返回的endpoint再试一次
            boolean flag2 = true;
            boolean loop = true;
            // The loop makes at most two passes. A failure on the first pass switches to the STS
            // endpoint and repeats; the second pass always ends the loop.
            while (loop) {
                //实例化OSSClient
                OSSClient oss =
                        new OSSClient(getContext(), endPoint, credentialProvider,
                                conf);
                GetObjectSamples getSample =
                        new GetObjectSamples(oss, stsResponse.getBucketName(), getOrderType() + "/" + objectName);
                GetObjectResult getObjectResult = getSample.getObjectSample();
                if (getObjectResult != null) {
                    // Success depends only on the fetch; the decode result does not affect it.
                    flag = true;
                    //此时获取到的InputStream就是下载文件的文件内容
                    objectImage = BitmapFactory.decodeStream(getObjectResult.getObjectContent());
                    // The response kept on the task is the downloadCount response.
                    setResponse(downloadCountResponse);
                } else {
                    flag = false;
                }
                if (flag2) {
                    if (!flag) {
                        endPoint = stsResponse.getEndpoint();
                        flag2 = false;
                        loop = true;
                    } else {
                        loop = false;
                    }
                } else {
                    loop = false;
                }
                flag2 = false;
            }
        }

        setSuccess(flag);

        // 执行完成后通知任务列表
        if (getCallbackListener() != null) {
            // The listener receives the same flag passed to setSuccess, with an empty description.
            getCallbackListener().onTaskStop(this, flag, "");
        }
    }

}
