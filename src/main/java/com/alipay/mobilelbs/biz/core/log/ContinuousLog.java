/*
 * Continuous-location summary record: log() first lets LbsBaseLog add the shared environment
 * fields, then sets seed id and three params and appends the location list, time window and four
 * counters as ext params. It then emits one behavior event and echoes it to the trace log.
 */
package com.alipay.mobilelbs.biz.core.log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.util.MonitorUtils;

public final class ContinuousLog extends LbsBaseLog {
    public String locations;
    public String startupTimestamp;
    public String endTimestamp;
    public long totalAccount;
    public long successAccount;
    public long failAccount;
    public long dataErrorAccount;
    public ContinuousLog(String seedId) {
        super(seedId);
    }
    @Override
    public final void log() {
        // super.log() must run first, because it sets the behaviour product and base ext params
        // that this event and its trace echo include.
        super.log();
        behavor.setSeedID(seedId);
        behavor.setParam1(businessCaller);
        behavor.setParam2(locatingInterval);
        behavor.setParam3(bizSuccess);
        behavor.addExtParam("locations", locations);
        behavor.addExtParam("startup_timestamp", startupTimestamp);
        behavor.addExtParam("end_timestamp", endTimestamp);
        // Counters are turned into decimal text with String.valueOf, so an untouched counter logs
        // as "0".
        behavor.addExtParam("totalAccount", String.valueOf(totalAccount));
        behavor.addExtParam("successAccount", String.valueOf(successAccount));
        behavor.addExtParam("failAccount", String.valueOf(failAccount));
        behavor.addExtParam("dataErrorAccount", String.valueOf(dataErrorAccount));
        LoggerFactory.getBehavorLogger().event(null, behavor);
        
        //本地打印
        StringBuilder sb = new StringBuilder("lbs_mdap_cont");
        sb.append(", seedID: ").append(seedId);
        sb.append(", businessCaller: ").append(businessCaller);
        sb.append(", locatingInterval: ").append(locatingInterval);
        sb.append(", isLocationSuccess: ").append(bizSuccess);
        // The trace line gets every collected ext param, including those added by super.log().
        MonitorUtils.fillBufferWithParams(sb, behavor.getExtParams(), null);
        LoggerFactory.getTraceLogger().info(logTag, sb.toString());
    }
}
