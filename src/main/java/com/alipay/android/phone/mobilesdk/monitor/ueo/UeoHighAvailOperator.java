/*
 * Installs, in the main process, a hook that sees each MTBiz report before it is sent and may
 * enrich it for high-availability tracking. A ConfigManager decides whether reporting is disabled,
 * which bizName and subName pairs to take and whether to return a control flag. Selected reports
 * get marker params and a trace log line. A scan-code RPC failure with code "13" also gets the
 * device's last known location and address. The singleton holds the first Context it was given.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo;

import android.content.Context;

import com.alipay.android.phone.mobilesdk.monitor.ueo.highavail.ConfigManager;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.MTBizReportFilter;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobile.monitor.util.MonitorUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Operator for ueo high availability.
 * Used to do some high-availability work, such as obtain geographic location on failure of scan-pay
 */
public class UeoHighAvailOperator {
    /**
     * Set once in getInstance; a Context passed to later calls is ignored.
     */
    private static UeoHighAvailOperator instance;

    private ConfigManager configManager;
    private Context context;

    /**
     * Create an UeoHighAvailOperator
     */
    public static synchronized UeoHighAvailOperator getInstance(Context context) {
        if (null == instance) {
            instance = new UeoHighAvailOperator(context);
        }
        return instance;
    }

    /**
     * Construction method
     */
    private UeoHighAvailOperator(Context context) {
        this.context = context;
        configManager = new ConfigManager();

        // In other processes the ConfigManager exists but no filter entity is installed, so
        // filterReport is never called there.
        if (!LoggerFactory.getProcessInfo().isMainProcess()) {
            return;
        }
        MTBizReportFilter.setEntity(new MTBizReportFilter.Entity() {
            @Override
            public Map<String, String> onBeforeReportForUeo(String bizName, String subName, String code, Map<String, String> params, Map<String, String> controls) {
                return filterReport(bizName, subName, code, params);
            }
        });
    }

    /**
     * Returns null, leaving the report unchanged, when params is null, reporting is disabled or
     * the pair is not selected. Otherwise it changes params in place and returns a controls map
     * holding "flag" = "1" only when the config flag is enabled.
     */
    private Map<String, String> filterReport(String bizName, String subName, String code, Map<String, String> params) {
        if (null == params || configManager.isDisabled() || !configManager.shouldReport(bizName, subName)) {
            return null;
        }
        // The markers are added before the log line is built, so they show up in it.
        params.put("__UEOReport", "1");
        params.put("__UEOReportInfo", "");
        
        final StringBuilder logBuilder = new StringBuilder("MTBiz");
        logBuilder.append(", bizName: ");
        logBuilder.append(bizName);
        logBuilder.append(", subName: ");
        logBuilder.append(subName);
        logBuilder.append(", failCode: ");
        logBuilder.append(code);
        MonitorUtils.fillBufferWithParams(logBuilder, params, null);
        LoggerFactory.getTraceLogger().info("UeoHighAvail", logBuilder.toString());

        // The location is added after logging, so coordinates and address go into the report but
        // not into this trace line.
        addLbsFlavor(bizName, subName, params);

        if (configManager.isFlagEnabled()) {
            Map<String, String> controls = new HashMap<>();
            controls.put("flag", "1");
            return controls;
        }
        return null;
    }

    private static void addLbsFlavor(final String bizName, final String subName, final Map<String, String> params) {
        if (null != bizName && null != subName && null != params) {
            // Only the pair BIZ_SCANCODE and SCAN_RPC_FAIL, with a "code" param equal to "13",
            // triggers the lookup; other reports pass through unchanged.
            if ("BIZ_SCANCODE".equals(bizName) && "SCAN_RPC_FAIL".equals(subName)) {
                String resultCode = params.get("code");
                if (null == resultCode || !"13".equals(resultCode)) {
                    return;
                }

                try {
                    LBSLocationManagerService lbsService = (LBSLocationManagerService) LauncherApplicationAgent.getInstance()
                            .getMicroApplicationContext().findServiceByInterface(LBSLocationManagerService.class.getName());
                    LBSLocationRequest lbsLocationRequest = new LBSLocationRequest();
                    lbsLocationRequest.setBizType("UEO_HIGH_AVAIL");
                    lbsLocationRequest.setNeedAddress(true);
                    // A cached fix up to 30 days old (2,592,000,000 ms) is accepted, so the call
                    // returns the last known location instead of starting a fresh request.
                    lbsLocationRequest.setCacheTimeInterval(TimeUnit.DAYS.toMillis(30));
                    LBSLocation lbsLocation  = lbsService.getLastKnownLocation(lbsLocationRequest);
                    if (null == lbsLocation) {
                        LoggerFactory.getTraceLogger().warn("UeoHighAvail",
                                "Failed to add flavor for BIZ_SCANCODE-SCAN_RPC_FAIL, null lbs information");
                        return;
                    }
                    params.put("longitude", Double.toString(lbsLocation.getLongitude()));
                    params.put("latitude", Double.toString(lbsLocation.getLatitude()));
                    ReGeocodeResult reGeocodeResult = lbsLocation.getReGeocodeResult();
                    // formatAddress is always written, as an empty string when there is no
                    // reverse-geocode address, so the key is present whenever coordinates are.
                    if (null != reGeocodeResult && null != reGeocodeResult.getFormatAddress()) {
                        params.put("formatAddress", reGeocodeResult.getFormatAddress());
                    } else {
                        params.put("formatAddress", "");
                    }
                    LoggerFactory.getTraceLogger().debug("UeoHighAvail",
                            "Add flavor for BIZ_SCANCODE-SCAN_RPC_FAIL successful.");
                } catch (Throwable t) {
                    // Any failure, such as the service lookup returning null, is only logged;
                    // coordinates already written stay in params.
                    LoggerFactory.getTraceLogger().error("UeoHighAvail", t);
                }
            }
        }
    }
}
