/*
 * Receives pushed sync messages and commands, and turns message payloads into stored egg
 * configuration updates or configuration pull requests. Each message is parsed on a
 * normal-priority executor from TaskScheduleService rather than on the callback thread. Its
 * msgData is a JSON array whose elements carry a nested JSON string under "pl", holding an
 * "action" code and an optional "data" object. Stored values go through EggHelper preferences, and
 * a full sync also recreates any existing EggMgr instance. Commands are acknowledged as received
 * and then as handled, with no other work.
 */
package com.alipay.mobile.egg.rpc;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.egg.chatapp.EggMgr;
import com.alipay.mobile.beehive.service.sync.SyncServiceHelper;
import com.alipay.mobile.egg.util.EggHelper;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.mpaasapi.ISyncCallback;
import com.alipay.mobile.rome.mpaasapi.model.SyncCommand;
import com.alipay.mobile.rome.mpaasapi.model.SyncMessage;

public class SyncCallbackImpl  implements ISyncCallback
{
    /**
     * Action codes read from each payload's "action" field; any other value is skipped without
     * error.
     */
    private static final int ACTION_SYNC_DATA = 0;
    private static final int ACTION_PULL_DATA_BY_TAB = 1;
    private static final int ACTION_PULL_DATA = 2;
    @Override
    public void onReceiveMessage(final SyncMessage message) {
        // The executor lookup happens on the calling thread, but all parsing and storage work runs
        // later on the executor.
        TaskScheduleService service = (TaskScheduleService)
                LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                        findServiceByInterface(TaskScheduleService.class.getName());
        service.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // The receipt is reported only after msgData parses as a JSON array, so a
                    // malformed message is never reported as received.
                    final JSONArray array = JSON.parseArray(message.msgData);
                    reportMsgReceived(message.userId, message.biz, message.id);
                    for (Object obj : array) {
                        // Every array element must be a JSON object; otherwise the cast throws and
                        // the catch below abandons the remaining elements.
                        JSONObject json = (JSONObject) obj;
                        String jsonPl = json.getString("pl");
                        // The payload is a JSON string nested inside the element, so it needs a
                        // second parse.
                        JSONObject jsonObject = JSON.parseObject(jsonPl);
                        if (jsonObject.containsKey("action")) {
                            int action = jsonObject.getIntValue("action");
                            JSONObject data = null;
                            if (jsonObject.containsKey("data")) {
                                data = jsonObject.getJSONObject("data");
                            }
                            // A pull runs even when "data" is absent; only the next-version update
                            // is skipped then.
                            if (ACTION_PULL_DATA == action) {
                                SaveVersionAndPullData(data, true);
                            } else if ((ACTION_SYNC_DATA == action) && (data != null)) {
                                // Current and next version get the same value, so after a full
                                // sync no newer version is pending.
                                EggHelper.setString(EggHelper.EGG_CONFIG_VERSION, data.getString("version"));
                                EggHelper.setString(EggHelper.EGG_CONFIG_NEXT_VERSION, data.getString("version"));
                                EggHelper.setString(EggHelper.EGG_CONFIG_LIST, data.getString("configs"));
                                // An existing manager is destroyed and recreated after the new
                                // config list is stored; if none exists, nothing is created here.
                                if (EggMgr.hasInstance()) {
                                    EggMgr.destroyInstance();
                                    EggMgr.getInstance();
                                    LoggerFactory.getTraceLogger().warn(EggHelper.TAG, "EggMgr sync and reset");
                                } else {
                                    LoggerFactory.getTraceLogger().warn(EggHelper.TAG, "EggMgr sync");
                                }
                            } else if((ACTION_PULL_DATA_BY_TAB == action)) {
                                SaveVersionAndPullData(data, false);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception stops processing of the rest of this message's elements.
                    LoggerFactory.getTraceLogger().error(EggHelper.TAG, e);
                }

            }
        });
    }

    /**
     * Reads the stored current version, treating the empty default as 0; a stored "12" starts
     * EggConfigRpcTask with 12 when isImmediatelyPull is true. A non-numeric stored value makes
     * Long.parseLong throw, which reaches the caller's catch before anything is stored. The next
     * version from data is written after the task is started, and null data leaves it unchanged.
     */
    private void SaveVersionAndPullData(JSONObject data, boolean isImmediatelyPull) {
        String version = EggHelper.getString(EggHelper.EGG_CONFIG_VERSION);
        long ver = 0;
        if(!StringUtils.isEmpty(version)){
            ver = Long.parseLong(version);
        }
        if (isImmediatelyPull){
            new EggConfigRpcTask().execute(ver);
        }
        if(data != null) {
            EggHelper.setString(EggHelper.EGG_CONFIG_NEXT_VERSION, data.getString("version"));
        }
        LoggerFactory.getTraceLogger().warn(EggHelper.TAG, "EggMgr sync pull,isImmediatelyPull " + isImmediatelyPull);

    }

    private void updateBizSyncKey(String userId, String biz, String key) {

    }

    @Override
    public void onReceiveCommand(SyncCommand command) {
        // Both acknowledgements are sent back to back, in this order.
        reportCmdReceived(command.userId, command.biz, command.id);
        reportCmdHandled(command.userId, command.biz, command.id);
    }

    // 上报消息已收到
    private void reportMsgReceived(String userId, String biz, String id) {
        SyncServiceHelper.getInstance().reportMsgReceived(userId, biz, id);
    }

    // 通知指令已收到
    private void reportCmdReceived(String userId, String biz, String id) {
        SyncServiceHelper.getInstance().reportCmdReceived(userId, biz, id);
    }

    // 通知指令已处理
    private void reportCmdHandled(String userId, String biz, String id) {
        SyncServiceHelper.getInstance().reportCmdHandled(userId, biz, id);
    }
}
