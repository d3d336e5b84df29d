/*
 * Process-wide entry point for uploads. init stores the context, writes the host, keys and default
 * order type into DssConfig, switches OSS logging on or off and creates a three-thread pool.
 * syncUpload and asyncUpload both check the IUploadFile. doUpload then builds a DssUploadTask from
 * the file path when it names a usable file, and otherwise from the byte data. The sync path runs
 * the task on the calling thread and turns its callback into an UploadResult, while the async path
 * queues it on the pool created in init.
 */
package com.milavan.wireless.sdk.upload.dss;

import android.content.Context;

import com.alibaba.sdk.android.oss.common.OSSLog;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DssUploader {

    private static DssUploader mInstance;
    private Context mContext;
    private ExecutorService mFixedThreadPool;

    public static DssUploader getInstance() {
        if (mInstance == null) {
            synchronized (DssUploader.class) {
                if (mInstance == null) {
                    mInstance = new DssUploader();
                }
            }
        }
        return mInstance;
    }

    public void init(Context context,String dssHost,
                     String keyId,
                     String keySecret,
                     String defaultOrderType,boolean isDebug){
        this.mContext=context;
        DssConfig.setDssHost(dssHost);
        DssConfig.setDssKeyId(keyId);
        DssConfig.setDssKeySecret(keySecret);
        DssConfig.setDefaultDssOrderType(defaultOrderType);
        if (isDebug){
            OSSLog.enableLog();
        }else{
            OSSLog.disableLog();
        }
        // Each init call creates a new pool and replaces the earlier reference. The three threads
        // cap concurrent async uploads at three.
        mFixedThreadPool= Executors.newFixedThreadPool(3);
    }

    private DssUploader() {
    }

    public static final String CONTENT_TYPE = "application/octet-stream;charset=utf-8";
    public static final String ORDER_TYPE = "ZPB";

    public static final String REQUEST_METHOD_POST = "POST";
    public static final String REQUEST_METHOD_GET = "GET";

    public Context getContext(){
        return mContext;
    }

    public UploadResult syncUpload(IUploadFile iFile){
        return syncUpload(iFile, null);
    }

    public UploadResult syncUpload(IUploadFile iFile, String orderType) {
        if (null == iFile) {
            return new UploadResult();
        }
        // Rejects input that has neither a usable file, as judged by DssUtil.availableFile, nor
        // byte data. An empty byte array passes this check, but the task then treats it as no
        // data.
        if (DssUtil.availableFile(iFile.getFilePath()) == null && iFile.getFileData()==null)
            return new UploadResult(iFile);

        //采用同步方式执行任务，外面不用指定回调接口，内部使用封装的方式
        final UploadResult[] uploadResult = new UploadResult[1];
        // The one-element array lets the anonymous callback store its result, because run calls
        // the callback on this thread before doUpload returns.
        doUpload(iFile,orderType,true, new IUploadResult() {
            @Override
            public void onSuccess(String objectName) {
                uploadResult[0]=new UploadResult(objectName,0,null);
            }

            @Override
            public void onFailed(int errorCode, String message) {
                uploadResult[0]=new UploadResult(null,errorCode,message);
            }
        });
        // 任务未执行时不会回调
        if (uploadResult[0] == null) {
            // Reached when the task returned without calling back, for example when it found no
            // usable file or data.
            return new UploadResult(iFile);
        }
        uploadResult[0].iUploadFile=iFile;
        return uploadResult[0];
    }


    public boolean asyncUpload(IUploadFile iFile, IUploadResult callback) {
        return asyncUpload(iFile, null, callback);
    }

    public boolean asyncUpload(IUploadFile iFile, String orderType, IUploadResult callback){
        if (null == iFile) {
            return false;
        }
        if (DssUtil.availableFile(iFile.getFilePath()) == null && iFile.getFileData()==null)
            return false;
        return doUpload(iFile,orderType,false, callback);
    }

    /**
     * Returns true only when the task was queued. The sync path returns false even after a
     * finished upload, and syncUpload ignores that value.
     */
    private boolean doUpload(IUploadFile iFile, String orderType,boolean isSync, IUploadResult callback) {
        File file = DssUtil.availableFile(iFile.getFilePath());
        String orderNo = iFile.getOrderNumber();
        DssUploadTask dssTask;
        if (file == null) {
            // Byte data is used only when availableFile finds no usable file at the path.
            dssTask = new DssUploadTask(mContext, orderNo,iFile.getFileData(), orderType, callback);
        } else {
            dssTask=new DssUploadTask(mContext, orderNo, file.getAbsolutePath(), orderType, callback);
        }
        if (isSync){
            dssTask.syncExecuteTask();
            return false;
        }else{
            mFixedThreadPool.execute(dssTask);
            return true;
        }
    }
}
