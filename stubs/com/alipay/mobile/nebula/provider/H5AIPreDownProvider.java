package com.alipay.mobile.nebula.provider;

import java.util.Map;

/** Stand-in for the H5 container's AI pre-download recommendation provider. */
public interface H5AIPreDownProvider {
    AIRecommendInfo getLastAIRecommendInfo();

    boolean isInAIPredownList(String appId);

    class AIRecommendInfo {
        public String updateVersion;
        public long updateTime;
        public Map<String, AIAppModel> appInfos;
    }

    class AIAppModel {
        public boolean selected2Query;
        public boolean selected2Download;
    }
}
