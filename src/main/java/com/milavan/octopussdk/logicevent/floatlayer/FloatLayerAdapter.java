/*
 * Decides whether a "MaskLayer" config should be shown, using config, lifecycle and user-info
 * messages from three observable sources. init registers the adapter with each source that
 * EventManager can supply. update caches the newest message of each kind and reruns check. check
 * needs both a config and a lifecycle message, then applies the cp_code, city, applife and
 * enter_page rules in turn. Only when every rule passes does doCheck turn the config's items into
 * CarouselModel entries. Cached messages persist, so each new message is judged against the latest
 * of the other two.
 */
package com.milavan.octopussdk.logicevent.floatlayer;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.octopussdk.event.EventManager;
import com.milavan.octopussdk.event.config.ConfigAdapter;
import com.milavan.octopussdk.event.config.ConfigMessage;
import com.milavan.octopussdk.event.lifecycle.AppLifeCycleAdapter;
import com.milavan.octopussdk.event.lifecycle.LifeCycleMessage;
import com.milavan.octopussdk.event.userinfo.UserInfoAdapter;
import com.milavan.octopussdk.event.userinfo.UserInfoMessage;
import com.milavan.octopussdk.logicevent.AbsLogicAdapter;
import com.milavan.octopussdk.observer.IMessage;
import com.milavan.octopussdk.observer.Observable;
import com.milavan.octopussdk.uikit.carousel.CarouselModel;
import com.milavan.octopussdk.util.CollectionUtils;

import java.util.ArrayList;

/**
 * 浮层弹窗
 */
public class FloatLayerAdapter extends AbsLogicAdapter<IMessage> {

    /**
     * Latest config whose interact_ui type is "MaskLayer"; configs of any other type never replace
     * it.
     */
    private ConfigMessage mConfigMessage;
    private LifeCycleMessage mLifeCycleMessage;
    private UserInfoMessage mUserInfoMessage;

    public FloatLayerAdapter(Context context) {
        super(context);
    }

    /**
     * A source missing from EventManager is skipped, so its message kind never reaches update and
     * the matching field stays null.
     */
    @Override
    public void init() {
        Observable observable = EventManager.getInstance().getObservable(ConfigAdapter.class);
        if (null != observable) {
            observable.registerObserver(this);
        }

        Observable lifeCycleObservable = EventManager.getInstance().getObservable(AppLifeCycleAdapter.class);
        if (null != lifeCycleObservable) {
            lifeCycleObservable.registerObserver(this);
        }

        Observable userInfoObservable = EventManager.getInstance().getObservable(UserInfoAdapter.class);
        if (null != userInfoObservable) {
            userInfoObservable.registerObserver(this);
        }
    }

    @Override
    public void update(IMessage data) {
        if (null == data) {
            return;
        }

        if (data instanceof ConfigMessage) {
            ConfigMessage configMessage = (ConfigMessage) data;
            if (null == configMessage || null == configMessage.interact_ui || TextUtils.isEmpty(configMessage.interact_ui.type)) {
                return;
            }
            // Any other type returns without touching the cached config or rerunning check.
            if (!configMessage.interact_ui.type.equals("MaskLayer")) {
                return;
            }
            mConfigMessage = configMessage;
            check();
        } else if (data instanceof LifeCycleMessage) {
            mLifeCycleMessage = (LifeCycleMessage) data;
            check();
        } else if (data instanceof UserInfoMessage) {
            mUserInfoMessage = (UserInfoMessage) data;
            check();
        }
    }

    /**
     * Without a lifecycle message nothing is shown, even when the config has no applife or
     * enter_page rule.
     */
    private void check() {
        if (null == mConfigMessage || null == mLifeCycleMessage) {
            return;
        }

        if (null == mConfigMessage.rule) {
            return;
        }

        // An empty list or one containing "ALL" admits every user. Example: rule [A, B] and cpCode
        // "C" returns. If user info has not arrived or has no cpCode, the rule is passed rather
        // than failed.
        if (!CollectionUtils.isEmpty(mConfigMessage.rule.cp_code) && !mConfigMessage.rule.cp_code.contains("ALL")) {
            if (null != mUserInfoMessage && !TextUtils.isEmpty(mUserInfoMessage.cpCode)) {
                //包含有cp_code
                if (!mConfigMessage.rule.cp_code.contains(mUserInfoMessage.cpCode)) {
                    //没命中cp_code
                    return;
                }
            }
        }

        // Unlike cp_code, no "ALL" entry is recognised here. A non-empty city list must contain
        // the user's cityCode, unless that code is still unknown.
        if (!CollectionUtils.isEmpty(mConfigMessage.rule.city)) {
            if (null != mUserInfoMessage && !TextUtils.isEmpty(mUserInfoMessage.cityCode)) {
                if (!mConfigMessage.rule.city.contains(mUserInfoMessage.cityCode)) {
                    return;
                }
            }
        }

        // applife must equal the lifecycle status exactly; an empty applife accepts any status.
        if (!TextUtils.isEmpty(mConfigMessage.rule.applife)) {
            if (null == mLifeCycleMessage) {
                return;
            }
            if (!mConfigMessage.rule.applife.equals(mLifeCycleMessage.getStatus())) {
                return;
            }
        }

        // enter_page is compared with the lifecycle message's key, so a new page key arriving
        // through update can pass or fail this rule.
        if (!TextUtils.isEmpty(mConfigMessage.rule.enter_page)) {
            if (null == mLifeCycleMessage) {
                return;
            }
            if (!mConfigMessage.rule.enter_page.equals(mLifeCycleMessage.getKey())) {
                return;
            }
        }
        doCheck();
    }

    private void doCheck() {
        // check looked only at rule, so the content needed below is verified here.
        if (null == mConfigMessage || null == mConfigMessage.interact_ui || null == mConfigMessage.interact_ui.content) {
            return;
        }

        if (TextUtils.isEmpty(mConfigMessage.interact_ui.type)) {
            return;
        }

        String appearDuration = mConfigMessage.interact_ui.content.appear_duration;

        // A non-numeric appear_duration is caught and printed, so it never stops the item
        // conversion below.
        if (!TextUtils.isEmpty(appearDuration)) {
            try {
                int appearTime = Integer.parseInt(appearDuration);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        ArrayList<JSONObject> items = mConfigMessage.interact_ui.content.items;
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        ArrayList<CarouselModel> list = new ArrayList<>();
        // Each item gives one CarouselModel sharing the config's content_id. Absent keys stay
        // null, and an item without img_url is dropped, so three items with one blank image give
        // two models.
        for (JSONObject jsonObject : items) {
            String sub_id = null;
            if (jsonObject.containsKey("sub_id")) {
                sub_id = jsonObject.getString("sub_id");
            }

            String img_url = null;
            if (jsonObject.containsKey("img_url")) {
                img_url = jsonObject.getString("img_url");
            }

            String forward_url = null;
            if (jsonObject.containsKey("forward_url")) {
                forward_url = jsonObject.getString("forward_url");
            }

            if (TextUtils.isEmpty(img_url)) {
                continue;
            }
            CarouselModel carouselModel = new CarouselModel(mConfigMessage.content_id, sub_id, img_url, forward_url);
            list.add(carouselModel);
        }
        // TODO: 拿到了数据，发通知刷新弹窗数据
    }
}
