/*
 * Evaluates non-mtop config rules against the current user and page, then shows the matching UI
 * element or fires an API request. update accepts config, lifecycle and user-info messages, stores
 * the newest of each and queues a check on a single background thread. Any of the three can
 * therefore start an evaluation once all are present. check filters each config through RuleCheck
 * in a fixed order. doCheck logs a rule-triggered hit and dispatches on interact_ui.type to
 * UiModel or, for Command, to requestCheck, which sends the configured request through the IMtop
 * hook.
 */
package com.milavan.octopussdk.logicevent.ui;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.octopussdk.IMtop;
import com.milavan.octopussdk.IOctopusLog;
import com.milavan.octopussdk.Octopus;
import com.milavan.octopussdk.event.EventManager;
import com.milavan.octopussdk.event.config.ConfigAdapter;
import com.milavan.octopussdk.event.config.ConfigMessage;
import com.milavan.octopussdk.event.config.RichConfigMessage;
import com.milavan.octopussdk.event.lifecycle.AppLifeCycleAdapter;
import com.milavan.octopussdk.event.lifecycle.LifeCycleMessage;
import com.milavan.octopussdk.event.userinfo.UserInfoAdapter;
import com.milavan.octopussdk.event.userinfo.UserInfoMessage;
import com.milavan.octopussdk.logicevent.AbsLogicAdapter;
import com.milavan.octopussdk.logicevent.RuleCheck;
import com.milavan.octopussdk.observer.IMessage;
import com.milavan.octopussdk.observer.Observable;
import com.milavan.octopussdk.util.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 处理 FloatBall，MaskLayer，Command，MobilityFloatBall和Dialog
 */
public class UiAdapter extends AbsLogicAdapter<IMessage> {

    /**
     * One worker thread, so checks run serially in the order their messages arrived.
     */
    private final ExecutorService fixedThreadPool = Executors.newSingleThreadExecutor();
    private List<ConfigMessage> mConfigMessageList;
    private LifeCycleMessage mLifeCycleMessage;
    private UserInfoMessage mUserInfoMessage;

    public UiAdapter(Context context) {
        super(context);
    }

    @Override
    public void init() {
        Observable configAdapter = EventManager.getInstance().getObservable(ConfigAdapter.class);
        if (configAdapter != null) {
            configAdapter.registerObserver(this);
        }
        Observable lifeCycleAdapter = EventManager.getInstance().getObservable(AppLifeCycleAdapter.class);
        if (lifeCycleAdapter != null) {
            lifeCycleAdapter.registerObserver(this);
        }
        Observable userInfoAdapter = EventManager.getInstance().getObservable(UserInfoAdapter.class);
        if (userInfoAdapter != null) {
            userInfoAdapter.registerObserver(this);
        }
    }


