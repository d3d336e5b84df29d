/*
 * Handles sync pushes that carry speech-to-text results. onReceiveMessage hands the work to a
 * NORMAL executor, parses msgData as a JSON array, reports the message as received, then for each
 * item reads its "pl" payload. It finds the listener registered in BeehiveTransformService under
 * the payload's uuid and calls onSuccess or onFail on it. Both services are looked up on first
 * need and cached in static fields shared by all instances. Commands are only reported as received
 * and then handled, in that order.
 */
package com.alipay.mobile.beehive.service.sync;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.service.BeehiveTransformService;
import com.alipay.mobile.beehive.service.bean.SpeechToTextCallBack;
import com.alipay.mobile.beehive.service.bean.SpeedToTextRpcResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.mpaasapi.ISyncCallback;
import com.alipay.mobile.rome.mpaasapi.model.SyncCommand;
import com.alipay.mobile.rome.mpaasapi.model.SyncMessage;

public class SyncCallbackImpl implements ISyncCallback {

    /**
     * Static, so one lookup serves every instance. It is resolved only once a payload with a uuid
     * is reached.
     */
    private static BeehiveTransformService mBeehiveTransformService;

    private static TaskScheduleService mScheduleService;

    @Override
    public void onReceiveMessage(final SyncMessage message) {
        // 1.解析SyncMessage的payload
        if (mScheduleService == null) {
            // Resolved on the calling thread, before the task is queued, so later messages reuse
            // it.
            mScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(TaskScheduleService.class.getName());
        }
        mScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Parsing comes before the receipt report, so a msgData that throws while
                    // parsing is only logged and never reported as received.
                    JSONArray jsonArray = JSON.parseArray(message.msgData);
                    reportMsgReceived(message.userId, message.biz, message.id);

                    for (Object item : jsonArray) {
                        // Each item must be a JSON object whose "pl" field is itself a JSON
                        // string, which is parsed a second time here.
                        JSONObject jsonObject = (JSONObject) item;
                        JSONObject pl = JSON.parseObject(jsonObject.getString("pl"));

                        if (!pl.containsKey("uuid")) {
                            LoggerFactory.getTraceLogger().warn("beehive", "sync uuid is null");
                            // Returning ends the whole task, so later items in the same array are
                            // not handled.
                            return;
                        }

                        String uuid = pl.getString("uuid");
                        if (mBeehiveTransformService == null) {
                            mBeehiveTransformService = (BeehiveTransformService) LauncherApplicationAgent.getInstance()
                                    .getMicroApplicationContext()
                                    .findServiceByInterface(BeehiveTransformService.class.getName());
                        }
                        // 根据uuid，获取到语音转文字的监听器
                        SpeechToTextCallBack speechToTextCallBack = mBeehiveTransformService.getSpeechToTextListener(uuid);
                        if (speechToTextCallBack == null) {
                            LoggerFactory.getTraceLogger().warn("beehive", "sync getSpeechToTextListener is null; uuid=" + uuid);
                            // Same as above: a uuid with no listener stops the rest of the array.
                            return;
                        }

                        // Success needs the string "200" exactly. A missing status or any other
                        // code takes the failure branch.
                        if (pl.containsKey("status") && "200".equals(pl.getString("status"))) {
                            // 检测结果成功回调
                            SpeedToTextRpcResult result = new SpeedToTextRpcResult();
                            result.success = true;
                            result.resultCode = 200;
                            result.result = pl.getString("result");
                            result.timestamp = pl.getString("timestamp");
                            result.isFinished = false;
                            if ("1".equals(pl.getString("isFinished"))) {
                                // 如果返回信息中isFinished等于1，则语音转文字结束
                                // 根据uuid，移除语音转文字的监听器
                                result.isFinished = true;
                                // The listener is removed before onSuccess, but the local
                                // reference still receives this final result.
                                mBeehiveTransformService.unregisterSpeechToTextListener(uuid);
                            } else {
                                // 只有在语音转文字未结束的情况下，才进行超时重置
                                // 每次语音转文字的新数据过来都需要进行超时重置
                                mBeehiveTransformService.checkSTTTimeout(System.currentTimeMillis(), uuid);
                            }
                            speechToTextCallBack.onSuccess(result);
                        } else {
                            // 接口失败回调
                            SpeedToTextRpcResult result = new SpeedToTextRpcResult();
                            result.success = false;
                            // A missing or non-numeric status makes Integer.valueOf throw. The
                            // catch below logs it, and then onFail is not called and the listener
                            // stays registered.
                            result.resultCode = Integer.valueOf(pl.getString("status"));
                            speechToTextCallBack.onFail(result);
                            // 根据uuid，移除语音转文字的监听器
                            mBeehiveTransformService.unregisterSpeechToTextListener(uuid);
                        }
                    }
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error("beehive", e);
                }
            }
        });
    }

    @Override
    public void onReceiveCommand(SyncCommand syncCommand) {
        // Commands have no handling of their own: they are reported as received and at once as
        // handled.
        reportCmdReceived(syncCommand.userId, syncCommand.biz, syncCommand.id);
        reportCmdHandled(syncCommand.userId, syncCommand.biz, syncCommand.id);
    }

    private void updateBizSyncKey(String userId, String biz, String syncKey) {
    }

    private void reportMsgReceived(String userId, String biz, String id) {
        SyncServiceHelper.getInstance().reportMsgReceived(userId, biz, id);
    }

    private void reportCmdReceived(String userId, String biz, String id) {
        SyncServiceHelper.getInstance().reportCmdReceived(userId, biz, id);
    }

    private void reportCmdHandled(String userId, String biz, String id) {
        SyncServiceHelper.getInstance().reportCmdHandled(userId, biz, id);
    }
}
