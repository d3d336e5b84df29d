/*
 * Sets screen brightness when a config rule targets the page the app has just entered. update
 * stores the newest config list and lifecycle message in shared fields and queues check on a
 * single background thread, so whichever arrives second starts the first real evaluation. check
 * walks every config and skips entries that lack required fields or are past their show-times
 * limit. For a Command config whose action is screenHighLight and whose enter_page equals the
 * lifecycle key, it applies the parsed brightness to the current activity and records the display
 * under the content_id.
 */
package com.milavan.octopussdk.logicevent.highlight;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.milavan.octopussdk.data.SPTool;
import com.milavan.octopussdk.data.SharedPreferencesHelper;
import com.milavan.octopussdk.data.SpModel;
import com.milavan.octopussdk.event.EventManager;
import com.milavan.octopussdk.event.config.ConfigAdapter;
import com.milavan.octopussdk.event.config.ConfigMessage;
import com.milavan.octopussdk.event.config.RichConfigMessage;
import com.milavan.octopussdk.event.lifecycle.AppLifeCycleAdapter;
import com.milavan.octopussdk.event.lifecycle.LifeCycleMessage;
import com.milavan.octopussdk.logicevent.AbsLogicAdapter;
import com.milavan.octopussdk.observer.IMessage;
import com.milavan.octopussdk.observer.Observable;
import com.milavan.octopussdk.util.CollectionUtils;
import com.milavan.octopussdk.util.DisplayUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 屏幕高亮 处理
 */
public class HighLightAdapter extends AbsLogicAdapter<IMessage> {

    /**
     * One worker thread, so checks queued by config and lifecycle updates run one at a time in
     * arrival order.
     */
    private final ExecutorService fixedThreadPool = Executors.newSingleThreadExecutor();
    private static final String COMMAND = "Command";
    private List<ConfigMessage> mConfigMessageList;
    private LifeCycleMessage mLifeCycleMessage;
    /**
     * check acts only on configs whose interact_ui.type equals COMMAND and whose content.action
     * equals this value; both comparisons are case-sensitive.
     */
    private static final String ACTION = "screenHighLight";

    public HighLightAdapter(Context context) {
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
    }

    @Override
    public void update(IMessage message) {
        if (message instanceof RichConfigMessage) {
            RichConfigMessage richConfigMessage = (RichConfigMessage) message;
            if (richConfigMessage != null) {
                // The list is replaced on the calling thread before the check is queued, so the
                // queued check reads whatever list is current when it runs, not necessarily this
                // one.
                mConfigMessageList = richConfigMessage.getConfigMessageList();
                fixedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        check();
                    }
                });
            }
        } else if (message instanceof LifeCycleMessage) {
            mLifeCycleMessage = (LifeCycleMessage) message;
            fixedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    check();
                }
            });
        }

    }

    private void check() {
        // An empty config list or a missing lifecycle message ends the check with nothing applied;
        // the next update queues another attempt.
        if (CollectionUtils.isEmpty(mConfigMessageList))
            return;

        if (mLifeCycleMessage == null)
            return;

        for (ConfigMessage config : mConfigMessageList) {
            /**
             * 校验不能为空的字段
             */
            if (TextUtils.isEmpty(config.content_id)
                    || config.rule == null
                    || TextUtils.isEmpty(config.rule.enter_page)
                    || config.interact_ui == null
                    || TextUtils.isEmpty(config.interact_ui.type)
                    || config.interact_ui.content == null
                    || TextUtils.isEmpty(config.interact_ui.content.action)
                    || TextUtils.isEmpty(config.interact_ui.content.brightnessValue)) {
                // brightnessValue is only checked for being non-empty here; a non-numeric value
                // passes and is dropped later when parsing fails.
                continue;
            }

            /**
             * 验证展示次数
             */
            if (config.lifecycle != null
                    && !TextUtils.isEmpty(config.lifecycle.show_times)) {
                // A show_times that fails to parse is logged and treated as no limit, and a
                // negative value also means no limit. Example: show_times "3" with a stored value
                // of "3" skips the config, while a stored "2" lets it through; a missing or
                // unparsable stored value counts as 0.
                try {
                    int showTimes = Integer.parseInt(config.lifecycle.show_times);
                    if (showTimes >= 0) {
                        SharedPreferencesHelper sph = new SharedPreferencesHelper(mContext);
                        SpModel model = sph.get(config.content_id);
                        int value = 0;
                        if (model != null) {
                            try {
                                value = Integer.parseInt(model.value);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (showTimes <= value) continue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * 判断类型是否一致
             * 判断页面是否命中
             */
            if (config.interact_ui.type.equals(COMMAND)
                    && config.interact_ui.content.action.equals(ACTION)
                    && config.rule.enter_page.equals(mLifeCycleMessage.getKey())) {
                WeakReference<Activity> activityWeakReference = mLifeCycleMessage.getActivityWeakReference();
                // A null reference ends the whole check and leaves later configs unprocessed,
                // while a cleared activity below only skips this config.
                if (activityWeakReference == null) return;

                Activity activity = activityWeakReference.get();
                if (activity == null) continue;

                try {
                    // The parsed integer is passed to DisplayUtils.setLight unchanged, and
                    // SPTool.increment runs only after that call returns, so a parse failure
                    // neither changes brightness nor uses up a showing.
                    int value = Integer.parseInt(config.interact_ui.content.brightnessValue);
                    DisplayUtils.setLight(activity, value);
                    SPTool.increment(mContext, config.content_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
