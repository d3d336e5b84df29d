/*
 * Uploads one file or byte array through DSS and OSS, repeating the whole sequence up to three
 * times until one pass succeeds. Each pass asks DSS to register an object name, fetches temporary
 * STS credentials, and puts the data to OSS under "orderType/objectName". It then tells DSS either
 * to keep the name (PUT) or to delete it (DELETE). The outcome is stored in the DssTask fields
 * and, when a callback was given, reported to IUploadResult. mTryNumber is never reset, so a
 * second run of the same instance skips the loop and reports failure.
 */
package com.milavan.wireless.sdk.upload.dss;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.milavan.wireless.sdk.upload.dss.model.BaseDssResponse;
import com.milavan.wireless.sdk.upload.dss.model.CreateObjectMetaRequest;
import com.milavan.wireless.sdk.upload.dss.model.CreateObjectMetaResponse;
import com.milavan.wireless.sdk.upload.dss.model.GetSTSCredentialsRequest;
import com.milavan.wireless.sdk.upload.dss.model.GetSTSCredentialsResponse;
import com.milavan.wireless.sdk.upload.dss.model.UpdateObjectMetaRequest;

import java.io.File;

/**
 * DSS空间中的图片上传
 */
public class DssUploadTask extends DssTask {

    /**
     * Limits the number of passes through the whole name, credentials and upload sequence;
     * mTryNumber counts them.
     */
    private static final int MAX_TRY_NUMBER = 3;
    /**
     * Set by checkUploadMode. A usable file path takes priority over byte data when both are
     * present.
     */
    private static final int UPLOAD_MODE_NONE = 0;
    private static final int UPLOAD_MODE_FILE_PATH = 1;
    private static final int UPLOAD_MODE_BYTE_DATA = 2;

    /**
     * The first OSS endpoint tried. After a failed put it is replaced by the STS endpoint forced
     * to https, and the replacement is used by later passes too.
     */
    private String endPoint = "https://dss-upload.alicdn.com";
    private int uploadMode=UPLOAD_MODE_NONE;

    private String orderNo;
    private String filePath;
    private byte[] uploadData;

    /**
     * The caller's order type, possibly empty. getOrderType falls back to DssConfig's default; the
     * STS request sets its order type only when this field is non-empty.
     */
    public String stsOrderType;
    public String objectName;
    private int mTryNumber = 0;
    private IUploadResult iUploadResult;

    public DssUploadTask(Context context, String orderNo, String filePath, String orderType,IUploadResult iUploadResult) {
        super(context);
        this.orderNo = orderNo;
        this.filePath = filePath;
        this.stsOrderType = orderType;
        this.iUploadResult=iUploadResult;
    }

    public DssUploadTask(Context context, String orderNo, byte[] fileData, String orderType,IUploadResult iUploadResult) {
        super(context);
        this.orderNo = orderNo;
        this.uploadData = fileData;
        this.stsOrderType = orderType;
        this.iUploadResult=iUploadResult;
    }

    /**
     * Null or empty gives DssConfig's default order type.
     */
    public String getOrderType() {
         if (TextUtils.isEmpty(stsOrderType)){
            return DssConfig.getDefaultDssOrderType();
        }
        return stsOrderType;
    }
    public String getStsOrderType(){
        return stsOrderType;
    }

