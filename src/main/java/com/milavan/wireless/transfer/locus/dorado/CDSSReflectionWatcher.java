/*
 * Sends location uploads over CDSS and reports results to an ITransferCallback under the channel
 * label private_cdss. init can schedule a delayed configuration sync. notifyUpload logs the JSON
 * array payload, refuses to send when no CDSS user is bound, and otherwise registers the response
 * listener and issues the request. Responses go to the callback most recently stored by
 * setCallback, and nothing happens if none is set.
 */
package com.milavan.wireless.transfer.locus.dorado;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.config.LocusConfig;
import com.milavan.wireless.locus.notify.NotifyStatusMessage;
import com.milavan.wireless.locus.service.LiveTrackingService;
import com.milavan.wireless.locus.transfer.ITransferCallback;
import com.milavan.wireless.locus.transfer.ITransferWatcher;
import com.milavan.wireless.locus.util.ApplicationUtil;
import com.milavan.wireless.locus.util.LogUtil;
import com.milavan.wireless.locus.util.StringUtils;
import com.milavan.wireless.reflection.BaseInvocationHandler;
import com.milavan.wireless.reflection.ReflectionUtil;

public class CDSSReflectionWatcher implements ITransferWatcher {
    private static final String TAG = CDSSReflectionWatcher.class.getSimpleName();
    private static final String CLS_CDSS_NAME = "com.milavan.wireless.cdss.CDSS";
    private static final String CLS_CDSSCONTEXT_NAME = "com.milavan.wireless.cdss.CDSSContext";
    private static final String CALLBACK_UPDATE = "com.milavan.wireless.cdss.core.listener.ChannelResponseListener";

    /**
     * Read when each response arrives, so a callback replaced mid-request receives that request's
     * result.
     */
    private ITransferCallback callback;

    /**
     * Handed to CDSS in notifyUpload. Both methods log and then forward to the callback with
     * "private_cdss" as the channel label.
     */
    private final ChannelResponseListener mChannelResponseListener = new ChannelResponseListener() {
        @Override
        public void onSuccess(String topic, String requestId, String displayMsg) {
            LogUtil.d(TAG, "notifyUpload:success:" + topic + "_" + requestId + "_" + displayMsg);
            if (getCallback() == null) {
                return;
            }
            getCallback().onSuccess("private_cdss", topic, requestId, displayMsg);
        }

        @Override
        public void onFail(String topic, String msgCode, String requestId, String msg) {
            LogUtil.d(TAG, "notifyUpload:fail:" + topic + "_" + msgCode + "_" + requestId + "_" + msg);
            if (getCallback() == null) {
                return;
            }
            getCallback().onFail("private_cdss", topic, msgCode, requestId, msg);
        }
    };

    /**
     * Has the same onSuccess and onFail bodies as mChannelResponseListener and is built with the
     * ChannelResponseListener class name.
     */
    public BaseInvocationHandler reflectionChannelListener = new BaseInvocationHandler(CALLBACK_UPDATE) {
        public void onSuccess(String topic, String requestId, String displayMsg) {
            LogUtil.d(TAG, "notifyUpload:success:" + topic + "_" + requestId + "_" + displayMsg);
            if (getCallback() == null) {
                return;
            }
            getCallback().onSuccess("private_cdss", topic, requestId, displayMsg);
        }

        public void onFail(String topic, String msgCode, String requestId, String msg) {
            LogUtil.d(TAG, "notifyUpload:fail:" + topic + "_" + msgCode + "_" + requestId + "_" + msg);
            if (getCallback() == null) {
                return;
            }
            getCallback().onFail("private_cdss", topic, msgCode, requestId, msg);
        }
    };
        /**
         * The sync runs only when the init params enable server config, and only after 10000 ms.
         * new Handler() binds to the calling thread's Looper, so init must run on a thread that
         * has one.
         */
        public void init() {
          if(LocusConfig.getInitParams(ApplicationUtil.getApplication()).isUserServerConfig()){
              new Handler().postDelayed(new Runnable() {
                  @Override
                  public void run() {
                      CDSSReflectionConfigCenter.sync();
                  }
              }, 10000);
          }
        }

    public void notifyUpload(String channelId, String msg, String bizId) {
        LogUtil.d(TAG,"notifyUpload:userid:" + getUserId() + msg);
        // msg must be a JSON array, and each element is logged before the user check.
        JSONArray jsonArray = JSON.parseArray(msg);
        LogUtil.d(TAG,"notifyUpload:userid: ================================= start =======================");
        for(int i = 0; i < jsonArray.size(); i++){
            Object object = jsonArray.get(i);
            LogUtil.d(TAG,"notifyUpload: " + object);
        }
        LogUtil.d(TAG,"notifyUpload:userid: ================================= end =======================");
        // With no bound user the upload is dropped. The notification shows an unbound-user failure
        // stamped with the current time, and the location listener is told of the bind error. No
        // listener is registered and no request is sent.
        if (StringUtils.isBlank(getUserId())) {
            LogUtil.d(TAG, "CDSS没有绑定的用户,跳过此次上报");
            if(ApplicationUtil.getApplication() != null){
                NotifyStatusMessage message = new NotifyStatusMessage();
                message.setReportInit(true);
                message.setReportStatus(false);
                message.setReportTime(System.currentTimeMillis());
                message.setReportError("未绑定用户");
                LiveTrackingService.updateNotificationMessage(ApplicationUtil.getApplication(), message);
            }
            if(Locus.getOnLocationProcessListener() != null){
                Locus.getOnLocationProcessListener().onBindUserError();
            }
            return;
        }

        // Registered for the channel before the request, so this request's result reaches the
        // callback.
        CDSS.addChannelResponseListener(channelId, mChannelResponseListener);
        CDSS.request(channelId, msg, bizId);
    }

    /**
     * 判断是否存在此种传输方式
     */
    public boolean isValid() {
        // True when the CDSS class can be loaded by name, letting callers skip this transport when
        // it is absent.
        return ReflectionUtil.getClassByName(CLS_CDSS_NAME).isSuccess();
    }

    /**
     * 设置传输回调
     *
     * @param iTransferCallback
     */
    public void setCallback(ITransferCallback iTransferCallback) {
        this.callback = iTransferCallback;
    }

    @Override
    public ITransferCallback getCallback() {
        return callback;
    }

    /**
     * CDSS绑定的用户id
     */
    public String getUserId(){
        // Read from CDSSContext's static field on each call. notifyUpload treats a blank value as
        // no user.
        return CDSSContext.userId;
    }

}
