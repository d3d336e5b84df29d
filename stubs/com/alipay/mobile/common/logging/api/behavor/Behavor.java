package com.alipay.mobile.common.logging.api.behavor;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the mPaaS log library's behaviour record: the fields a tracker fills in before the
 * record goes to the behaviour log. Builder is the handle trackers keep.
 */
public class Behavor {
    private String behaviourPro;
    private String userCaseID;
    private String pageId;
    private String param1;
    private String param2;
    private String param3;
    private String renderBizType;
    private String seedID;
    private String abTestInfo;
    private int loggerLevel;
    private final Map<String, String> extParams = new HashMap<>();
    private final Map<String, String> extParams5 = new HashMap<>();

    public void setBehaviourPro(String behaviourPro) {
        this.behaviourPro = behaviourPro;
    }

    public void setUserCaseID(String userCaseID) {
        this.userCaseID = userCaseID;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public void setRenderBizType(String renderBizType) {
        this.renderBizType = renderBizType;
    }

    public void setAbTestInfo(String abTestInfo) {
        this.abTestInfo = abTestInfo;
    }

    public void setSeedID(String seedID) {
        this.seedID = seedID;
    }

    public void setLoggerLevel(int loggerLevel) {
        this.loggerLevel = loggerLevel;
    }

    public void addExtParam(String key, String value) {
        extParams.put(key, value);
    }

    public void addExtParam5(String key, String value) {
        extParams5.put(key, value);
    }

    public Map<String, String> getExtParams() {
        return extParams;
    }

    /** The handle trackers keep for building records. */
    public static class Builder {
        public Behavor build() {
            return new Behavor();
        }
    }
}
