/*
 * Builds and serves the diagnosis settings per business name, plus a map from app id to the
 * business name it auto-joins. syncConfig rebuilds them: it clears the settings, adds built-in
 * entries chosen by the upgrade type, then parses a JSON array from the default shared preferences
 * and adds one entry per element. setUpgradeType has to be called before syncConfig for built-in
 * entries to appear. The getters return null until a sync has filled the maps.
 */
package com.alipay.mobile.monitor.spider.diagnosis;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpiderDiagnosisConfig {

    public static final String SPIDER_DIAGNOSIS_CONFIG = "kFLSpiderDiagnoseConfig";

    /**
     * Keyed by business name; a ConcurrentHashMap, so lookups from other threads can run during a
     * sync.
     */
    private Map<String, DiagnosisInfo> diagnosisInfoMap;

    //key为appid, value为bizName
    private Map<String, String> autoJoinBizNames;

    /**
     * Null by default, in which case syncConfig adds no built-in entries at all.
     */
    private UpgradeType upgradeType;

    public static enum UpgradeType {
        /**
         * NEW adds the four homefeedsType entries; UPGRADE adds none of them; both then add the
         * alu_LoginToFinish entry.
         */
        NEW(0), UPGRADE(1);
        int value;

        private UpgradeType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }

    }


    private static class Singleton {
        private static SpiderDiagnosisConfig instance = new SpiderDiagnosisConfig();
    }

    private SpiderDiagnosisConfig() {
    }

    public static SpiderDiagnosisConfig getInstance() {
        return Singleton.instance;
    }

    public void syncConfig(Context context) {
        if (context == null) {
            LoggerFactory.getTraceLogger().error("SpiderDiagnosisConfig", "sync config fail, context is null");
            return;
        }
        try {
            // The map is replaced when absent or empty and cleared otherwise, so a resync starts
            // with no entries from the previous one.
            if (diagnosisInfoMap == null || diagnosisInfoMap.isEmpty()) {
                diagnosisInfoMap = new ConcurrentHashMap<>();
            }else {
                diagnosisInfoMap.clear();
            }
            if (upgradeType != null) {
                switch (upgradeType) {
                    case NEW:
                        DiagnosisInfo diagnosisInfo = new DiagnosisInfo();
                        diagnosisInfo.setBizName("homefeedsType_Rpc_NEW");
                        // Splitting a string with no comma gives a one-element array, here just
                        // timeStamp, a type for which DiagnosisFactory.obtainDiagnosis returns
                        // null.
                        diagnosisInfo.setOverallDiagnosis("timeStamp".split(","));
                        diagnosisInfoMap.put(diagnosisInfo.getBizName(), diagnosisInfo);

                        DiagnosisInfo diagnosisInfo1 = new DiagnosisInfo();
                        diagnosisInfo1.setBizName("homefeedsType_notify_NEW");
                        diagnosisInfo1.setOverallDiagnosis("timeStamp".split(","));
                        diagnosisInfoMap.put(diagnosisInfo1.getBizName(), diagnosisInfo1);

                        DiagnosisInfo diagnosisInfo2 = new DiagnosisInfo();
                        diagnosisInfo2.setBizName("homefeedsType_Rpc");
                        diagnosisInfo2.setOverallDiagnosis("timeStamp".split(","));
                        diagnosisInfoMap.put(diagnosisInfo2.getBizName(), diagnosisInfo2);

                        DiagnosisInfo diagnosisInfo3 = new DiagnosisInfo();
                        diagnosisInfo3.setBizName("homefeedsType_notify");
                        diagnosisInfo3.setOverallDiagnosis("timeStamp".split(","));
                        diagnosisInfoMap.put(diagnosisInfo3.getBizName(), diagnosisInfo3);
                        break;
                    case UPGRADE:
                        break;
                }

                // Added for either upgrade type, but only when one was set; the string splits into
                // three types: timeStamp, mainTask and subTask.
                DiagnosisInfo diagnosisInfo4 = new DiagnosisInfo();
                diagnosisInfo4.setBizName("alu_LoginToFinish");
                diagnosisInfo4.setOverallDiagnosis("timeStamp,mainTask,subTask".split(","));
                diagnosisInfoMap.put(diagnosisInfo4.getBizName(), diagnosisInfo4);
            }

            // A missing key yields the empty default, which takes the error-logging branch below
            // and leaves only the built-in entries.
            String json = PreferenceManager.getDefaultSharedPreferences(context).getString(SPIDER_DIAGNOSIS_CONFIG, "");
            if (!TextUtils.isEmpty(json)) {
                JSONArray config = new JSONArray(json);
                int size = config.length();
                // Rebuilt only when a stored config exists, so without stored JSON the app-id map
                // keeps what the previous sync put there.
                if (autoJoinBizNames == null || autoJoinBizNames.isEmpty()) {
                    autoJoinBizNames = new ConcurrentHashMap<>();
                }else {
                    autoJoinBizNames.clear();
                }

                for (int i = 0; i < size; i++) {
                    DiagnosisInfo diagnosisInfo = new DiagnosisInfo();

                    // Each element has to be a JSON object; any other value makes the cast throw,
                    // which ends the loop in the outer catch with the earlier elements already
                    // added.
                    JSONObject object = (JSONObject) config.get(i);
                    String autoJoinAppId = object.optString("autoJoinAppId");
                    diagnosisInfo.setAutoJoinAppId(autoJoinAppId);

                    // optString turns a missing bizName into an empty string, and that string is
                    // still used as the map key below.
                    String bizName = object.optString("bizName");
                    diagnosisInfo.setBizName(bizName);

                    // Only elements with an app id join the lookup; a later element with the same
                    // app id replaces the earlier business name.
                    if (!TextUtils.isEmpty(autoJoinAppId)) {
                        autoJoinBizNames.put(autoJoinAppId, bizName);
                    }

                    String overallDiagnosis = object.optString("overallDiagnosis");
                    if (!TextUtils.isEmpty(overallDiagnosis)) {
                        diagnosisInfo.setOverallDiagnosis(overallDiagnosis.split(","));
                    }

                    // Sections are optional; with none, the entry's section map stays null.
                    JSONArray sectionList = object.optJSONArray("sectionList");
                    if (sectionList != null && sectionList.length() > 0) {
                        int sectionLen = sectionList.length();
                        Map<String, DiagnosisInfo.Section> sectionMap = new HashMap<>(sectionLen);
                        for (int j = 0; j < sectionLen; j++) {
                            DiagnosisInfo.Section section = new DiagnosisInfo.Section();

                            JSONObject sectionObj = (JSONObject) sectionList.get(j);
                            String sectionName = sectionObj.optString("sectionName");
                            section.setSectionName(sectionName);

                            String sectionDiagnosis = sectionObj.optString("sectionDiagnosis");
                            if (!TextUtils.isEmpty(sectionDiagnosis)) {
                                section.setSectionDiagnosis(sectionDiagnosis.split(","));
                            }
                            // With duplicate section names, the last section wins.
                            sectionMap.put(sectionName, section);
                        }
                        diagnosisInfo.setSectionMap(sectionMap);
                    }
                    // Put after the built-in entries, so a stored entry with the same business
                    // name replaces the built-in one.
                    diagnosisInfoMap.put(bizName, diagnosisInfo);
                }
            }else {
                LoggerFactory.getTraceLogger().error("SpiderDiagnosisConfig", "sync config fail, config in sp is null");
            }
        } catch (Throwable e) {
            // Any parsing failure is logged and keeps whatever was added before it.
            LoggerFactory.getTraceLogger().error("SpiderDiagnosisConfig", "sync config fail", e);
        }
    }

    public DiagnosisInfo getDiagnosisInfoByBizName(String bizName) {
        // Returns null both before the first sync and for an unknown business name.
        if (diagnosisInfoMap == null || diagnosisInfoMap.isEmpty()) {
            return null;
        }
        return diagnosisInfoMap.get(bizName);
    }

    public void setUpgradeType(UpgradeType upgradeType) {
        this.upgradeType = upgradeType;
    }

    public String getAutoJoinBizNameByAppId(String appId) {
        if (autoJoinBizNames == null || autoJoinBizNames.isEmpty()) {
            return null;
        }
        return autoJoinBizNames.get(appId);
    }
}
