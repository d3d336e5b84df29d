package com.alipay.mobile.h5container.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the H5PageData of the outside H5 container SDK (its page engine is a host not in this
 * project): the figures and facts one page gathers for its logs, with only the members its callers use.
 */
public class H5PageData {
    /** How the last page's web kernel was started, and when. */
    public static int sCreateScene;
    public static long sCreateTimestamp;
    public static boolean sUseUCParallelInit;
    public static String ucIntegrationModel = "";

    private final Map<String, String> extras = new HashMap<>();
    private String appId;
    private String appVersion;
    private String pageUrl;
    private String referUrl;
    private String pageToken = String.valueOf(System.nanoTime());
    private String h5Token;
    private String errorMsg;
    private String resPkgInfo;
    private String cubeRenderType;
    private String webViewType;
    private int multiProcessMode;
    private boolean nebulaX;
    private long start;
    private long create;
    private int createScene;
    private final StringBuilder jsApiPerExtra = new StringBuilder();

    public static void setInitScenario(long timestamp, int scene) {
        sCreateTimestamp = timestamp;
        sCreateScene = scene;
    }

    public void setCreate(long create, int scene) {
        this.create = create;
        this.createScene = scene;
    }

    public void onPageStarted(String url) {
        this.pageUrl = url;
        this.start = System.currentTimeMillis();
    }

    public long getStart() {
        return start;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setReferUrl(String referUrl) {
        this.referUrl = referUrl;
    }

    public String getPageToken() {
        return pageToken;
    }

    public String getH5Token() {
        return h5Token;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setResPkgInfo(String resPkgInfo) {
        this.resPkgInfo = resPkgInfo;
    }

    public void setCubeRenderType(String cubeRenderType) {
        this.cubeRenderType = cubeRenderType;
    }

    public String getWebViewType() {
        return webViewType;
    }

    public int getMultiProcessMode() {
        return multiProcessMode;
    }

    public void setNebulaX(boolean nebulaX) {
        this.nebulaX = nebulaX;
    }

    public void putStringExtra(String key, String value) {
        extras.put(key, value);
    }

    public void appendJsApiPerExtra(String extra) {
        jsApiPerExtra.append(extra);
    }

    @Override
    public String toString() {
        return "H5PageData{appId=" + appId + ", pageUrl=" + pageUrl + ", referUrl=" + referUrl
                + ", createScene=" + createScene + ", create=" + create + ", extras=" + extras + "}";
    }
}
