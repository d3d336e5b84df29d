/*
 * Gathers custom key-value stats into one map. commit uploads them to SLS and HunterTrack, while
 * commitSls uploads to SLS only, and both clear the map afterwards. Adding and committing do
 * nothing while DiagnoseSDK reports that diagnostics are closed.
 */
package com.milavan.wireless.divine.plugin;

import com.milavan.wireless.divine.sdk.DiagnoseSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * eventTime is set once at construction, so every commit from the same instance carries that
 * timestamp.
 */
public class StatPlugin extends BasePlugin {

    /**
     * Later adds with the same key overwrite earlier ones. The map is reused from one commit to
     * the next.
     */
    private Map statData = new HashMap();

    public StatPlugin addStat(String key, String value) {
        if (!DiagnoseSDK.isOpen()) {
            return this;
        }
        add(key, value);
        return this;
    }

    public StatPlugin addStatRow(Map value) {
        if (!DiagnoseSDK.isOpen()) {
            return this;
        }
        addRow(value);
        return this;
    }

    public void commit() {
        if (!DiagnoseSDK.isOpen()) {
            return;
        }
        upload(statData);
        // upload copies the entries into its own map first, so clearing here does not change what
        // was sent.
        statData.clear();
    }

    public void commitSls() {
        if (!DiagnoseSDK.isOpen()) {
            return;
        }
        uploadSls(statData);
        statData.clear();
    }

    private void add(String key, String value) {
        statData.put(key, value);
    }

    private void addRow(Map value) {
        statData.putAll(value);
    }

    /**
     * Only makes basicInfo public with a typed map; the content comes from BasePlugin unchanged.
     */
    @Override
    public Map<String, String> basicInfo() {
        Map<String, String> basicInfoMap = super.basicInfo();
        return basicInfoMap;
    }

    @Override
    String getPluginName() {
        return "STAT_PLUGIN";
    }
}
