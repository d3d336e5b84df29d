/*
 * Records a comparison between an original and a current location fix. log() writes product, seed
 * id and the descriptive fields as ext params, passes both coordinate pairs through
 * Wrapper.miscEncrypt, and emits one behavior event. It then echoes seed id and ext params to the
 * trace log.
 */
package com.alipay.mobilelbs.biz.core.log;

import com.alipay.mobile.common.lbs.encrypt.Wrapper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.util.MonitorUtils;

/**
 * 对比原定位与现定位的日志
 */
public final class GpsCompareLog extends BehaviorLog {
    public String bizType; //业务类型
    public String locTime; //定位时间
    public String nowTime; //打点时间
    public String extraSource; //额外定位数据来源
    public String extraType; //额外定位方式
    public String extraLocType; //额外定位-定位类型
    public String orgUsage; //原定位方式
    public String orgLocType; //原定位-定位类型
    public String nowUsage; //现定位方式
    public String nowLocType; //现定位-定位类型
    public boolean isDiff; //原定位与现定位是否不同
    public double nowLatitude; //现定位获得的纬度值
    public double nowLongitude; //现定位获得的经度值
    public double orgLatitude; //原定位获得的纬度值
    public double orgLongitude; //原定位获得的经度值
    public GpsCompareLog(String seedId, String behaviourPro) {
        super(seedId, behaviourPro);
    }
    @Override
    public final void log() {
        behavor.setBehaviourPro(behaviourPro);
        behavor.setSeedID(seedId);
        behavor.addExtParam("biz_type", bizType);
        behavor.addExtParam("loc_time", locTime);
        behavor.addExtParam("now_time", nowTime);
        behavor.addExtParam("org_usage", orgUsage);
        behavor.addExtParam("org_loc_type", orgLocType);
        behavor.addExtParam("now_usage", nowUsage);
        behavor.addExtParam("now_loc_type", nowLocType);
        // The boolean goes out as "T" or "F", the same flag form LbsBaseLog uses for
        // authorizationStatus.
        behavor.addExtParam("is_diff", isDiff ? "T" : "F");
        // Latitude and longitude are joined with an underscore before encoding, so 30.5 and 120.25
        // become "30.5_120.25". Unset coordinates stay 0.0 and give "0.0_0.0".
        behavor.addExtParam("now_loc", Wrapper.miscEncrypt(nowLatitude + "_" + nowLongitude));
        behavor.addExtParam("org_loc", Wrapper.miscEncrypt(orgLatitude + "_" + orgLongitude));
        LoggerFactory.getBehavorLogger().event(null, behavor);  //埋点
        
        //本地打印
        StringBuilder sb = new StringBuilder("lbs_mdap_once_gps");
        sb.append(",seedID:").append(seedId);
        MonitorUtils.fillBufferWithParams(sb, behavor.getExtParams(), null);
        LoggerFactory.getTraceLogger().info(logTag, sb.toString());
    }
}
