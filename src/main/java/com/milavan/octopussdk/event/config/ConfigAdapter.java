/*
 * Loads rules at startup and publishes them to observers as messages. init first parses a bundled
 * raw rule file into a base list. It then replays the last cached static and dynamic rules from
 * the shared preferences file. Static rules go out as one ConfigMessage per known slot:
 * home_banner, yunhu_banner and home_float. Dynamic rules are parsed, merged with the base list
 * and published together as a single RichConfigMessage. Each publish sets the observable's
 * message, notifies observers, and reports a ConfigLoaded hit when the SDK has a logger.
 */
package com.milavan.octopussdk.event.config;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.octopussdk.IOctopusLog;
import com.milavan.octopussdk.Octopus;
import com.milavan.octopussdk.R;
import com.milavan.octopussdk.data.OrangeConstant;
import com.milavan.octopussdk.data.SharedPreferencesHelper;
import com.milavan.octopussdk.data.SpModel;
import com.milavan.octopussdk.event.AbsAdapter;
import com.milavan.octopussdk.util.CollectionUtils;
import com.milavan.octopussdk.util.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * 配置
 * </pre>
 */

public class ConfigAdapter extends AbsAdapter {
    // 聚合配置的消息List，用于配置分发
    private List<ConfigMessage> mConfigMessageList;

    public ConfigAdapter(Context context) {
        super(context);
        // Holds the bundled base rules, which every dynamic publish appends after its own rules.
        mConfigMessageList = new ArrayList<>();
    }

    @Override
    public void init() {
        initRule();
    }

