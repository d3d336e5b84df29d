/*
 * Logs a statistics hit the first time each order is seen under a key, with the key's tracking
 * tied to the current day. register reads the day last stored for that key in preferences and
 * creates an empty tracking set when there is no stored day or it differs from today. upload works
 * only for keys that have a set: it saves today under the key and records a hit for an order not
 * yet in that set. Today is read once, when the instance is created.
 */
package com.milavan.sdk.util;

import android.text.TextUtils;

import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.DateTimeUtil;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.module.DeliveryOrder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class OrderTagManager {
    private static OrderTagManager instance;
    private OrderTagManager() {};

    public static OrderTagManager getInstance() {
        if (instance == null) {
            instance = new OrderTagManager();
        }
        return instance;
    }

    public static final String TAG = "OrderTagManager";

    /**
     * Fixed at creation in yyyyMMdd form, so a process that runs past midnight keeps comparing
     * against its start day.
     */
    private String nowTime = DateTimeUtil.getNowString("yyyyMMdd");
    private HashMap<String, HashSet<DeliveryOrder>> maps = new HashMap<String, HashSet<DeliveryOrder>>();
    private HashMap<String, String> prefMaps = new HashMap<String, String>();

    public void register(String key) {
        //get prefs
        String time = PreferencesUtils.getString(key, "");
        prefMaps.put(key, time);

        // When the stored day equals today, no set is created here, so upload for a key not given
        // a set earlier in this process does nothing.
        if (TextUtils.isEmpty(time)) {
            HashSet<DeliveryOrder> set = new HashSet<DeliveryOrder>();
            maps.put(key, set);
        } else {
            if (!time.equals(nowTime)) {
                HashSet<DeliveryOrder> set = new HashSet<DeliveryOrder>();
                maps.put(key, set);
            }
        }
    }

    public void upload(DeliveryOrder order, String key, String pageName, String label) {
        HashSet<DeliveryOrder> set = maps.get(key);
        if (set != null) {
            // Saving today's date here is what makes a later register for the same key, on the
            // same day, leave it without a set.
            PreferencesUtils.putString(key, nowTime);
            setTagTrack(set, order, pageName, label);
        }
    }

    private void setTagTrack(Set<DeliveryOrder> set, DeliveryOrder order, String pageName, String label) {
        // Uses DeliveryOrder equality, so uploading order A twice under key "k" sends one
        // customHit.
        if (!set.contains(order)) {
            CNStatisticHelper.customHit(pageName, label);
            set.add(order);
        }
    }

}
