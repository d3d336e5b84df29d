/*
 * Downloads one DSS object to external storage in three steps: a downloadCount.do permission call,
 * an STS credentials call, then an OSS GET signed with those temporary credentials. Each step runs
 * only if the previous one succeeded, and all steps use the order type from getOrderType. The OSS
 * fetch tries the default endpoint first and, on failure, tries once more with the endpoint
 * returned by STS. Success also requires the local file write to finish; it is stored with
 * setSuccess and then reported to the callback listener.
 */
package com.milavan.wireless.sdk.upload.dss.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.milavan.wireless.sdk.upload.dss.DssConfig;
import com.milavan.wireless.sdk.upload.dss.DssOperator;
import com.milavan.wireless.sdk.upload.dss.DssTask;
import com.milavan.wireless.sdk.upload.dss.GetObjectSamples;
import com.milavan.wireless.sdk.upload.dss.model.GetSTSCredentialsRequest;
import com.milavan.wireless.sdk.upload.dss.model.GetSTSCredentialsResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * DSS文件下载
 */
public class DssDownloadFileTask extends DssTask {

    /**
     * May be null or empty. In that case requests use the configured default order type, and the
     * STS request carries no order type.
     */
    public String stsOrderType;

    /**
     * Set true once the object is fetched and cleared if writing it to disk throws, so it ends
     * true only after a complete write.
     */
    public boolean downloadSuccess = false;

    /**
     * Used for the first OSS attempt. run replaces it with the STS endpoint after a failed
     * attempt, so a later run of the same task starts from that endpoint.
     */
    private String endPoint = "http://dss-download.example";

    private String objectName;

    public Bitmap objectImage;

    public DssDownloadFileTask(Context context, String objName, String stsOrderType) {
        super(context);
        this.objectName = objName;
        this.stsOrderType = stsOrderType;
    }

    public String getStsOrderType() {
        return stsOrderType;
    }

    /**
     * Null or empty stsOrderType falls back to the DssConfig default; for example, null gives the
     * default, while ZPB stays ZPB.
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
        // Permission comes first. A null or unsuccessful response skips both later steps, and the
        // task ends as failed.
        DownloadCountResponse downloadCountResponse =
                DssOperator.requestDss(request, DownloadCountResponse.class, getOrderType());
        if (downloadCountResponse != null && downloadCountResponse.isSuccess()) {
            flag = true;
        }

        GetSTSCredentialsResponse stsResponse = null;
        if (flag) {
            //调用DSS接口getStsCredentials.do，获取下载授权
            GetSTSCredentialsRequest stsRequest = new GetSTSCredentialsRequest("GET");
            // Only a non-empty STS order type is sent. Otherwise the field stays unset, while the
            // permission call above still used the fallback order type.
            if (!TextUtils.isEmpty(getStsOrderType())) {
                stsRequest.setOrderType(getStsOrderType());
            }
            stsResponse =
                    DssOperator
                            .requestDss(stsRequest, GetSTSCredentialsResponse.class, getOrderType());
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
            // Sets 15-second connect and socket timeouts, at most 5 concurrent requests, and 2
            // retries per request inside the OSS client.
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(15 * 1000);
            conf.setMaxConcurrentRequest(5);
            conf.setMaxErrorRetry(2);

            // 首次下载失败时，改用STS返回的endpoint再试一次
            boolean flag2 = true;
            boolean loop = true;
            // The loop runs at most twice. On the first pass flag2 is true, so a failure swaps in
            // the STS endpoint and loops again, and a success stops. On the second pass flag2 is
            // false, so the loop ends whatever the result.
            while (loop) {
                //实例化OSSClient
                OSSClient oss =
                        new OSSClient(getContext(), endPoint, credentialProvider,
                                conf);
                // The object key is the order type and the object name joined by a slash, inside
                // the bucket named by STS; for example, ZPB and a.jpg give ZPB/a.jpg.
                GetObjectSamples getSample =
                        new GetObjectSamples(oss, stsResponse.getBucketName(), getOrderType() + "/" + objectName);
                GetObjectResult getObjectResult = getSample.getObjectSample();
                if (getObjectResult != null) {
                    //此时获取到的InputStream就是下载文件的文件内容
                    downloadSuccess = true;
                    writeToFile(objectName, getObjectResult.getObjectContent());
                    // The result follows the write. An exception while saving clears
                    // downloadSuccess, makes this attempt count as failed, and on the first pass
                    // triggers the endpoint retry.
                    flag = downloadSuccess;
                    if (flag) {
                        // The response kept on the task is the downloadCount response, not the STS
                        // one.
                        setResponse(downloadCountResponse);
                    }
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

        // Recorded before the listener is told, so onTaskStop sees the final state; the
        // description passed here is empty.
        setSuccess(flag);

        // 执行完成后通知任务列表
        if (getCallbackListener() != null) {
            getCallbackListener().onTaskStop(this, flag, "");
        }
    }

    /**
     * 保存文件到本地sd卡
     * @param objName   保存文件名
     * @param downLoadStream    文件流
     */
    private void writeToFile(String objName, InputStream downLoadStream) {
        // Files go under sensorfile in the external storage root. The emptiness check stops the
        // write if that root path is empty.
        String sdCardDir = "" + Environment.getExternalStorageDirectory().getPath();

        if (TextUtils.isEmpty(sdCardDir)) {
            Log.e("SD卡管理：", "SD卡不存在，请加载SD卡");
            return;
        }

        //得到一个路径，内容是sdcard的文件夹路径和文件夹名字
        File parentFile = new File(sdCardDir);
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }

        //把路径和文件夹名字连在一起
        sdCardDir += "/sensorfile";
        File file = new File(sdCardDir);
        // Creates the sensorfile directory, with any missing parents, when it does not exist yet.
        createExternal(file);
        String objFullPath = sdCardDir + "/" + objName;
        //新建一个文件
        File newFile = new File(objFullPath);
        if (!newFile.exists()) {
            try {
                newFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //向已经创建的文件中写入内容--->fos
        FileOutputStream fos = null;
        // Opening the output stream truncates any existing file of the same name, so a repeated
        // download overwrites it.
        try {
            //根据路径和名字创建一个路径输出流
            fos = new FileOutputStream(newFile);
            //输出流里面的内容只能是字节流
            int temp;
            // Copies one byte per read call until the stream reports end of data with -1.
            while ((temp = downLoadStream.read()) != -1) {
                fos.write(temp);
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            downloadSuccess = false;
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when the directory exists or was created, and false for null or when mkdirs
     * fails.
     */
    private static boolean createExternal(File file) {
        if (file != null) {
            if (!file.exists() && !file.mkdirs()) {
                System.out.println("Unable to create external cache directory");
                return false;
            }
            return true;
        }
        return false;
    }

}
