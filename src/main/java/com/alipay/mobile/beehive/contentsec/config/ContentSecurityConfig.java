/*
 * Holds content-security settings with built-in defaults and overwrites them from a JSON string
 * through parseConfig, which also pulls word lists from the config service. Each field is read
 * with its current value passed as the fallback, so keys missing from the JSON leave earlier
 * values in place. Interval values arrive in seconds and are stored in milliseconds after parsing.
 * After the scalar fields are set, each key in lexiconCloudKeys is looked up in ConfigService and
 * its comma-separated words are appended to lexiconWords. Any failure is logged and swallowed,
 * leaving whatever fields were already assigned.
 */
package com.alipay.mobile.beehive.contentsec.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.contentsec.utils.JSONUtils;
import com.alipay.mobile.beehive.contentsec.utils.LogUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class ContentSecurityConfig {

    // ----------------- 全局配置
    public boolean enableNative = true;
    /**
     * Seconds in the default and in the JSON; parseConfig multiplies it by 1000, so after a parse
     * it holds milliseconds (5 becomes 5000).
     */
    public int captureMinInterval = 5;
    /**
     * Same unit rule as captureMinInterval: 15 seconds by default, 15000 after parseConfig.
     */
    public int captureMaxInterval = 15;
    public boolean needReportMdap = true;
    public int maxReportTimes = 10;

    public int maxCpuPercent = 50;
    public int minMemSize = 80;

    public boolean enableLocalDetect = false;

    // ----------------- 聚合检测
    // 色情检测
    public boolean enablePornDetect = true;

    public boolean enableCloud = false;
    // illegal	鉴黄/黄暴识别
    public String labelName = "illegal";

    /**
     * Read from the JSON key probility_threshold, not from a key matching this field's name.
     */
    public float pornProbabilityThreshold = 0.8F;

    public String modelCloudKey = "xNN_Tinyapp_Video_Jianhuang";

    public String pornAppIdWhiteList = "";
    public String pornSourceWhiteList = "";
    public String pornDomainWhiteList = "";

    // ----------------- 词语检测
    public boolean enableOcr = false;

    // 配置的词库云key之间用;分隔，每个key对应的云配置内容是用,分隔的词
    public String lexiconCloudKeys = "";
    public String ocrAppIdWhiteList = "";
    public String ocrSourceWhiteList = "";
    public String ocrDomainWhiteList = "";

    /**
     * Filled only by parseConfig from the config-service entries named in lexiconCloudKeys; it is
     * only appended to, so entries accumulate across calls and duplicates are kept.
     */
    public List<String> lexiconWords = new LinkedList<>();

    /**
     * Applies one JSON config string over the current fields; null or empty input returns at once
     * and keeps every value.
     */
    public final void parseConfig(String configStr) {
        if (TextUtils.isEmpty(configStr)) {
            return;
        }
        try {
            // A top-level value that is not a JSON object throws on this cast; the catch below
            // logs it and all fields keep their prior values.
            JSONObject jsonObject = (JSONObject) JSONObject.parse(configStr);
            enableNative = JSONUtils.getBoolean(jsonObject, "enable_native", enableNative);
            captureMinInterval = JSONUtils.getInt(jsonObject, "capture_min_interval", captureMinInterval);
            captureMaxInterval = JSONUtils.getInt(jsonObject, "capture_max_interval", captureMaxInterval);
            needReportMdap = JSONUtils.getBoolean(jsonObject, "need_report_mdap", needReportMdap);
            maxReportTimes = JSONUtils.getInt(jsonObject, "max_report_times", maxReportTimes);

            maxCpuPercent = JSONUtils.getInt(jsonObject, "max_cpu_percent", maxCpuPercent);
            minMemSize = JSONUtils.getInt(jsonObject, "min_mem_size", minMemSize);
            enableLocalDetect = JSONUtils.getBoolean(jsonObject,
                    "enable_local_detect", enableLocalDetect);

            // Converts the second-based values read above into milliseconds; it also runs when a
            // key is absent, multiplying whatever value the field already held.
            captureMinInterval *= 1000;
            captureMaxInterval *= 1000;

            enablePornDetect = JSONUtils.getBoolean(jsonObject, "enable_porn_detect", enablePornDetect);
            enableCloud = JSONUtils.getBoolean(jsonObject, "enable_cloud", enableCloud);
            labelName = JSONUtils.getString(jsonObject, "label_name", labelName);

            pornProbabilityThreshold = JSONUtils.getFloat(jsonObject, "probility_threshold", pornProbabilityThreshold);
            modelCloudKey = JSONUtils.getString(jsonObject, "model_cloud_key", modelCloudKey);
            pornAppIdWhiteList = JSONUtils.getString(jsonObject, "appid_white_list", pornAppIdWhiteList);
            pornSourceWhiteList = JSONUtils.getString(jsonObject, "source_white_list", pornSourceWhiteList);
            pornDomainWhiteList = JSONUtils.getString(jsonObject, "domain_white_list", pornDomainWhiteList);

            enableOcr = JSONUtils.getBoolean(jsonObject, "enable_ocr", enableOcr);
            lexiconCloudKeys = JSONUtils.getString(jsonObject, "lexicon_cloud_keys", lexiconCloudKeys);
            ocrAppIdWhiteList = JSONUtils.getString(jsonObject, "ocr_appid_white_list", ocrAppIdWhiteList);
            ocrSourceWhiteList = JSONUtils.getString(jsonObject, "ocr_source_white_list", ocrSourceWhiteList);
            ocrDomainWhiteList = JSONUtils.getString(jsonObject, "ocr_domain_white_list", ocrDomainWhiteList);

            // Example: lexicon_cloud_keys "k1;;k2" splits into k1, an empty string (skipped below)
            // and k2; if k1 maps to "a,b" in ConfigService, a and b are appended to lexiconWords.
            if (!TextUtils.isEmpty(lexiconCloudKeys)) {
                String[] configKeyArr = lexiconCloudKeys.split(";");
                // The service is looked up only when lexicon keys exist; if it is null the word
                // list stays unchanged.
                ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance()
                        .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
                if (configKeyArr != null && configKeyArr.length > 0 && configService != null) {
                    for (String configKey : configKeyArr) {
                        if (!TextUtils.isEmpty(configKey)) {
                            String configContent = configService.getConfig(configKey);
                            if (!TextUtils.isEmpty(configContent)) {
                                LogUtils.logWarn("ContentSecurityConfig", "parseConfig, lexicon config=" + configContent);
                                // Words are kept exactly as split, including any surrounding
                                // spaces, with no de-duplication.
                                String[] words = configContent.split(",");
                                if (words != null && words.length > 0) {
                                    lexiconWords.addAll(Arrays.asList(words));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // Fields assigned before the failure keep their new values, later ones keep their old
            // values, and lexiconWords keeps any words already appended.
            LogUtils.logException("ContentSecurityConfig", t);
        }
    }

    /**
     * Lists every field except lexiconWords; the intervals appear in whatever unit they hold at
     * the time, and a failure while building the text yields an empty string.
     */
    @Override
    public String toString() {
        try {
            return "ContentSecurityConfig{" +
                "enableNative=" + enableNative +
                ", captureMinInterval=" + captureMinInterval +
                ", captureMaxInterval=" + captureMaxInterval +
                ", needReportMdap=" + needReportMdap +
                ", maxReportTimes=" + maxReportTimes +
                ", maxCpuPercent=" + maxCpuPercent +
                ", minMemSize=" + minMemSize +
                ", enableLocalDetect=" + enableLocalDetect +
                ", enablePornDetect=" + enablePornDetect +
                ", enableCloud=" + enableCloud +
                ", labelName='" + labelName + '\'' +
                ", pornProbabilityThreshold=" + pornProbabilityThreshold +
                ", modelCloudKey='" + modelCloudKey + '\'' +
                ", pornAppIdWhiteList='" + pornAppIdWhiteList + '\'' +
                ", pornSourceWhiteList='" + pornSourceWhiteList + '\'' +
                ", pornDomainWhiteList='" + pornDomainWhiteList + '\'' +
                ", enableOcr=" + enableOcr +
                ", lexiconCloudKeys='" + lexiconCloudKeys + '\'' +
                ", ocrAppIdWhiteList='" + ocrAppIdWhiteList + '\'' +
                ", ocrSourceWhiteList='" + ocrSourceWhiteList + '\'' +
                ", ocrDomainWhiteList='" + ocrDomainWhiteList + '\'' +
                '}';
        } catch (Throwable t) {
            LogUtils.logException("ContentSecurityConfig", t);
            return "";
        }
    }
}
