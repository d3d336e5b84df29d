/*
 * Builds analytics records for page views, clicks and custom events and passes them to the shared
 * Tracker. The overloads that take an Activity, page name or event name wrap their arguments in a
 * node and delegate to the node overloads. Those node overloads merge in a freshly built map of
 * user, app, OS, device and terminal fields before forwarding. That common map is read from
 * CNHBridConfig, MiniConfig and SystemUtil on every call, so config changes show up in the next
 * record.
 */
package com.milavan.ut;

import android.app.Activity;
import android.text.TextUtils;

import com.milavan.config.CNHBridConfig;
import com.milavan.minisdk.MiniConfig;
import com.milavan.wireless.divine.plugin.util.SystemUtil;
import com.milavan.wireless.sdk.tracker.IGlobalParams;
import com.milavan.wireless.sdk.tracker.TrackConfig;
import com.milavan.wireless.sdk.tracker.Tracker;
import com.milavan.wireless.sdk.tracker.node.NodeClick;
import com.milavan.wireless.sdk.tracker.node.NodeEvent;
import com.milavan.wireless.sdk.tracker.node.NodePage;
import com.ta.utdid2.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

public class TrackerSdk {
    private static final String DP_TRACKER_CP_USERID = "dp_cp_userId";
    private static final String DP_TRACKER_CP_USERNAME = "dp_cp_userName";

    private static final String DP_TRACKER_CN_USERID = "dp_cn_userId";

    private static final String DP_TRACKER_APPENV = "dp_bgx_appEnv";
    private static final String DP_TRACKER_APPKEY = "dp_bgx_appkey";
    private static final String DP_TRACKER_APPVERSION = "dp_bgx_appVersion";
    private static final String DP_TRACKER_APPNAME = "dp_bgx_appName";
    private static final String DP_TRACKER_APPCHANNEL = "dp_bgx_appChannel";
    private static final String DP_TRACKER_SDKVERSION = "dp_sdkVersion";

    private static final String DP_TRACKER_OSPLATFORM = "dp_osPlatform";
    private static final String DP_TRACKER_OSVSERSION = "dp_osVersion";

    private static final String DP_TRACKER_DEVICEID = "dp_deviceId";
    private static final String DP_TRACKER_DEVICEBRAND = "dp_deviceBrand";
    private static final String DP_TRACKER_DEVICEMODEL = "dp_deviceModel";
    private static final String DP_TRACKER_DEVICETYPE = "dp_deviceType";

    private static final String DP_TRACKER_PDACODE = "dp_pdaCode";
    private static final String DP_TRACKER_OPTERMINAL = "dp_opTerminal";
    private static final String DP_TRACKER_DEVICEMAC = "dp_deviceMac";




    /**
     * The holder defers creating the singleton until getInstance first touches it, and JVM class
     * initialization makes that creation happen once even with concurrent callers.
     */
    private static class InstanceHolder {
        static TrackerSdk INSTANCE = new TrackerSdk();
    }

    public static TrackerSdk getInstance() {
        return TrackerSdk.InstanceHolder.INSTANCE;
    }

    private TrackerSdk() {

    }

    /**
     * Tracker.init runs before Tracker.getInstance is used, so the global params are applied after
     * trackConfig has been handed to Tracker.
     */
    public void init(TrackConfig trackConfig, IGlobalParams globalParams) {
        Tracker.init(trackConfig);
        Tracker.getInstance().updateGlobalParams(globalParams);
    }
    /**
     * Caller params are added to the node here, and the common params are added afterwards by
     * pageAppear(NodePage).
     */
    public void pageAppear(Activity activity, String pageName, Map<String, String> params) {
        NodePage nodePage = new NodePage(activity);
        nodePage.setPage(pageName);
        nodePage.addParams(params);
        pageAppear(nodePage);
    }

    /**
     * Builds the node the same way as pageAppear but reports it through pageDisAppear(NodePage).
     */
    public void pageDisAppear(Activity activity, String pageName, Map<String, String> params) {
        NodePage nodePage = new NodePage(activity);
        nodePage.setPage(pageName);
        nodePage.addParams(params);
        pageDisAppear(nodePage);
    }