    @Override
    public void run() {
        // With no usable file or data, run returns at once. It never calls setSuccess or the
        // callback, so the task stays unsuccessful and a sync caller receives no result.
        int uploadMode=checkUploadMode();
        if (UPLOAD_MODE_NONE==uploadMode){
            return;
        }

        //【1】从DSS获取可用的objectName
        boolean success = false;
        // The loop ends after a successful pass or after MAX_TRY_NUMBER passes. The success value
        // of the last pass is what gets reported.
        while (mTryNumber < MAX_TRY_NUMBER) {
            if (success) {
                break;
            }
            mTryNumber++;
            CreateObjectMetaResponse objectMetaResp = requestObjectName();
            // A failed step leaves success false and skips the later steps of this pass, so the
            // next pass starts again with a new object name.
            if (objectMetaResp != null && objectMetaResp.isSuccess()) {
                success = true;
            } else {
                success = false;
            }

            //【2】获取获取OSS授权信息
            GetSTSCredentialsResponse stsResp = null;
            if (success) {
                stsResp = requestOssSign();
                if (stsResp != null && stsResp.isSuccess()) {
                    success = true;
                } else {
                    success = false;
                }
            }

            //【3】根据获取的DssObjectName和授权信息进行文件上传
            PutObjectResult putObjectResult = null;
            if (success) {
                // The object name, credentials, bucket and endpoint all come from the DSS replies.
                putObjectResult = requestUpload(objectMetaResp.getObjectName(),
                        stsResp.getAccessKeyId(), stsResp.getAccessKeySecret(),
                        stsResp.getSecurityToken(), stsResp.getBucketName(), stsResp.getEndpoint());
                if (putObjectResult == null) {
                    success = false;
                } else {
                    success = true;
                }
            }

            //【4】更新文件状态
            if (objectMetaResp != null) {
                // Runs whenever DSS returned a name, even if the credentials or the upload failed,
                // so DSS either commits the name or deletes it. The update's own result is not
                // checked.
                updateMeta(objectMetaResp.getObjectName(), success);
            }
            // 【5】处理后续流程
            if (success) {
                objectName = objectMetaResp.getObjectName();
                setResponse(objectMetaResp);
            }
        }
        setSuccess(success);
        // Example: the upload succeeds but DSS returned an empty object name; onFailed(-1,
        // "objectName is Empty") then fires even though success() is true.
        if(iUploadResult!=null){
            if(success){
                if (!TextUtils.isEmpty(objectName)){
                    iUploadResult.onSuccess(objectName);
                }else{
                    iUploadResult.onFailed(-1,"objectName is Empty");
                }
            }else{
                iUploadResult.onFailed(-1,"resp not success");
            }
        }

    }
    /**
     * Example: a path that exists as a regular file selects file mode. A missing path or a
     * directory falls through to byte mode, which needs at least one byte.
     */
    private int checkUploadMode(){
        //（1）FILE 模式
        File file;
        int resultMode=UPLOAD_MODE_NONE;
        if (!TextUtils.isEmpty(filePath)){
            file=new File(filePath);
            if (file.exists()&&file.isFile()){
                resultMode=UPLOAD_MODE_FILE_PATH;
            }
        }
        //（2）byte 模式
        if (UPLOAD_MODE_NONE==resultMode){
            if (uploadData!=null&&uploadData.length>0){
                resultMode=UPLOAD_MODE_BYTE_DATA;
            }
        }
        this.uploadMode=resultMode;
        return resultMode;
    }

    /**
     * File mode derives the name from the file name through DssOperator and uses the file length.
     * For example, a 2048-byte "IMG_1.jpg" gives the name "IMG_1" and length 2048. Byte mode uses
     * the current milliseconds as the name and the array length as the size.
     */
    private CreateObjectMetaResponse requestObjectName() {
        String objectName=null;
        long releaseSize=0;
        if (UPLOAD_MODE_FILE_PATH==uploadMode){
            File file=new File(filePath);
            objectName = DssOperator.getObjectNameFromFileName(file.getName());
            releaseSize=file.length();

        }else if (UPLOAD_MODE_BYTE_DATA==uploadMode){
            objectName=String.valueOf(System.currentTimeMillis());
            if (uploadData!=null){
                releaseSize=uploadData.length;
            }

        }
        CreateObjectMetaRequest req = new CreateObjectMetaRequest(DssConfig.METHOD_POST);
        req.setOrderType(getOrderType());
        req.setOrderNo(orderNo);

        req.setObjectName(objectName);
        req.setObjectLength(releaseSize);
        return DssOperator.requestDss(req, CreateObjectMetaResponse.class,getOrderType());
    }

