/*
 * Uploads stored IoT behavior files when the service is started with the upload-broadcast action,
 * at most once every 30 minutes per process. The static LAST_UPLOAD_TIME gates each request; a
 * passing request starts a worker thread. The thread lists matching files, initializes the OSS
 * uploader once, and after that succeeds submits each file separately. Each file is deleted when
 * its own submission succeeds or when it is empty. Failed files stay on disk for a later run.
 */
package com.milavan.wireless.iot.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.milavan.wireless.danbird.behavior.upload.OSSInitListener;
import com.milavan.wireless.danbird.behavior.upload.SubmitDataListener;
import com.milavan.wireless.danbird.behavior.upload.Upload;
import com.milavan.wireless.danbird.behavior.util.DateUtils;
import com.milavan.wireless.danbird.behavior.util.FileUtils;
import com.milavan.wireless.danbird.behavior.util.Util;
import com.milavan.wireless.iot.IotManager;
import com.milavan.wireless.iot.bean.BindObj;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class IotUploadService extends Service {

    private static final String GROUP = "IotUploadService";

    /**
     * Shared by every instance in the process and reset to 0 when the process restarts. The
     * starting value of 0 lets the first request pass the 30-minute check.
     */
    public static long           LAST_UPLOAD_TIME  = 0L;

    public void onCreate() {
        super.onCreate();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if ("com.milavan.wireless.iot.broadcast_upload_iot_data".equals(action)) {
                long now = new Date().getTime();
                // The window is 30*60*1000 = 1,800,000 ms, so a request 10 minutes after the last
                // accepted one is rejected. The stamp is set before the upload starts, so the
                // window counts from the start no matter how the upload ends.
                if (now - LAST_UPLOAD_TIME > 30 * 60 * 1000) { // 30分钟
                    LAST_UPLOAD_TIME = now;
                    Util.log("behavior-iot", GROUP, "IOT上报服务启动...");
                    asyncUploadIotData();
                } else {
                    Util.log("behavior-iot", GROUP, "上报太频繁...");
                }
            }
        }
        // START_STICKY lets the system recreate the service with a null intent, which the null
        // check above ignores.
        return START_STICKY;
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 异步上报数据
     */
    private void asyncUploadIotData() {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                uploadIotData();
            }
        };
        // onStartCommand runs on the main thread, so listing and uploading files are moved to a
        // new thread.
        new Thread(run).start();
    }

    private void uploadIotData() {
        String nowHalfHour = DateUtils.nowHalfHour();
        File[] files = FileUtils.getBehaviorDir(getApplicationContext()).listFiles(new FilenameFilter() {
            @Override public boolean accept(File dir, String name) {
                // Accepts only names with the IoT suffix that do not contain the
                // DateUtils.nowHalfHour() string computed once above, so the current period's file
                // is left in place.
                return !name.contains(nowHalfHour) && name.endsWith(FileUtils._SUFFIX_IOT);
            }
        });
        // listFiles returns null if the directory is missing or cannot be read; in that case, and
        // for an empty list, OSS is not initialized.
        if (files != null && files.length != 0) {
            Upload.getInstance(getApplicationContext()).initOss(new OSSInitListener() {
                @Override public void onSuccess() {
                    // Submission starts only after OSS setup succeeds; on setup failure every file
                    // stays for the next accepted trigger.
                    sumbitFiles(files);
                }

                @Override public void onFailure(String code, String msg) {
                    Util.log("behavior-iot", GROUP, "initOss onFailure code : " + code + " , msg : " + msg);
                }
            });
        }
    }

    private void sumbitFiles(File[] files) {
        for (final File file : files) {
            final String fileName = file.getName();
            // Empty files are removed without being uploaded.
            if (file.length() == 0) { // 空文件
                file.delete();
                continue;
            }
            Util.log("behavior-iot", GROUP, "开始上传 file : " + fileName);
            // Stays null when the device has no bind info, and null is passed on as the device id.
            String tmpDeviceId = null;
            final IotManager iotManager = IotManager.getInstance(this);
            BindObj.BindInfo bindInfo = iotManager.getBindInfo();
            if (bindInfo != null) {
                tmpDeviceId = bindInfo.outDeviceId;
            }
            Upload.getInstance(getApplicationContext())
                .submitData(file.getAbsolutePath(), fileName, true, tmpDeviceId, iotManager.getAppVersion(),
                    iotManager.getModel(), new SubmitDataListener() {
                        @Override public void onFailure(String code, String msg) {
                            Util.log("behavior-iot", GROUP, "submitData onFailure code : " + code + " , msg : " + msg);
                            // Failures are also reported as UPLOAD_BEHAVIOR_FAIL with the code and
                            // message when the Ut logger is available.
                            if(iotManager.getUt() != null){
                                Map<String,String> params = new HashMap<>();
                                params.put("code",code);
                                params.put("error",msg);
                                iotManager.getUt().log("UPLOAD_BEHAVIOR_FAIL",params);
                            }
                        }

                        @Override public void onSuccess() {
                            Util.log("behavior-iot", GROUP, "上传 file : " + fileName + " 成功......");
                            // Only a successful upload deletes the file.
                            file.delete();
                        }
                    });
        }
    }

}
