/*
 * Base record for LBS events: it fixes the behaviour product to "LBS", and its log() fills the
 * Behavor with caller-set fields and device state from LBSLogUtil and LBSCommonUtil without
 * emitting anything. Subclasses call super.log() and then send the event themselves.
 */
package com.alipay.mobilelbs.biz.core.log;

import android.os.Build;

import com.alipay.mobile.common.lbs.LBSCommonUtil;
import com.alipay.mobilelbs.biz.core.logutil.LBSLogUtil;

/**
 * LBS基础日志，有isBackGround、rssi、bssid
 */
public class LbsBaseLog extends BehaviorLog {
    
    public String isH5;
    public String businessCaller; //请求源
    public String errorCode;
    public String locatingInterval; //定位间隔
    public String bizSuccess; //是否成功
    public String encryptLocation;
    
    public LbsBaseLog(String seedId) {
        super(seedId, "LBS");
    }
    
    @Override
    public void log() {
        // Environment info is refreshed before the getters below read it, so rssi, bssid, network
        // type and background state are taken at logging time.
        LBSLogUtil.updateEnvironmentInfo(); //更新环境信息
        
        behavor.setBehaviourPro(behaviourPro);
        behavor.addExtParam("isH5", isH5);
        behavor.addExtParam("errorCode", errorCode);
        behavor.addExtParam("encryptLocation", encryptLocation);
        
        behavor.addExtParam("rssi", LBSLogUtil.getRssi());
        behavor.addExtParam("bssid", LBSLogUtil.getBssid());
        behavor.addExtParam("netType", LBSLogUtil.getNetworkTypeName());
        behavor.addExtParam("isBackGround", LBSLogUtil.isAppInBackground());
        behavor.addExtParam("lbsSdkVersion", LBSLogUtil.getLbsSdkVersion());
        behavor.addExtParam("authorizationStatus", LBSCommonUtil.hasLocationPermission() ? "T" : "F");
        behavor.addExtParam("system_sdk_int", String.valueOf(Build.VERSION.SDK_INT));
    }
}