    private GetSTSCredentialsResponse requestOssSign() {
        // Sent as GET, so the request fields travel in the query string.
        GetSTSCredentialsRequest ossReq = new GetSTSCredentialsRequest(DssConfig.METHOD_GET);
        // The header still uses getOrderType with its fallback, while the request field gets only
        // the caller's raw value.
        if (!TextUtils.isEmpty(stsOrderType)){
            ossReq.setOrderType(getStsOrderType());
        }
        return DssOperator.requestDss(ossReq, GetSTSCredentialsResponse.class,getOrderType());

    }

    /**
     * Tries the put once on this.endPoint. If the result is null, it switches to the STS endpoint
     * forced to https and tries once more, so there are at most two attempts per call. Returns
     * null when both attempts fail.
     */
    private PutObjectResult requestUpload(String objectName, String accessKeyId,
                                          String AccessKeySecret, String SecurityToken,
                                          String bucketName, String endPoint) {
        // 使用STS临时授权方式访问OSS
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                accessKeyId, AccessKeySecret, SecurityToken);
        // Timeouts of 15 s, five concurrent requests, and up to two retries inside the OSS SDK for
        // each attempt.
        ClientConfiguration conf = new ClientConfiguration();
        // 连接超时15秒
        conf.setConnectionTimeout(15 * 1000);
        // socket超时15秒
        conf.setSocketTimeout(15 * 1000);
        // 最大并发请求数5个
        conf.setMaxConcurrentRequest(5);
        // 失败后最大重试次数2次
        conf.setMaxErrorRetry(2);
        PutObjectResult putObjectResult = null;
        // 首次失败后改用传入的endPoint再试一次
        boolean retry = true, retryStp = true;
        while (retry) {
            // A new OSSClient is built for each attempt so that the switched endpoint takes
            // effect.
            OSS oss = new OSSClient(getContext(), this.endPoint, credentialProvider, conf);
            if (UPLOAD_MODE_FILE_PATH==uploadMode) {
                // The object key is the order type, a slash, then the object name; for order type
                // "T" and name "IMG_1" that gives "T/IMG_1".
                PutObjectSamples req = new PutObjectSamples(oss, bucketName, getOrderType() + "/"
                        + objectName, filePath);
                putObjectResult = req.putObjectFromLocalFile();
            }else{
                PutObjectRequest req=new PutObjectRequest(bucketName,getOrderType() + "/"
                        + objectName,uploadData);
                try {
                    // Client and service exceptions are caught and the result stays null, which
                    // triggers the endpoint switch below.
                    putObjectResult=oss.putObject(req);
                } catch (ClientException e) {
                    e.printStackTrace();
                } catch (ServiceException e) {
                    e.printStackTrace();
                }
            }
            // retryStp is true only during the first attempt, so any success, or a second failure,
            // ends the loop.
            if (retryStp && putObjectResult == null) {
                retry = true;
                this.endPoint = toHttpsEndpoint(endPoint);
            } else {
                retry = false;
            }
            if (retryStp) {
                retryStp = false;
            }
        }
        return putObjectResult;
    }

    private static String toHttpsEndpoint(String endPoint) {
        if (TextUtils.isEmpty(endPoint)) {
            return endPoint;
        }
        String trimmed = endPoint.trim();
        if (trimmed.regionMatches(true, 0, "http://", 0, 7)) {
            return "https://" + trimmed.substring(7);
        }
        if (!trimmed.regionMatches(true, 0, "https://", 0, 8)) {
            return "https://" + trimmed;
        }
        return trimmed;
    }

    /**
     * PUT keeps the registered name and DELETE discards it. Returns true only for a non-null reply
     * that reports success.
     */
    private boolean updateMeta(String objectName, boolean use) {
        String api_method = use ? DssConfig.METHOD_PUT : DssConfig.METHOD_DELETE;
        UpdateObjectMetaRequest request = new UpdateObjectMetaRequest(api_method);
        request.setOrderType(getOrderType());
        request.setObjectName(objectName);
        BaseDssResponse response = DssOperator.requestDss(request, BaseDssResponse.class,getOrderType());
        if (response != null && response.isSuccess()) {
            return true;
        }
        return false;
    }

}
