/*
 * Fetches remote routing configuration and reads config-center groups, and can both poll on a
 * timer and push per-group changes to listeners. run() hands the stored cache flag, extra params
 * and user-agent params to RemoteRouterManager, so the setters must be called before a fetch to
 * affect it. The getters look a group up under the "config-center" handle and treat its page_url
 * as the payload, either as raw text or as a JSON object. Observers added by group get the current
 * value at once, but change notifications only arrive after startRealTimeUpdate has registered the
 * ConfigCenter listener.
 */
package com.milavan.operate;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.sdk.router.RemoteRouterManager;
import com.milavan.wireless.common.service.Action;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DmopConfigurer {

    /**
     * Group name to its listeners; removeObserverByCallBackId drops a group once its set becomes
     * empty.
     */
    private Map<String, Set<ConfigUpdateListener>> mListenerMap;

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * first calls getInstance; the polling runnable runs on that thread.
     */
    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * Set while a polling loop is scheduled, so startRealTimeUpdate cannot start a second loop.
     */
    private boolean isLoopRunning;
    private Map<String,String> mExtraParams;
    private Map<String,String> mUserAgentParams;
    /**
     * Pushed into RemoteRouterManager at the start of every run(), so a change takes effect on the
     * next fetch.
     */
    private boolean useCache;
    private DmopConfigurer() {
        mListenerMap = new HashMap<>();
        mHandler = new Handler();
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialisation makes that creation happen once.
     */
    private static class SingleInstance {
        private static DmopConfigurer sInstance = new DmopConfigurer();
    }

    public static DmopConfigurer getInstance() {
        return SingleInstance.sInstance;
    }

    /**
     * start real time update configuration
     *
     * @param updateFrequency interval in seconds, such as 30
     */
    public void startRealTimeUpdate(final Context context, final long updateFrequency) {
        // A zero or negative interval does nothing, and so does a call while a loop is already
        // running.
        if (updateFrequency > 0 && !isLoopRunning) {
            registerConfigUpdateListener();

            // Seconds are converted to the milliseconds postDelayed expects, e.g. 30 becomes
            // 30000.
            final long finalUpdateFrequency = updateFrequency * 1000;
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    // Each tick fetches with no listener and then reposts itself; the post below
                    // makes the first fetch happen without waiting one interval.
                    DmopConfigurer.this.run(context, null);
                    mHandler.postDelayed(this, finalUpdateFrequency);
                }
            };
            mHandler.post(mRunnable);
            isLoopRunning = true;
        }
    }


    /**
     * stop real time update configuration
     */
    public void stopRealTimeUpdate() {
        // Clearing the flag lets a later startRealTimeUpdate build a new runnable and register the
        // ConfigCenter listener again.
        mHandler.removeCallbacks(mRunnable);
        isLoopRunning = false;
    }

    /**
     * fetch the latest configuration
     */
    public void run(Context application, final FetchRemoteListener listener) {
        try {

            // The cache flag is applied before fetchRemote, so this fetch already uses the current
            // value.
            RemoteRouterManager.getInstance().setUseCache(useCache);
            RemoteRouterManager.getInstance().fetchRemote(application, new Action<Boolean>() {
                @Override
                public void onAction(Boolean aBoolean) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }

                @Override
                public void onFail(String code, String message) {
                    if (listener != null) {
                        // The remote code and message are dropped; the listener always receives
                        // the fixed code "-888" with this fixed message.
                        listener.onFail("-888", "初始化失败");
                    }
                }
            },mExtraParams,mUserAgentParams);
        } catch (Exception e) {
            // A synchronous exception is only printed, so in that case the listener is never
            // called.
            e.printStackTrace();
        }
    }


    /**
     * get configuration which is related with groupName & key, default is defaultValue
     *
     * @return the value stored under key
     */
    public String getConfigByGroupName(Context context, String groupName, String key, String defaultValue) {
        String result = defaultValue;
        try {
            // The group is always looked up under the fixed handle "config-center".
            ConfigModel model = ConfigCenter.getConfigByHandleNameAndKey(context,"config-center",groupName);
            if (model != null && !TextUtils.isEmpty(model.getPage_url())) {
                JSONObject configrationJson = JSONObject.parseObject(model.getPage_url());
                // If page_url is {"a":"1"}, key "a" returns "1"; a missing key returns
                // defaultValue, and malformed JSON throws into the catch, which also yields
                // defaultValue.
                if (configrationJson != null && configrationJson.containsKey(key)) {
                    return configrationJson.getString(key);
                }
            }
        } catch (Exception e) {
            result = defaultValue;
        }
        return result;
    }

    /**
     * get all configuration which is related with groupName, default is defaultValue
     */
    public String getConfigByGroupName(Context context,String groupName, String defaultValue) {
        String result = defaultValue;
        try {
            ConfigModel model = ConfigCenter.getConfigByHandleNameAndKey(context,"config-center", groupName);
            if (model != null && !TextUtils.isEmpty(model.getPage_url())) {
                // The raw page_url text is returned unparsed; a null or empty value falls through
                // to defaultValue.
                return model.getPage_url();
            }
        } catch (Exception e) {
            result = defaultValue;
        }
        return result;
    }

    /**
     * get all configuration
     */
    public Map<String, ConfigModel> getAllConfiguration(Context context) {
        return ConfigCenter.getAllConfiguration(context);
    }

    /**
     * 监听指定GroupName的更新
     */
    public int addObserverByGroupName(Context context, String groupName, ConfigUpdateListener updateListener) {
        if (TextUtils.isEmpty(groupName) || updateListener == null) {
            return -1;
        }

        // The listener is called with the current value before it is stored (null when the group
        // is absent); if this call throws, the listener is never registered.
        updateListener.onGroupConfigUpdate(getConfigByGroupName(context, groupName, null));
        Set<ConfigUpdateListener> set = mListenerMap.get(groupName);
        if (set == null) {
            set = new HashSet<>();
            mListenerMap.put(groupName, set);
        }
        set.add(updateListener);
        // The hashCode serves as the callback id, so a listener added to several groups has one
        // id, and removing by that id removes it from every group.
        return updateListener.hashCode();
    }

    public void removeObserverByCallBackId(int callBackId) {
        // Removal goes through the iterators so entries can be deleted mid-loop without a
        // ConcurrentModificationException.
        Iterator<String> groups = mListenerMap.keySet().iterator();
        while (groups.hasNext()) {
            String groupName = groups.next();
            Set<ConfigUpdateListener> set = mListenerMap.get(groupName);
            Iterator<ConfigUpdateListener> listeners = set.iterator();
            while (listeners.hasNext()) {
                ConfigUpdateListener listener = listeners.next();
                if (listener.hashCode()==callBackId){
                    listeners.remove();
                }
            }
            if(set.isEmpty()){
                groups.remove();
            }
        }
    }

    /**
     * 删除监听
     */
    public void removeObserverByGroupName(String groupName) {
        // Drops every listener of the group at once, whatever ids they were given.
        mListenerMap.remove(groupName);
    }

    /**
     * 设置额外的配置
     */
    public DmopConfigurer setExtraParams(Map<String,String> extraParams) {
        mExtraParams = extraParams;
        // Returns the singleton so setters can be chained.
        return getInstance();
    }
    /**
     * 设置 每个cpcode的UserAgent的匹配规则
     */
    public DmopConfigurer setUserAgentParams(Map<String,String> userAgentParams) {
        mUserAgentParams = userAgentParams;
        return getInstance();
    }


    /**
     * 设置 cpCode 列表
     */
    public DmopConfigurer setCpCodeList(List<String> cpCodeList) {
        // The list is not stored here; it goes straight to RemoteRouterManager.
        RemoteRouterManager.getInstance().setCpCodeList(cpCodeList);
        return getInstance();
    }


    /**
     * 注册ConfigCenter监听
     */
    private void registerConfigUpdateListener() {
        ConfigCenter.registerRemoteConfigUpdateListener(new ConfigCenter.RemoteConfigUpdateListener() {
            @Override
            public void onRemoteConfigUpdate(Map<String, ConfigModel> newMap, Map<String, ConfigModel> oldMap) {
                Iterator<Map.Entry<String, Set<ConfigUpdateListener>>> iterator = mListenerMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Set<ConfigUpdateListener>> next = iterator.next();
                    String groupName = next.getKey();
                    String oldConfigUrl = getPageUrl(oldMap, groupName);
                    String newConfigUrl = getPageUrl(newMap, groupName);
                    // TextUtils.equals treats two nulls as equal, so a group absent from both maps
                    // raises nothing, while a group that was removed notifies its listeners with
                    // null.
                    if (!TextUtils.equals(oldConfigUrl, newConfigUrl)) {
                        Set<ConfigUpdateListener> updateListeners = next.getValue();
                        Iterator<ConfigUpdateListener> listeners = updateListeners.iterator();
                        while (listeners.hasNext()) {
                            ConfigUpdateListener listener = listeners.next();
                            listener.onGroupConfigUpdate(newConfigUrl);
                        }
                    }
                }
            }

            @Override
            public void onRemoteBatchConfigUpdate() {

            }
        });
    }

    /**
     * Returns null when the map is null, the group is missing, or its model is null.
     */
    private String getPageUrl(Map<String, ConfigModel> configModelMap, String groupName) {
        ConfigModel configModel = null;
        if (configModelMap != null) {
            configModel = configModelMap.get(groupName);
        }
        return configModel != null ? configModel.getPage_url() : null;
    }

    /**
     * configuration update for GroupName
     */
    public interface ConfigUpdateListener {
        /**
         * configuration fetch successfully
         *
         * @param newValue it can be null.
         */
        void onGroupConfigUpdate(String newValue);
    }

    /**
     * fetch configuration result listener
     */
    public interface FetchRemoteListener {
        /**
         * configuration fetches successfully.
         */
        void onSuccess();

        /**
         * @param code error code
         * @param msg  error info
         */
        void onFail(String code, String msg);
    }


    /**
     * Read only by run(), so a change applies on the next fetch and not to one already started.
     */
    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }
}
