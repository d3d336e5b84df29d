/*
 * Holds the diagnosis settings for one business name: an optional app id that auto-joins it, a
 * list of overall diagnosis type names, and named sections that each carry their own type names.
 * SpiderDiagnosisConfig fills these from built-in entries and from the stored JSON config.
 */
package com.alipay.mobile.monitor.spider.diagnosis;

import java.util.Map;

public class DiagnosisInfo {
    // "appid"
    private String autoJoinAppId;
    // "biz name", unique
    private String bizName;
    // overall diagnosis types
    private String[] overallDiagnosis;

    /**
     * Keyed by section name; it stays null when the config gives no sections.
     */
    private Map<String,Section> sectionMap;

    public String getAutoJoinAppId() {
        return autoJoinAppId;
    }

    public void setAutoJoinAppId(String autoJoinAppId) {
        this.autoJoinAppId = autoJoinAppId;
    }

    public String getBizName() {
        return bizName;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    /**
     * Null unless set; built-in entries always set it, while config entries set it only when their
     * string is non-empty.
     */
    public String[] getOverallDiagnosis() {
        return overallDiagnosis;
    }

    public void setOverallDiagnosis(String[] overallDiagnosis) {
        this.overallDiagnosis = overallDiagnosis;
    }

    public void setSectionMap(Map<String, Section> sectionMap) {
        this.sectionMap = sectionMap;
    }

    public Map<String, Section> getSectionMap() {
        return sectionMap;
    }

    /**
     * One named section with its own diagnosis type names, split from a comma-separated config
     * string; those names stay null when that string is empty.
     */
    public static class Section {
        // "section name", unique
        private String sectionName;
        private String[] sectionDiagnosis;

        public String getSectionName() {
            return sectionName;
        }

        public void setSectionName(String sectionName) {
            this.sectionName = sectionName;
        }

        public String[] getSectionDiagnosis() {
            return sectionDiagnosis;
        }

        public void setSectionDiagnosis(String[] sectionDiagnosis) {
            this.sectionDiagnosis = sectionDiagnosis;
        }
    }
}