    /**
     * Order matters: the bundled rules must fill the base list before the cached dynamic rules are
     * merged onto it in setDynamicConfig.
     */
    private void initRule() {
        // 本地兜底规则
        try {
            String ruleContent = FileUtils.readRaw(mContext, R.raw.octopus_local_dynamic_rule);
            setLocalConfig(ruleContent);
        } catch (Exception e) {
            // If reading or parsing the bundled file fails, the error is logged and loading
            // continues with whatever the base list already holds.
            e.printStackTrace();
        }

        // 获取上次缓存静态规则
        SharedPreferencesHelper sharedPreferencesHelper = null;
        try {
            // Declared outside the try so the dynamic step below can reuse the same helper.
            sharedPreferencesHelper = new SharedPreferencesHelper(mContext);
            SpModel value = sharedPreferencesHelper.get(OrangeConstant.NAME_OCTOPUS_STATIC_RULE);
            if (value != null) {
                setStaticConfig(value.value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A cached static rule that fails to parse wipes the whole preferences file, including
            // the cached dynamic rule and every counter.
            sharedPreferencesHelper.clear();
        }

        try {
            // 获取上次缓存动态规则
            SpModel dynamicRule = sharedPreferencesHelper.get(OrangeConstant.NAME_OCTOPUS_DYNAMIC_RULE);
            if (dynamicRule != null) {
                setDynamicConfig(dynamicRule.value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sharedPreferencesHelper.clear();
        }


    }

    public void setLocalConfig(String config) {
        // Replaces the base list rather than appending to it. The text must be a JSON object with
        // a configs array. Items that fail to bind to ConfigMessage are skipped one at a time, but
        // malformed top-level JSON throws to the caller.
        mConfigMessageList.clear();
        if (!TextUtils.isEmpty(config)) {
            JSONObject jsonObject = JSON.parseObject(config);
            if (jsonObject.containsKey("configs")) {
                JSONArray jsonArray = jsonObject.getJSONArray("configs");
                if (jsonArray != null && jsonArray.size() > 0) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        try {
                            ConfigMessage message = jsonArray.getObject(i, ConfigMessage.class);
                            if (message != null) {
                                mConfigMessageList.add(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public void setDynamicConfig(String config) {
        // Built fresh on each call, so the base list itself is never altered by a dynamic update.
        List<ConfigMessage> configMessageList = new ArrayList<>();
        if (!TextUtils.isEmpty(config)) {
            JSONObject jsonObject = JSON.parseObject(config);
            if (jsonObject.containsKey("configs")) {
                JSONArray jsonArray = jsonObject.getJSONArray("configs");
                if (jsonArray != null && jsonArray.size() > 0) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        try {
                            ConfigMessage message = jsonArray.getObject(i, ConfigMessage.class);
                            if (message != null) {
                                configMessageList.add(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // 合并本地规则和动态规则
        if (!CollectionUtils.isEmpty(mConfigMessageList)) {
            // Dynamic rules come first and bundled ones after; for example, two dynamic and three
            // bundled give a five-item list in that order.
            configMessageList.addAll(mConfigMessageList);
        }
        // Runs even when config is empty, in which case only the bundled rules are published.
        doDynamicConfig(configMessageList);
    }

    private void doDynamicConfig(List<ConfigMessage> configMessages) {
        // Nothing is published or logged when both the dynamic and the bundled lists are empty.
        if (!CollectionUtils.isEmpty(configMessages)) {
            // The whole list travels in one message, so observers receive every rule in a single
            // notification.
            RichConfigMessage message = new RichConfigMessage(configMessages);
            setMessage(message);
            notifyObserver();
            // 配置规则加载完成日志
            IOctopusLog octopusLog = Octopus.getInstance().getOctopusLog();
            if (octopusLog != null) {
                // This list-level hit carries no params; the per-slot static hits add the
                // content_id.
                octopusLog.hit("CNOctopus", "Octous-Content-ConfigLoaded", null);
            }
        }

    }

    public void setStaticConfig(String config) {
        // Only the three keys below are read, and any other top-level key is ignored. Each slot is
        // parsed and published inside its own try, so one bad slot does not stop the others.
        if (!TextUtils.isEmpty(config)) {
            // 初始化内存缓存
            JSONObject jsonObject = JSON.parseObject(config);
            // home_banner
            if (jsonObject.containsKey("home_banner")) {
                try {
                    ConfigMessage homeBanner = jsonObject.getObject("home_banner", ConfigMessage.class);
                    setMessage(homeBanner);
                    notifyObserver();
                    // 配置规则加载完成日志
                    IOctopusLog octopusLog = Octopus.getInstance().getOctopusLog();
                    // Logged only when a logger exists and the slot has a non-empty content_id.
                    if (octopusLog != null && homeBanner != null && !TextUtils.isEmpty(homeBanner.content_id)) {
                        Map<String, String> params = new HashMap<>();
                        params.put("content_id", homeBanner.content_id);
                        octopusLog.hit("CNOctopus", "Octous-Content-ConfigLoaded", params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // yunhu_banner
            if (jsonObject.containsKey("yunhu_banner")) {
                try {
                    ConfigMessage homeBanner = jsonObject.getObject("yunhu_banner", ConfigMessage.class);
                    // The type is overwritten with the slot name whatever the JSON says;
                    // home_banner and home_float keep their parsed type.
                    homeBanner.type = "yunhu_banner";
                    setMessage(homeBanner);
                    notifyObserver();
                    // 配置规则加载完成日志
                    IOctopusLog octopusLog = Octopus.getInstance().getOctopusLog();
                    if (octopusLog != null && homeBanner != null && !TextUtils.isEmpty(homeBanner.content_id)) {
                        Map<String, String> params = new HashMap<>();
                        params.put("content_id", homeBanner.content_id);
                        octopusLog.hit("CNOctopus", "Octous-Content-ConfigLoaded", params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // home_float
            if (jsonObject.containsKey("home_float")) {
                try {
                    ConfigMessage homeBanner = jsonObject.getObject("home_float", ConfigMessage.class);
                    // The local is named homeBanner but holds the home_float slot, published the
                    // same way as the first slot.
                    setMessage(homeBanner);
                    notifyObserver();
                    // 配置规则加载完成日志
                    IOctopusLog octopusLog = Octopus.getInstance().getOctopusLog();
                    if (octopusLog != null && homeBanner != null && !TextUtils.isEmpty(homeBanner.content_id)) {
                        Map<String, String> params = new HashMap<>();
                        params.put("content_id", homeBanner.content_id);
                        octopusLog.hit("CNOctopus", "Octous-Content-ConfigLoaded", params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    } // setStaticConfig

}