    @Override
    public void update(final IMessage message) {
        if (message == null)
            return;

        if (message instanceof RichConfigMessage) {
            fixedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    RichConfigMessage configMessage = (RichConfigMessage) message;
                    if (configMessage != null) {
                        // Unlike the other branches, the list is replaced inside the task, so it
                        // changes only when this task's turn comes; the check then uses whatever
                        // lifecycle message is stored at that moment.
                        mConfigMessageList = configMessage.getConfigMessageList();
                        check(mLifeCycleMessage);
                    }
                }
            });
        } else if (message instanceof LifeCycleMessage) {
            mLifeCycleMessage = (LifeCycleMessage) message;
            // The lifecycle message is captured now, so this check evaluates the page that
            // triggered it even if a newer lifecycle message is stored before the task runs.
            final LifeCycleMessage lifeCycleMessage = mLifeCycleMessage;
            fixedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    check(lifeCycleMessage);
                }
            });
        } else if (message instanceof UserInfoMessage) {
            mUserInfoMessage = (UserInfoMessage) message;
            fixedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // User info is stored immediately, but the lifecycle message is read only when
                    // the task runs.
                    check(mLifeCycleMessage);
                }
            });
        }

    }


    private void check(final LifeCycleMessage lifeCycleMessage) {
        // All three inputs must be present; until config, lifecycle and user info have each
        // arrived at least once, every queued check returns without effect.
        if (CollectionUtils.isEmpty(mConfigMessageList))
            return;

        if (lifeCycleMessage == null)
            return;

        if (mUserInfoMessage == null) return;

        // A config must pass each filter in order: content id, a rule without an mtop section, cp
        // code and city against user info, lifecycle and page against the lifecycle message, then
        // the show-times limit. Any failure skips only that config.
        for (ConfigMessage config : mConfigMessageList) {
            //校验 id
            if (!RuleCheck.checkContentId(config))
                continue;

            // not mtop
            if (config.rule == null || config.rule.mtop != null)
                continue;

            //校验 cp code
            if (!RuleCheck.checkCpCode(config, mUserInfoMessage))
                continue;

            //校验 城市
            if (!RuleCheck.checkCity(config, mUserInfoMessage))
                continue;

            //校验 lifecycle
            if (!RuleCheck.checkAppLifeCycle(config, lifeCycleMessage))
                continue;

            //校验 page
            if (!RuleCheck.checkPage(config, lifeCycleMessage))
                continue;

            //check showtimes
            if (!RuleCheck.checkShowTimes(mContext, config))
                continue;

            // Every config that passes is handled, so several UI elements can be shown for one
            // message.
            doCheck(config, lifeCycleMessage);
        }
    }

    private void doCheck(ConfigMessage config, LifeCycleMessage lifeCycleMessage) {
        if (config.interact_ui == null)
            return;

        String type = config.interact_ui.type;
        if (TextUtils.isEmpty(type))
            return;

        if (config.interact_ui.content == null)
            return;

        // The hit is logged before dispatch, so Banner and unknown types are still recorded as
        // triggered although nothing is shown.
        IOctopusLog octopusLog = Octopus.getInstance().getOctopusLog();
        if (octopusLog != null && !TextUtils.isEmpty(config.content_id)) {
            Map<String, String> args = new HashMap<String, String>();
            args.put("content_id", config.content_id);
            octopusLog.hit("CNOctopus", "Octous-Content-RuleTriggered", args);
        }

        switch (type) {
            case "FloatBall":
                //doFloatBall
                UiModel.doFloatBall(config, lifeCycleMessage);
                break;
            case "MaskLayer":
                //do MaskLayer
                UiModel.doMaskLayer(mContext, config);
                break;
            case "Banner":
                //待定
                break;
            case "Command":
                // Command configs show no UI; they can only send a request.
                requestCheck(config);
                break;
            case "MobilityFloatBall":
                //do MobilityFloatBall
                UiModel.doMobilityFloatBall(config, lifeCycleMessage);
                break;
            case "Dialog":
                UiModel.doDialog(config, lifeCycleMessage, null);
                break;
        }
    }

    //check action
    private void requestCheck(ConfigMessage config) {
        if (config.interact_ui.content == null) return;
        ConfigMessage.Content content = config.interact_ui.content;
        if (TextUtils.isEmpty(content.action)) return;

        // Only the action requestAPI does anything; any other action string is ignored.
        if (content.action.equals("requestAPI")) {
            requestAPI(content.api);
        }
    }

    private void requestAPI(ConfigMessage.Api api) {
        if (api == null) return;
        IMtop mtop = Octopus.getInstance().getIMtop();
        if (mtop != null) {
            // Only non-empty userId, session, lang and sessionId values are copied into the map,
            // and a null params sends an empty map. Nothing is sent when no IMtop hook is set.
            Map<String, String> paramMap = new HashMap<String, String>();
            if (api.params != null) {
                if (!TextUtils.isEmpty(api.params.userId)) {
                    paramMap.put("userId", api.params.userId);
                }
                if (!TextUtils.isEmpty(api.params.session)) {
                    paramMap.put("session", api.params.session);
                }

                if (!TextUtils.isEmpty(api.params.lang)) {
                    paramMap.put("lang", api.params.lang);
                }

                if (!TextUtils.isEmpty(api.params.sessionId)) {
                    paramMap.put("sessionId", api.params.sessionId);
                }
            }

            // Sends the API name and version from the config with the assembled parameters; no
            // result is examined here.
            mtop.doRequest(api.api, api.apiv, paramMap);
        }
    }
}
