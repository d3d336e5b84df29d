package com.milavan.octopussdk;

import android.app.Application;
import android.text.TextUtils;

import com.milavan.octopussdk.data.OrangeConstant;
import com.milavan.octopussdk.data.SharedPreferencesHelper;
import com.milavan.octopussdk.event.EventManager;
import com.milavan.octopussdk.event.config.ConfigAdapter;
import com.milavan.octopussdk.logicevent.LogicEventManager;

/**
 * Entry of the operations-rule SDK: holds the host's hooks, builds the event adapters (input side)
 * and the logic adapters that observe them, then loads the rules.
 */
public class Octopus {

    private static volatile Octopus instance;

    private Application mContext;
    private OctopusConfig mConfig;

    private Octopus() {
    }

    public static Octopus getInstance() {
        if (instance == null) {
            synchronized (Octopus.class) {
                if (instance == null) {
                    instance = new Octopus();
                }
            }
        }
        return instance;
    }

    public void init(Application application, OctopusConfig config) {
        mContext = application;
        mConfig = config;
        // Event adapters first: the logic adapters register themselves on them in their init.
        EventManager.getInstance().init(application);
        LogicEventManager.getInstance().init(application);
        // Loads the bundled and cached rules and sends them to the observers.
        EventManager.getInstance().initAdapter();
    }

    /**
     * New rule content for a config group (static or dynamic rules): cached for the next start and
     * sent to the observers now.
     */
    public void setConfigData(String group, String content) {
        if (mContext == null || TextUtils.isEmpty(group)) {
            return;
        }
        new SharedPreferencesHelper(mContext).put(group, content);
        ConfigAdapter adapter = EventManager.getInstance().getObservable(ConfigAdapter.class);
        if (adapter == null) {
            return;
        }
        if (OrangeConstant.NAME_OCTOPUS_STATIC_RULE.equals(group)) {
            adapter.setStaticConfig(content);
        } else if (OrangeConstant.NAME_OCTOPUS_DYNAMIC_RULE.equals(group)) {
            adapter.setDynamicConfig(content);
        }
    }

    public Application getContext() {
        return mContext;
    }

    public INavigator getNavigator() {
        return mConfig == null ? null : mConfig.getNavigator();
    }

    public IOctopusLog getOctopusLog() {
        return mConfig == null ? null : mConfig.getOctopusLog();
    }

    public IMtop getIMtop() {
        return mConfig == null ? null : mConfig.getIMtop();
    }
}
