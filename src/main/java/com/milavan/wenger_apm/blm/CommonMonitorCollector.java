package com.milavan.wenger_apm.blm;

import com.milavan.wenger_apm.reporter.APMReporter;
import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.config.IOTAppConfig;
import com.milavan.wenger_base.utils.DateUtils;

/**
 * Reports custom measurements, stamped like the business-chain events, under their measure key.
 */
public class CommonMonitorCollector {

    public static void reportCommonMonitorData(CommonDataModel model) {
        model.timeStamp = String.valueOf(DateUtils.getCurrentDateToLong());
        model.deviceId = WBasic.getUniqueId();
        model.digitalSpaceCode = WBasic.getDigitalSpaceCode();
        model.appName = WBasic.getAppName();
        model.appVersion = IOTAppConfig.getVersionName();
        APMReporter.getInstance().reportEvent(model.measureKey, model, false);
    }
}
