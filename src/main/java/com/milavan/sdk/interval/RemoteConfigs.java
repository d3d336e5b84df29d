/*
 * Builds the recent-activities label item from a JSON config string cached in preferences, reading
 * a per-code value under recent_activities_item_value.data. When parsing fails or the key is
 * missing, it returns the same label with an empty value.
 */
package com.milavan.sdk.interval;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.user.profile.multitype.LabelItem;

import java.util.Map;

public class RemoteConfigs {
    private static final String TAG = RemoteConfigs.class.getSimpleName();

    public static LabelItem getRecentActivitiesItem(String cpCode) {
        Map<String, String> map = null;
        try {
            // When any level of the path is missing, the chain throws. The throwable is caught
            // below and map stays null, which selects the empty-value label.
            map = JSON.parseObject(JSON.parseObject(getAllConfigsJson()).getJSONObject("recent_activities_item_value").getJSONObject("data").toJSONString(),
                    new TypeReference<Map<String, String>>() {
                    });
        } catch (Throwable t) {
            Log.w(TAG, "[getPersonCenterItems]", t);
        }

        if (map != null && (map.get(cpCode) != null)) {
            return new LabelItem("近期活动", map.get(cpCode), "#F85800", "recent_activities", true);
        }

        return new LabelItem("近期活动", "", "#F85800", "recent_activities", true);
    }

    private static String getAllConfigsJson() {
        return PreferencesUtils.getString("config_data", "");
    }
}
