/*
 * Periodically uploads stored error records to the backend. init starts a Timer that runs at once
 * and then every upload period. Each run queries the current user's requests with CUSTOM status,
 * wraps their data as error logs with device info into one JSON message, and sends it on the
 * _dorado_sdk_error channel under a timestamp request id. A listener deletes exactly those queried
 * rows when a success for that id arrives. start and stop only change the recorded service status
 * and do not touch the timer.
 */
package com.milavan.wireless.cdss.monitor.report;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.enums.UpwardRequestStatus;
import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.cdss.core.persistence.UpwardRequestSqliteDAO;
import com.milavan.wireless.cdss.protocol.model.UpwardRequestDO;
import com.milavan.wireless.cdss.protocol.model.UpwardRequestOption;
import com.milavan.wireless.cdss.monitor.alarm.ErrorLog;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MonitorReporter {

    private final String TAG = "TRACK";

    /**
     * Each tick checks reportCount > REPORT_MAX_COUNT before counting, so up to 11 messages are
     * sent per instance. Counts 0 through 10 pass, and the eleventh send raises the count to 11.
     */
    private int REPORT_MAX_COUNT = 10;

    private int reportCount = 0;

    private Timer timer;

    private boolean gotFirstFix;

    private int uploadFrequency;  //上传频率

    private Application mApp;

    private Service.ServiceStatus serviceStatus;

    public MonitorReporter(Application application) {
        this.mApp = application;
    }

    public void init() {
        if (mApp == null) {
            return;
        }
        serviceStatus = Service.ServiceStatus.INITIALIZED;

        timer = new Timer();
        gotFirstFix = false;

        if (!gotFirstFix) {
            gotFirstFix();
        }
    }

    private void gotFirstFix() {
        gotFirstFix = true;

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                reportWaitUploadAlarmData();
            }
        };
        // Zero delay runs the first report immediately. Fixed-rate timing uses getUploadFrequency,
        // 600000 ms by default, and runs on the timer's own thread.
        timer.scheduleAtFixedRate(timerTask, 0, getUploadFrequency());
    }

    private void reportWaitUploadAlarmData() {
        if (reportCount > REPORT_MAX_COUNT) {
            return;
        }
        UpwardRequestOption requestOption = new UpwardRequestOption();
        requestOption.userId = CDSSContext.userId;
        //查询狀態为自定义类型的
        requestOption.status = UpwardRequestStatus.CUSTOM.getStatus();

        List<UpwardRequestDO> qResult = UpwardRequestSqliteDAO.getInstance().queryUpwardRequestList(requestOption);
        final String reportMsg = buildReportErrorMsg(qResult);
        CDSSLogger.debug(TAG, "start report monitor data :{}", reportMsg);

        // The millisecond timestamp lets the listener pick out the response to this request among
        // others on the same channel.
        final String rId = String.valueOf(System.currentTimeMillis());
        // The listener is registered on every tick, including ticks with nothing to send.
        CDSS.addChannelResponseListener("_dorado_sdk_error", new ChannelResponseListener() {
            @Override
            public void onSuccess(String topic, String requestId, String displayMsg) {
                if (rId.equals(requestId)) {
                    CDSSLogger.debug(TAG, "report success" + requestId);
                    UpwardRequestOption requestOption = new UpwardRequestOption();
                    requestOption.userId = CDSSContext.userId;
                    //查询狀態为自定义类型的
                    requestOption.status = UpwardRequestStatus.CUSTOM.getStatus();
                    // On success only the CUSTOM-status rows this report was built from are
                    // deleted; rows stored after it wait for the next report.
                    for (UpwardRequestDO upwardRequestDO : qResult) {
                        requestOption.getIdList().add(upwardRequestDO.id);
                    }
                    UpwardRequestSqliteDAO.getInstance().deleteUpwardRequest(requestOption);
                }

            }

            // A failure leaves the rows stored, so they are queried and sent again on the next
            // tick.
            @Override
            public void onFail(String topic, String msgCode, String requestId, String failMsg) {

            }
        });
        // An empty message does not count toward the report limit.
        if (TextUtils.isEmpty(reportMsg)) {
            return;
        }
        reportCount++;
        CDSS.request("_dorado_sdk_error", reportMsg, rId);
    }

    private String buildReportErrorMsg(List<UpwardRequestDO> qResult) {
        String reportMsg;
        if(qResult != null && !qResult.isEmpty()) {
            JSONObject jsonObject = new JSONObject();
            List<ErrorLog> errorList = new ArrayList<>();
            for(UpwardRequestDO upwardRequestDO : qResult) {
                // Rows with empty data are left out of the errors list, but their ids are still
                // deleted after a successful report.
                if(!TextUtils.isEmpty(upwardRequestDO.data)) {
                    ErrorLog errorLog = JSONObject.parseObject(upwardRequestDO.data , ErrorLog.class);
                    errorList.add(errorLog);
                }
            }
            jsonObject.put("errors" , errorList);

            Map<String, String> deviceInfo = DeviceInfo.getDeviceInfo(CDSSContext.appContext);
            jsonObject.put("di" , deviceInfo);
            reportMsg = jsonObject.toJSONString();
        }else{
            reportMsg="";
        }
        return reportMsg;
    }

    public void start() {
        if (serviceStatus != Service.ServiceStatus.STARTED) {
            serviceStatus = Service.ServiceStatus.STARTED;
        }
    }

    /**
     * 停止服务
     */
    public void stop() {
        if (serviceStatus != Service.ServiceStatus.STOPPED) {
            serviceStatus = Service.ServiceStatus.STOPPED;
        }
    }

    //默认10分钟上传一次
    private int DEFAULT_UPLOAD_FREQUENCY = 600000;

    /**
     * A zero or negative period is replaced by DEFAULT_UPLOAD_FREQUENCY and kept, so the timer
     * never gets the non-positive period that Timer rejects.
     */
    public int getUploadFrequency() {
        if (this.uploadFrequency <= 0) {
            //单位 ms
            this.uploadFrequency = DEFAULT_UPLOAD_FREQUENCY;
        }
        return uploadFrequency;
    }
}
