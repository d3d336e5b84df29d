/*
 * Reverse-geocode record: log() sets product, seed id and three params, then adds the time param,
 * encoded coordinates, city adcode, flag and stack info as ext params. It emits one behavior
 * event, then writes a trace line starting with the class name.
 */
package com.alipay.mobilelbs.biz.core.log;

import com.alipay.mobile.common.lbs.encrypt.Wrapper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.util.MonitorUtils;

public final class RegeoLog extends BehaviorLog {
    public String param1;
    public String param2;
    public String param3;
    public String timeParam;
    public double latitude;
    public double longitude;
    public String cityAdcode;
    public String regecodeFlag;
    public String stackInfo;
    public RegeoLog(String seedId, String behaviourPro) {
        super(seedId, behaviourPro);
    }
    @Override
    public final void log() {
        behavor.setBehaviourPro(behaviourPro);
        behavor.setSeedID(seedId);
        behavor.setParam1(param1);
        behavor.setParam2(param2);
        behavor.setParam3(param3);
        behavor.addExtParam("time_param", timeParam);
        // Coordinates are joined as latitude_longitude before Wrapper.miscEncrypt, so 39.9 and
        // 116.4 give "39.9_116.4", and unset doubles give "0.0_0.0".
        behavor.addExtParam("location", Wrapper.miscEncrypt(latitude + "_" + longitude));
        behavor.addExtParam("cityadcode", cityAdcode);
        behavor.addExtParam("regecode_flag", regecodeFlag);
        behavor.addExtParam("stackinfo", stackInfo);
        LoggerFactory.getBehavorLogger().event(null, behavor);      
        
        //本地打印
        StringBuilder sb = new StringBuilder(logTag);
        // The trace shows only seed id and ext params, not param1 to param3.
        sb.append(",seedID:").append(seedId);
        MonitorUtils.fillBufferWithParams(sb, behavor.getExtParams(), null);
        LoggerFactory.getTraceLogger().info(logTag, sb.toString());
    }
}
