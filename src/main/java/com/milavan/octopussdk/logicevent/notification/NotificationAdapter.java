/*
 * Shows a notification bar, mask layer or float ball when an incoming push matches a configured
 * push rule. update records the latest config list and lifecycle message. For pushes it queues a
 * task on a single background thread that stores the push and runs check. check compares the
 * push's message type with each config's rule.push.message_type, logs a rule-triggered hit,
 * dispatches to UiModel by interact_ui.type, then clears the stored push. Lifecycle messages never
 * start a check; they only supply the page context passed to the float ball.
 */
package com.milavan.octopussdk.logicevent.notification;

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
import com.milavan.octopussdk.event.push.PushAdapter;
import com.milavan.octopussdk.event.push.PushOrderMessage;
import com.milavan.octopussdk.logicevent.AbsLogicAdapter;
import com.milavan.octopussdk.logicevent.ui.UiModel;
import com.milavan.octopussdk.observer.IMessage;
import com.milavan.octopussdk.observer.Observable;
import com.milavan.octopussdk.util.CheckUtils;
import com.milavan.octopussdk.util.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 处理 NotificationBar，MaskLayer和FloatBall
 */
public class NotificationAdapter extends AbsLogicAdapter<IMessage> {

    /**
     * Single worker thread; the push field is set and cleared only by tasks run here, so storing a
     * push and clearing it never interleave with another check.
     */
    private final ExecutorService fixedThreadPool = Executors.newSingleThreadExecutor();
    private List<ConfigMessage> mConfigMessageList;
    private PushOrderMessage mPushOrderMessage;
    private LifeCycleMessage mLifeCycleMessage;

    public NotificationAdapter(Context context) {
        super(context);
    }

    @Override
    public void init() {
        Observable configAdapter = EventManager.getInstance().getObservable(ConfigAdapter.class);
        if (configAdapter != null) {
            configAdapter.registerObserver(this);
        }

        Observable pushAdapter = EventManager.getInstance().getObservable(PushAdapter.class);
        if (pushAdapter != null) {
            pushAdapter.registerObserver(this);
        }

        Observable lifeCycleAdapter = EventManager.getInstance().getObservable(AppLifeCycleAdapter.class);
        if (lifeCycleAdapter != null) {
            lifeCycleAdapter.registerObserver(this);
        }
    }

    @Override
    public void update(IMessage message) {
        if (message instanceof RichConfigMessage) {
            RichConfigMessage configMessage = (RichConfigMessage) message;
            if (configMessage != null) {
                // Assigned on the calling thread, before the queued check runs.
                mConfigMessageList = configMessage.getConfigMessageList();
                fixedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        check();
                    }
                });
            }

        }
        // A push is what drives rule matching; config messages also queue a check, which stays
        // idle until a push has arrived that no check has matched yet.
        if (message instanceof PushOrderMessage) {
            final PushOrderMessage pushOrderMessage = (PushOrderMessage) message;
            fixedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    mPushOrderMessage = pushOrderMessage;
                    check();
                }
            });
        }
        if (message instanceof LifeCycleMessage) {
            // Stored without queuing a check; the value is read later only when a matching
            // FloatBall config is shown.
            mLifeCycleMessage = ((LifeCycleMessage) message);
        }
    }

    /**
     * 混合校验，push格式和规则中一致则成功
     */
    private void check() {
        //1,检测推送是否需要拦截
        //2，判断集合是否为空
        if (mPushOrderMessage == null || CollectionUtils.isEmpty(mConfigMessageList))
            return;

        for (final ConfigMessage config : mConfigMessageList) {
            // Configs lacking an id, a push rule with a message type, or a UI type are skipped
            // without affecting the others.
            if (TextUtils.isEmpty(config.content_id)
                    || config.rule == null
                    || config.rule.push == null
                    || TextUtils.isEmpty(config.rule.push.message_type)
                    || config.interact_ui == null
                    || TextUtils.isEmpty(config.interact_ui.type)) {
                continue;
            }

            String type = null;
            try {
                // The push's numeric messageType is used when positive, so 5 becomes "5". Zero or
                // negative falls back to notifyDataModel.message_type, and if that model is null
                // the config is skipped. The type is rebuilt for every config even though the push
                // is the same.
                if (mPushOrderMessage.messageType > 0) {
                    type = String.valueOf(mPushOrderMessage.messageType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(type)) {
                if (CheckUtils.isNull(mPushOrderMessage.notifyDataModel)) continue;
                type = mPushOrderMessage.notifyDataModel.message_type;
            }

            //判断类型是否一致
            if (config.rule.push.message_type.equals(type)) {
                //推送命中-日志上传
                IOctopusLog octopusLog = Octopus.getInstance().getOctopusLog();
                // Every config whose push type matches is logged and shown, so one push can
                // trigger several UI elements in list order.
                if (octopusLog != null && !TextUtils.isEmpty(config.content_id)) {
                    Map<String, String> args = new HashMap<String, String>();
                    args.put("content_id", config.content_id);
                    octopusLog.hit("CNOctopus", "Octous-Content-RuleTriggered", args);
                }

                // Types other than these three cases are ignored, after the hit has already been
                // logged.
                switch (config.interact_ui.type) {
                    case "NotificationBar":
                        //do notification
                        UiModel.doNotification(mContext, config, mPushOrderMessage);
                        break;
                    case "MaskLayer":
                        UiModel.doMaskLayer(mContext, config);
                        break;
                    case "FloatBall":
                        UiModel.doFloatBall(config, mLifeCycleMessage);
                        break;
                }
            }
        }
        // This push has been matched against the rules, so a later config refresh does not show
        // it again.
        mPushOrderMessage = null;
    }


}
