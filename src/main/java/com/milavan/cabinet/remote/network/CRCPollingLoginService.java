/*
 * Polls the server for a binding of this user to a cabinet while the QR login view is showing.
 * start() schedules one Job on the main-thread Handler after 10 seconds, only when not logged in.
 * Each run sends a query with the session code and user id, then reschedules itself 2 seconds
 * after a success that calls for more polling, or 4 seconds after a failure. Polling ends when
 * continuePolling sees the view left or a successful binding, or when stop() removes the queued
 * Job.
 */
package com.milavan.cabinet.remote.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.cabinet.remote.base.CRCEnv;
import com.milavan.cabinet.remote.base.CRCManager;
import com.milavan.cabinet.remote.interceptor.CRCLoginViewObserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 轮询登录get逻辑
 */
public class CRCPollingLoginService {

    /**
     * Eager singleton; the Handler and Job below belong to it, so start and stop act on the same
     * queue.
     */
    private static CRCPollingLoginService INSTANCE = new CRCPollingLoginService();

    private CRCPollingLoginService() {
    }

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Job instance, so removeCallbacks(job) cancels every queued run of it, however many
     * starts posted it.
     */
    private Job job = new Job();

    /**
     * 开始轮询登录
     */
    public void start() {
        Log.i("CRC", "POOLING start: 10秒后开始轮询登录是否成功");
        // Nothing is scheduled when the manager already reports a login.
        if (!CRCManager.getInstance().isLogin()) {
            //上传轮询监听埋点
            CRCManager.reportEvent("POLLING_BIND_CABINET", true, "开始轮询", null);
            handler.postDelayed(job, 10 * 1000);
        }
    }

    /**
     * 结束轮询
     */
    public void stop() {
        Log.i("CRC", "POOLING stop: 停止轮询登录，当前是否已登录:" + CRCManager.getInstance().isLogin());
        //上传轮询监听埋点
        CRCManager.reportEvent("POLLING_BIND_CABINET", true, "停止轮询", null);
        // Removes only queued runs, not a request already sent.
        handler.removeCallbacks(job);
    }


    public static CRCPollingLoginService getInstance() {
        return INSTANCE;
    }


    class Job implements Runnable {
        @Override
        public void run() {
            //组装参数
            Map<String, String> params = new LinkedHashMap<>();
            params.put("sessionCode", CRCEnv.getInstance().getSessionCode());
            params.put("personalId", CRCEnv.getInstance().getUserId());
            //组装MTOP请求
            CNMtopRequest mtopRequest = new CNMtopRequest.Builder()
                    .setApi("mtop.milavan.cabinet.service.center.queryBindingCabinet")
                    .setVersion("1.0")
                    .setDataParam(params)
                    .build();
            //MTOP网络请求
            new CNMtopNetwork().requestData(mtopRequest, CommonResponse.class, new ICNNetWorkResultListener<CommonResponse>() {
                @Override
                public void onSuccess(CommonResponse response) {
                    Log.i("CRC", "POOLING 轮询成功，响应为: " + response.getData());
                    // continuePolling also performs the bind on success; its return value only
                    // decides whether to queue the next run.
                    if (continuePolling(response)) {
                        Log.e("CRC", "POOLING 处理轮询结果成功：4秒后继续下一轮轮询");
                        handler.postDelayed(Job.this, 2 * 1000);
                    }
                }

                @Override
                public void onFail(String errorCode, String errorMessage, String emptyField) {
                    Log.e("CRC", "POOLING 轮询失败，原因: " + errorCode + " | " + errorMessage + " | " + emptyField + "4秒后继续下一轮轮询");
                    //上传轮询埋点
                    CRCManager.reportEvent("POLLING", false, "轮询失败", null);
                    //重新轮询
                    handler.postDelayed(Job.this, 4 * 1000);
                }
            });
        }

        /**
         * 处理轮询结果
         *
         * @param response 服务器响应
         * @return true:继续轮询 false:停止下一轮轮询
         */
        private boolean continuePolling(CommonResponse response) {
            Log.i("CRC", "POOLING continuePolling: 处理登录轮询结果" + response.getData());
            // These stay null and 0 when the response has no cabinetId, so that case falls through
            // to the checks below and polling continues while the view is showing.
            String cabinetId = null, courierId = null, bindingStatus = null;
            long expiredTime = 0;
            //提取参数并校验
            if (response.getData().get("cabinetId") != null) {
                try {
                    JSONObject data = response.getData();
                    cabinetId = (String) data.get("cabinetId");
                    courierId = (String) data.get("courierId");
                    // The binding status comes from the resultCode field. invalidTime is parsed
                    // through toString(), so a number 900 or a string "900" both yield 900; a
                    // missing value or a non-string id throws and is caught below.
                    bindingStatus = (String) data.get("resultCode");
                    expiredTime = Long.parseLong(data.get("invalidTime").toString());
                    Log.i("CRC", "continuePolling: 类型转换、提取JSON数据成功，[cabinetId:" + cabinetId + "]"
                            + " [courierId:" + courierId + "]"
                            + "[bindingStatus:" + bindingStatus + "]"
                            + " [expiredTime:" + expiredTime + "]");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("CRC", "POOLING continuePolling: 类型转换、提取JSON数据失败:" + e);
                    // An extraction failure returns true, so the next poll is queued after 2
                    // seconds.
                    return true;
                }
            }
            //不处于登录界面，也不应该轮询
            if (!CRCLoginViewObserver.onLoginCabinetView()) {
                Log.i("CRC", "POOLING continuePolling: 不该继续轮询，已不在反扫登录界面");
                //上传埋点
                CRCManager.reportEvent("POLLING_BIND_CABINET", true, "页面不在前台", null);
                // Leaving the view ends polling even if a binding arrived in this same response.
                return false;
            }
            //检测到手机已登录get柜机
            if (!TextUtils.isEmpty(cabinetId) && "BINDING_SUCCESS".equals(bindingStatus)) {
                Log.i("CRC", "POOLING continuePolling: 应该停止轮询，即将绑定柜机:" + cabinetId + "|" + bindingStatus);
                //上传埋点
                CRCManager.reportEvent("POLLING", true, "轮询成功", null);
                //登录绑定get
                CRCManager.getInstance().bindCabinet(courierId, cabinetId, bindingStatus, expiredTime, "POLLING");
                // Bound with source "POLLING"; false queues no further run.
                return false;
            }
            Log.w("CRC", "POOLING continuePolling: 未成功进入绑定逻辑，应该继续轮询");
            return true;
        }


    }


}
