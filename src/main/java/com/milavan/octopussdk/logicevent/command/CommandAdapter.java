/*
 * Evaluates command-style configs against API responses and app lifecycle state, then triggers UI
 * actions. Config lists, mtop responses and lifecycle messages come from three observables. A new
 * config list or a new response queues a check on a single-thread executor. There, each config
 * whose content id passes RuleCheck and that has an mtop rule is matched by API name. A dotted
 * "res.…" path is walked into the response JSON and compared with is_equals. Passing configs go
 * through show-count, page and app-lifecycle checks, log a RuleTriggered hit and are dispatched to
 * UiModel by interact_ui type.
 */
package com.milavan.octopussdk.logicevent.command;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.octopussdk.IOctopusLog;
import com.milavan.octopussdk.Octopus;
import com.milavan.octopussdk.event.EventManager;
import com.milavan.octopussdk.event.config.ConfigAdapter;
import com.milavan.octopussdk.event.config.ConfigMessage;
import com.milavan.octopussdk.event.config.RichConfigMessage;
import com.milavan.octopussdk.event.lifecycle.AppLifeCycleAdapter;
import com.milavan.octopussdk.event.lifecycle.LifeCycleMessage;
import com.milavan.octopussdk.event.mtop.MtopAdapter;
import com.milavan.octopussdk.event.mtop.MtopMessage;
import com.milavan.octopussdk.logicevent.AbsLogicAdapter;
import com.milavan.octopussdk.logicevent.RuleCheck;
import com.milavan.octopussdk.logicevent.ui.UiModel;
import com.milavan.octopussdk.observer.IMessage;
import com.milavan.octopussdk.observer.Observable;
import com.milavan.octopussdk.util.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class CommandAdapter extends AbsLogicAdapter<IMessage> {

    private static final String COMMAND = "Command";
    private List<ConfigMessage> mConfigMessageList;
    /**
     * A single thread runs the checks one at a time in the order they were queued.
     */
    private final ExecutorService fixedThreadPool = Executors.newSingleThreadExecutor();
    /**
     * Keeps the last response so that a config list arriving later can still be checked against
     * it.
     */
    private MtopMessage mMtopMessage;
    /**
     * Stored only for the page and lifecycle checks and the UI calls; a lifecycle message alone
     * never starts a check.
     */
    private LifeCycleMessage mLifeCycleMessage;


    public CommandAdapter(Context context) {
        super(context);
    }

    @Override
    public void init() {
        Observable configObservable = EventManager.getInstance().
                getObservable(ConfigAdapter.class);
        if (configObservable != null) {
            configObservable.registerObserver(this);
        }

        Observable mtopObservable = EventManager.getInstance().
                getObservable(MtopAdapter.class);
        if (mtopObservable != null) {
            mtopObservable.registerObserver(this);
        }

        Observable lifeCycleObservable = EventManager.getInstance().
                getObservable(AppLifeCycleAdapter.class);
        if (lifeCycleObservable != null) {
            lifeCycleObservable.registerObserver(this);
        }
    }

    @Override
    public void update(IMessage message) {
        if (message instanceof RichConfigMessage) {
            RichConfigMessage richConfigMessage = (RichConfigMessage) message;
            if (richConfigMessage != null) {
                // The whole list is replaced; the queued check reads mMtopMessage when it runs,
                // and returns at once if no response has arrived.
                mConfigMessageList = richConfigMessage.getConfigMessageList();
                fixedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        check(mMtopMessage);
                    }
                });
            }
        } else if (message instanceof MtopMessage) {
            // The final local pins this response for the task even if a newer one overwrites the
            // field before the task runs.
            final MtopMessage mtopMessage = mMtopMessage = (MtopMessage) message;
            fixedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    check(mtopMessage);
                }
            });

        } else if (message instanceof LifeCycleMessage) {
            mLifeCycleMessage = (LifeCycleMessage) message;
        }


    }

    /**
     * 判断命令主逻辑
     */
    private void check(MtopMessage mtopMessage) {
        // Without configs or a response there is nothing to match.
        if (CollectionUtils.isEmpty(mConfigMessageList) || mtopMessage == null) {
            return;
        }

        // Configs are checked independently, so one response can trigger several of them.
        for (ConfigMessage configMessage : mConfigMessageList) {
            //判断内容Id
            if (!RuleCheck.checkContentId(configMessage)) {
                continue;
            }
            //mtop接口判断
            if (configMessage.rule != null && configMessage.rule.mtop != null) {
                mtopCheck(configMessage, mtopMessage);
            }
        }


    }


    private void mtopCheck(ConfigMessage configMessage, MtopMessage mtopMessage) {

        if (TextUtils.isEmpty(configMessage.rule.mtop.api_name)) {
            return;
        }

        if (TextUtils.isEmpty(mtopMessage.method)) {
            return;
        }

        if (!mtopMessage.method.equals(configMessage.rule.mtop.api_name)) {
            return;
        }

        String res = configMessage.rule.mtop.res;
        if (TextUtils.isEmpty(res)) {
            return;
        }

        // The path is split on literal dots. For "res.data.status" the segments are res, data and
        // status.
        String[] resKey = res.split("\\.");
        if (CollectionUtils.isEmpty(resKey)) {
            return;
        }

        // At least three segments starting with "res" are required, so "res.status" or
        // "data.status" is rejected.
        if (resKey.length <= 2 || !resKey[0].equals("res")) {
            //格式错误
            return;
        }

        JSONObject resJsonObject = mtopMessage.res;
        String targetStr = null;
        try {
            // Middle segments descend into nested objects, and the last segment's value is turned
            // into a string. For {"data":{"status":1}} and "res.data.status", targetStr becomes
            // "1". A missing key is skipped without descending, while a non-object step or a null
            // response throws and ends the check.
            for (int i = 1; i < resKey.length; i++) {
                try {
                    if (resJsonObject.has(resKey[i])) {
                        if (i < resKey.length - 1) {
                            resJsonObject = resJsonObject.getJSONObject(resKey[i]);
                        } else {
                            targetStr = String.valueOf(resJsonObject.get(resKey[i]));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

            }
            // Matching is exact string equality with is_equals; a missing or empty target never
            // fires.
            if (TextUtils.isEmpty(targetStr) || !(targetStr.equals(configMessage.rule.mtop.is_equals))) {
                return;
            }
            doCheck(configMessage);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void doCheck(ConfigMessage message) {
        if (message.interact_ui == null) {
            return;
        }

        String type = message.interact_ui.type;

        if (TextUtils.isEmpty(type)) {
            return;
        }

        if (message.interact_ui.content == null) {
            return;
        }
        //校验展示次数
        if (!RuleCheck.checkShowTimes(mContext, message)) {
            return;
        }


        //页面判断
        if (!RuleCheck.checkPage(message, mLifeCycleMessage)) {
            return;
        }

        //app判断
        if (!RuleCheck.checkAppLifeCycle(message, mLifeCycleMessage)) {
            return;
        }

        // The hit is logged once all checks pass and before dispatch, even for types that show
        // nothing here.
        IOctopusLog octopusLog = Octopus.getInstance().getOctopusLog();
        if (octopusLog != null) {
            if (!TextUtils.isEmpty(message.content_id)) {
                Map<String, String> hitMap = new HashMap<>();
                hitMap.put("content_id", message.content_id);
                octopusLog.hit("CNOctopus", "Octous-Content-RuleTriggered", hitMap);
            }
        }

        // The Dialog case also gets the last response. "Banner" and unknown types only produce the
        // log hit.
        switch (type) {
            case "FloatBall":
                UiModel.doFloatBall(message,mLifeCycleMessage);
                break;
            case "Dialog":
                UiModel.doDialog(message,mLifeCycleMessage,mMtopMessage);
                break;
            case "Banner":
                break;
            case "MaskLayer":
                UiModel.doMaskLayer(mContext,message);
                break;
        }

    }
}
