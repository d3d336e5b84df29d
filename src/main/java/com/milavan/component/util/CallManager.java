/*
 * A process-wide singleton that caches the device call log, grouped by phone number, and works out
 * whether a number was reached and whether a call counts as effective. init reads switches from
 * the config-centre entry local_call_config, whose page_url field holds a JSON object.
 * getCallRecord loads the log on one background thread and rebuilds the map. addCallRecord merges
 * more logs into the map without adding a call id twice. getCallStatus reads the map, or a list it
 * is given, and fills a LocalCallStatusBean.
 */
package com.milavan.component.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.call.CNCallLog;
import com.milavan.call.CallRecoder;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CallManager {

    private CallManager() {

    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialisation makes sure only one is ever created.
     */
    private static class Holder {
        private static final CallManager instance = new CallManager();
    }

    public static CallManager getInstance() {
        return Holder.instance;
    }

    public int degrade = 0;//是否降级，0：不降级1：降级
    public int call_CityDegrade = 0;//城市降级开关
    public int call_ProductDegrade = 0;//产品降级开关
    public int tinyPhone_check = 1;//是否 检测手机号码

    /**
     * The minimum call duration, in the unit CNCallLog.getDuration returns, for a call to count as
     * valid. It is static, so every caller shares it.
     */
    public static int duration = 5;
    /**
     * A negative value means the whole call log is read. Otherwise it is the look-back window in
     * hours.
     */
    public float hours = -1f;
    public ConcurrentHashMap<String, List<CNCallLog>> map = new ConcurrentHashMap<>();
    /**
     * One thread with a SynchronousQueue and DiscardPolicy: a task submitted while a load is still
     * running is dropped without notice, so calls that overlap produce one load.
     */
    ThreadPoolExecutor executor = new ThreadPoolExecutor(1,
            1, 5L,
            TimeUnit.MINUTES, new SynchronousQueue<Runnable>(),
            new ThreadPoolExecutor.DiscardPolicy());

    public void init(Context context) {
        ConfigModel configModel = ConfigCenter.getConfigByHandleNameAndKey(context.getApplicationContext(), "config-center", "local_call_config");
        // Each key that is missing from the JSON leaves its field at the current value.
        if (configModel != null && !TextUtils.isEmpty(configModel.getPage_url())) {
            JSONObject object = JSON.parseObject(configModel.getPage_url());
            if (object.containsKey("degrade")) {
                degrade = object.getIntValue("degrade");
            }
            if (object.containsKey("tinyPhone_check")) {
                tinyPhone_check = object.getIntValue("tinyPhone_check");
            }
            if (object.containsKey("hours")) {
                hours = object.getFloatValue("hours");
            }
        }

    }


    /**
     * Returns at once; the result shows up in map later, after the background task has finished.
     */
    public void getCallRecord() {
        if (degrade == 1) {
            return;
        }
        executor.execute(new CallRecordTask());
    }

    public class CallRecordTask implements Runnable {
        @Override
        public void run() {
            try {
                MilavanConfig instance = MilavanConfig.getInstance();
                List<CNCallLog> callLog;
                if (hours < 0) {
                    callLog = CallRecoder.getInstance().getCallLog(instance.getApplication(), null, null);
                } else {
                    // For example, hours = 0.5 reads calls made since 1,800,000 ms before now.
                    long startTime = (long) (System.currentTimeMillis() - hours * 60 * 60 * 1000);
                    callLog = CallRecoder.getInstance().getCallLog(instance.getApplication(), startTime, null, null);
                }
                updateCallRecord(callLog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updateCallRecord(List<CNCallLog> callLog) {
        // A null or empty result leaves the earlier cache as it is instead of clearing it.
        if(callLog!=null&&callLog.size()>0){
            // Rebuilds the whole cache, so numbers that are not in the new log are dropped. Inside
            // each list, logs keep the order CallRecoder returned them in.
            map.clear();
            for (CNCallLog log : callLog) {
                if (log.getMobile() == null) {
                    continue;
                }
                List<CNCallLog> logs = map.get(log.getMobile());
                if (logs == null) {
                    logs = new ArrayList<>();
                }
                logs.add(log);
                map.put(log.getMobile(), logs);
            }
        }
    }

    /**
     * Adds each log under its number and skips any whose call id is already in that number's list.
     * If an exception is thrown, the loop ends, is printed, and logs merged before it stay in the
     * map.
     */
    public void addCallRecord(List<CNCallLog> log) {
        try {
            if (log != null && log.size() > 0){
                for (CNCallLog callLog:log){
                    if (callLog.getMobile() == null) {
                        continue;
                    }
                    List<CNCallLog> logs = map.get(callLog.getMobile());
                    if (logs == null) {
                        logs = new ArrayList<>();
                        logs.add(callLog);
                        map.put(callLog.getMobile(), logs);
                    }else{
                        boolean isExist= false;
                        for (CNCallLog onlyLog:logs){
                            if (onlyLog.getCallId().equals(callLog.getCallId())){
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist){
                            logs.add(callLog);
                            map.put(callLog.getMobile(), logs);
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * -1 in either field means no usable log was found. callStatus is 1 when the first log with a
     * non-negative duration lasted more than zero, and 0 otherwise. vaildStatus becomes 1 once any
     * log reaches duration.
     */
    public static class LocalCallStatusBean implements Serializable {
        public int callStatus = -1;
        public int vaildStatus = -1;
    }

    /**
     * Logs for phone come first, then logs for tinyPhone, but tinyPhone is only included when
     * tinyPhone_check is 1. Because callStatus depends on the first usable log, this order affects
     * the result.
     */
    public LocalCallStatusBean getCallStatus(String phone, String tinyPhone) {
        LocalCallStatusBean localCallStatusBean = new LocalCallStatusBean();
        if (map.size() == 0) {
            return localCallStatusBean;
        }
        if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(tinyPhone)) {
            return localCallStatusBean;
        }
        List<CNCallLog> data = new ArrayList<>();

        if (phone != null) {
            List<CNCallLog> list = map.get(phone);
            if (list != null && list.size() > 0) {
                data.addAll(list);
            }
        }
        if (tinyPhone_check == 1 && tinyPhone != null) {
            List<CNCallLog> list = map.get(tinyPhone);
            if (list != null && list.size() > 0) {
                data.addAll(list);
            }
        }
        if (data.size() == 0) {
            return localCallStatusBean;
        }

        boolean isFirstEffect = true;
        // Example with duration 5 and durations [-1, 0, 7, 2]: -1 is skipped, 0 sets callStatus 0
        // and vaildStatus 0, 7 sets vaildStatus 1, and at 2 the loop breaks.
        for (CNCallLog log : data) {
            if (log.getDuration() < 0) {
                continue;
            }
            if (isFirstEffect) {
                localCallStatusBean.callStatus = log.getDuration() > 0 ? 1 : 0;
                isFirstEffect = false;
            }
            if (localCallStatusBean.vaildStatus == 1) {
                break;
            }
            localCallStatusBean.vaildStatus = log.getDuration() >= duration ? 1 : 0;
        }
        return localCallStatusBean;
    }

    /**
     * Applies the same rule as above to a list the caller supplies. A null or empty list gives -1
     * for both fields.
     */
    public LocalCallStatusBean getCallStatus(List<CNCallLog> data) {
        LocalCallStatusBean localCallStatusBean = new LocalCallStatusBean();
        if (data == null || data.size() <= 0) {
            return localCallStatusBean;
        }

        boolean isFirstEffect = true;
        for (CNCallLog log : data) {
            if (log.getDuration() < 0) {
                continue;
            }
            if (isFirstEffect) {
                localCallStatusBean.callStatus = log.getDuration() > 0 ? 1 : 0;
                isFirstEffect = false;
            }
            if (localCallStatusBean.vaildStatus == 1) {
                break;
            }
            localCallStatusBean.vaildStatus = log.getDuration() >= duration ? 1 : 0;
        }
        return localCallStatusBean;
    }
}
