/*
 * Supplies the IM module's feature switches from the SDK configuration. The read-receipt switch
 * checks both a cached "config_data" string in preferences and the live ConfigData from
 * CourierSDK. It falls back to the caller's default whenever either is missing or incomplete. The
 * other switches return fixed values.
 */
package com.milavan.sdk.im.control;

import android.text.TextUtils;

import com.milavan.android.log.CNLog;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.user.entity.ConfigData;
import com.milavan.wireless.im.module.monitor.ISwitchModule;
import com.milavan.wireless.im.module.monitor.SwitchModuleCreator;

import java.util.Map;

public class IMSwitchModule extends SwitchModuleCreator {
    @Override
    protected ISwitchModule create() {
        return new ISwitchModule() {
            @Override
            public boolean isMessageReadShow(boolean defaultValue) {
                // An empty or absent "config_data" preference returns the default even when
                // CourierSDK already holds ConfigData.
                String configCache = PreferencesUtils.getString("config_data", "");
                if (TextUtils.isEmpty(configCache)) {
                    return defaultValue;
                }

                boolean isShowAlreadyRead = defaultValue;
                ConfigData configData = CourierSDK.instance().getConfigData();
                if (configData == null || configData.imMessageReadDisplay == null) {
                    return defaultValue;
                }

                // If imMessageReadDisplay.data is null, this access throws. The catch logs the
                // error and keeps the default instead of letting the exception reach the caller.
                try {
                    isShowAlreadyRead = configData.imMessageReadDisplay.data.showRead;
                } catch (Exception exception) {
                    isShowAlreadyRead = defaultValue;
                    CNLog.e("IM_SWITCH_MODULE", "read show switch error", exception);
                }
                return isShowAlreadyRead;
            }

            @Override
            public boolean isRedPacketFeatureShow(boolean defaultValue) {
                // Always false, whatever defaultValue is passed.
                return false;
            }

            @Override
            public boolean initialize(Map<String, Object> map) {
                // Ignores the map and reports false.
                return false;
            }

            @Override
            public void recycle() {

            }
        };
    }
}
