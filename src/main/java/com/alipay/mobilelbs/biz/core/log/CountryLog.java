/*
 * Country/city adcode record: log() copies product, seed id and three free params into the
 * Behavor, adds the two adcodes as ext params, emits one behavior event, then writes a trace line
 * prefixed with the class name.
 */
package com.alipay.mobilelbs.biz.core.log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.util.MonitorUtils;

public final class CountryLog extends BehaviorLog {
    public String param1;
    public String param2;
    public String param3;
    public String cityAdcode;
    public String countryAdcode;
    
    public CountryLog(String seedId, String behaviourPro) {
        super(seedId, behaviourPro);
    }
    @Override
    public final void log() {
        behavor.setBehaviourPro(behaviourPro);
        behavor.setSeedID(seedId);
        behavor.setParam1(param1);
        behavor.setParam2(param2);
        behavor.setParam3(param3);
        behavor.addExtParam("cityadcode", cityAdcode);
        behavor.addExtParam("countryadcode", countryAdcode);
        LoggerFactory.getBehavorLogger().event(null, behavor);
        
        //本地打印
        StringBuilder sb = new StringBuilder(logTag);
        // The trace line carries only seed id and ext params; param1 to param3 are not echoed.
        sb.append(",seedID:").append(seedId);
        MonitorUtils.fillBufferWithParams(sb, behavor.getExtParams(), null);
        LoggerFactory.getTraceLogger().info(logTag, sb.toString());
    }
}