    /**
     * The event name goes into the NodeClick constructor, and click(NodeClick) adds the common
     * params.
     */
    public void click(String eventName, Map<String, String> params) {
        NodeClick nodeClick = new NodeClick(eventName);
        nodeClick.addParams(params);
        click(nodeClick);

    }

    public void event(String forName, Map<String, String> params) {
        NodeEvent nodeEvent = new NodeEvent(forName);
        nodeEvent.addParams(params);
        event(nodeEvent);
    }


    /**
     * A null node skips the common params but is still passed to Tracker, so what happens with
     * null is left to Tracker.
     */
    public void pageAppear(NodePage nodePage) {
        if (nodePage != null) {
            nodePage.addParams(generateCommonParams());
        }
        Tracker.getInstance().pageAppear(nodePage);
    }

    public void pageDisAppear(NodePage nodePage) {
        if (nodePage != null) {
            nodePage.addParams(generateCommonParams());
        }
        Tracker.getInstance().pageDisAppear(nodePage);
    }

    public void click(NodeClick nodeClick) {
        if (nodeClick != null) {
            nodeClick.addParams(generateCommonParams());
        }
        Tracker.getInstance().click(nodeClick);
    }

    public void event(NodeEvent nodeEvent) {
        if (nodeEvent != null) {
            nodeEvent.addParams(generateCommonParams());
        }
        Tracker.getInstance().event(nodeEvent);
    }

    /**
     * A new map is built on every call, so each record carries the config values current at that
     * moment; any getter returning null is stored as a null value, which HashMap permits.
     */
    private Map<String, String> generateCommonParams() {
        Map<String, String> result = new HashMap<>();
        // The cp user name is only added when the cp user id is non-empty, so a null or empty id
        // leaves out both keys.
        if (!TextUtils.isEmpty(CNHBridConfig.getInstance().getCpUserId())) {
            result.put(DP_TRACKER_CP_USERID, CNHBridConfig.getInstance().getCpUserId());
            result.put(DP_TRACKER_CP_USERNAME, CNHBridConfig.getInstance().getCpUserName());
        }

        // A null or empty cn user id leaves the key out rather than sending an empty value.
        if (!TextUtils.isEmpty(CNHBridConfig.getInstance().getCnUserId())) {
            result.put(DP_TRACKER_CN_USERID, CNHBridConfig.getInstance().getCnUserId());
        }
        // The environment is sent as the string form of its code, not as the environment object.
        result.put(DP_TRACKER_APPENV, String.valueOf(CNHBridConfig.getInstance().getAppEnv().getCode()));
        result.put(DP_TRACKER_APPKEY, CNHBridConfig.getInstance().getAppKey());
        result.put(DP_TRACKER_APPVERSION, CNHBridConfig.getInstance().getAppVersion());
        result.put(DP_TRACKER_APPNAME, CNHBridConfig.getInstance().getAppName());
        result.put(DP_TRACKER_APPCHANNEL, CNHBridConfig.getInstance().getAppChannel());
        result.put(DP_TRACKER_SDKVERSION, CNHBridConfig.getInstance().getSdkVersion());


        // Platform and, further down, device type are fixed literals rather than values read from
        // the device.
        result.put(DP_TRACKER_OSPLATFORM, "android");
        result.put(DP_TRACKER_OSVSERSION, SystemUtil.getSystemVersion());
        // The device id comes from UTDevice through the application context, so MiniConfig must
        // already hold the Application whenever any record is tracked.
        result.put(DP_TRACKER_DEVICEID, UTDevice.getUtdid(MiniConfig.getInstance().getApplication().getApplicationContext()));
        result.put(DP_TRACKER_DEVICEBRAND, SystemUtil.getDeviceBrand());
        result.put(DP_TRACKER_DEVICEMODEL, SystemUtil.getSystemModel());
        result.put(DP_TRACKER_DEVICETYPE, "phone");

        result.put(DP_TRACKER_PDACODE, CNHBridConfig.getInstance().getPdaCode());
        result.put(DP_TRACKER_OPTERMINAL, CNHBridConfig.getInstance().getOpTerminal());
        result.put(DP_TRACKER_DEVICEMAC, CNHBridConfig.getInstance().getDeviceMac());


        return result;

    }

}
