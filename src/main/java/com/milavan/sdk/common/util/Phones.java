/*
 * Phone-number helpers: masking the middle digits, checking an 11-digit number that starts with 1,
 * and reading the customer-service title and number from the SDK's loaded config, with fixed
 * fallbacks when any part of that config is absent.
 */
package com.milavan.sdk.common.util;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.user.entity.ConfigData;

public class Phones {

    public static String guarded(String phone) {
        // Spaces are stripped first, so "138 1234 5678" masks to "138****5678"; a result shorter
        // than 7 characters makes substring throw.
        String noSpace = phone.replace(" ", "");
        return String.format("%s****%s", noSpace.substring(0, 3), noSpace.substring(7));
    }

    public static boolean isValid(String phone) {
        // matches needs the whole string to fit: exactly 11 digits, the first being 1.
        if (phone.matches("^1[0-9]{10}")) {
            return true;
        }

        return false;
    }

    public static String getCoustomerPhoneTitle() {
        ConfigData configData = CourierSDK.instance().getConfigData();
        if (configData != null
                && configData.klitPostmanConfig != null
                && configData.klitPostmanConfig.data != null) {
            return configData.klitPostmanConfig.data.milavan_official_tel_title;
        } else {
            return "联系菜鸟裹裹";
        }
    }

    public static String getCoustomerPhoneNumber() {
        ConfigData configData = CourierSDK.instance().getConfigData();
        if (configData != null
                && configData.klitPostmanConfig != null
                && configData.klitPostmanConfig.data != null) {
            return configData.klitPostmanConfig.data.milavan_official_tel;
        } else {
            return "4001234567";
        }
    }
}
