/*
 * Keeps a process-wide index from phone numbers to orders for lookup by number. The first
 * getInstance call loads the enable flag and the cached orders from preferences, and cycles the
 * listener service. updateOrders indexes new orders and merges them into the cache, keyed by task
 * order id, and loadCache trims that cache to orders assigned in the last 24 hours. When the
 * reminder is disabled, lookups return null and no orders are indexed or loaded.
 */
package com.milavan.reminder;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.milavan.android.log.CNLog;
import com.milavan.reminder.bean.CNOrder;
import com.milavan.reminder.permission.PermissionManager;
import com.milavan.reminder.service.PhoneListenService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CNReminder {

    public final String TAG = "CNReminder";

    boolean isEnable = true;
    /**
     * Keys are unmasked phone numbers. Entries are only added or replaced, and a later order with
     * the same number replaces the earlier one.
     */
    Map<String, CNOrder>    orderMap = new HashMap<>();
    Context context = null;
    boolean isInit = false;
    SharedPreferences sp = null;

    private static final String    KEY_ORDERS = "orders_list_cache";
    private static final String    KEY_SP_REMINDER = "cn-order-reminder";
    private static final String    KEY_SP_ENABLE = "enable";

    private static final String    KEY_POS = "orders_pos";

    private static final CNReminder _instance = new CNReminder();

    private CNReminder(){}

    public static CNReminder getInstance(Context context){
        _instance.checkInited(context);
        return _instance;
    }

    private synchronized void checkInited(Context context){
        // After the first successful setup, later calls return at once; the context must be
        // non-null on that first call.
        if(isInit && sp != null){
            return;
        }
        // The application context is kept so the singleton does not hold an activity.
        this.context = context.getApplicationContext();
        sp = this.context.getSharedPreferences(KEY_SP_REMINDER, Context.MODE_MULTI_PROCESS);
        if(sp != null) {
            this.isEnable = sp.getBoolean(KEY_SP_ENABLE, true);
            if (isEnable) {
                toggleNotificationListenerService();
            }
        }
        List<CNOrder> orders = loadCache();
        // Cached orders are indexed with isCache false, so reloading them does not write the cache
        // back.
        updateOrders(orders, false);
        isInit = true;
    }


    public void setEnable(boolean enable){
        // The flag is saved, but the service state and the index are left as they are.
        isEnable = enable;
        if(sp != null){
            sp.edit().putBoolean(KEY_SP_ENABLE, enable).apply();
        }
    }

    public boolean   isEnable(){
        return isEnable;
    }

    public void toggleNotificationListenerService() {

        (new Handler(Looper.getMainLooper())).post(new Runnable() {
            @Override
            public void run() {
                PackageManager pm = context.getPackageManager();
                pm.setComponentEnabledSetting(new ComponentName(context, PhoneListenService.class),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                pm.setComponentEnabledSetting(new ComponentName(context, PhoneListenService.class),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            }
        });
    }

    public boolean isHasPermission(Context context){
        // Below Android 6, permissions are granted at install, so the check passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PermissionManager.getInstance().checkEssential(context);
        } else {
            return true;
        }
    }

    public void updateOrders(List<CNOrder> orders){
        updateOrders(orders, true);
    }

    private void updateOrders(List<CNOrder> orders, boolean isCache){
        if (orders == null || orders.size() <= 0) {
            return;
        }
        if (!isEnable) {
            return;
        }
        for (CNOrder order : orders) {
            // An order with no task id is skipped and not indexed.
            if (TextUtils.isEmpty(order.getTaskOrderId())) {
                continue;
            }
            String phoneSecret = order.getPhone();
            // Numbers containing "*" are masked and cannot match a full number, so they are not
            // indexed. An order is indexed under both its phone and its tiny phone when both are
            // usable.
            if (!TextUtils.isEmpty(phoneSecret) && !phoneSecret.contains("*")) {
                orderMap.put(phoneSecret, order);
            }
            phoneSecret = order.getTinyPhone();
            if (!TextUtils.isEmpty(phoneSecret) && !phoneSecret.contains("*")) {
                orderMap.put(phoneSecret, order);
            }
        }
        if (isCache) {
            updateCache(orders);
        }
        Log.v(TAG, "updateOrders:" + orderMap.size());
    }

    public CNOrder getOrder(String phone){
        if(!isEnable){
            Log.v(TAG, "get Order: isenable false");
            return null;
        }
        Log.v(TAG, "get Order:" + (orderMap != null ? orderMap.size() : 0) + "  " + orderMap.containsKey(phone));
        return orderMap.get(phone);
    }

    public void savePos(int pos){

        if(sp != null){
            // commit stores the position synchronously; a getPos result of -1 means no position
            // was saved.
            sp.edit().putInt(KEY_POS, pos).commit();
        }
    }

    public int getPos(){
        if(sp != null){
            return sp.getInt(KEY_POS, -1);
        }
        return -1;
    }

    private List<CNOrder>  loadCache(){
        if(sp == null || !isEnable){
            return null;
        }
        try {
            String json = sp.getString(KEY_ORDERS, null);
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            List<CNOrder> allCaches = JSON.parseArray(json, CNOrder.class);
            if (allCaches != null && allCaches.size() > 0) {
                // keep only orders assigned within the last 24 hours
                long now = System.currentTimeMillis() - 24L * 3600 * 1000;
                List<CNOrder> caches = new ArrayList<>();
                for (CNOrder order : allCaches) {
                    if (now < order.getTimeAssign()) {
                        caches.add(order);
                    }
                }
                Log.v(TAG, "load Cache:" + caches.size());
                return caches;
            }
        }catch (Exception e){
            CNLog.e(e);
        }
        return null;
    }

    private void updateCache(List<CNOrder> updateCaches){
        if (updateCaches == null || updateCaches.size() == 0) {
            return;
        }
        if (sp == null) {
            return;
        }
        Map<String, CNOrder> cacheMap = new HashMap<>();
        List<CNOrder> orders = loadCache();
        if (orders != null) {
            for (CNOrder order : orders) {
                // Loaded orders go in first and incoming ones overwrite them, so an order with a
                // known task id replaces its cached copy while the others are kept.
                cacheMap.put(order.getTaskOrderId(), order);
            }
        }
        for (CNOrder order : updateCaches) {
            cacheMap.put(order.getTaskOrderId(), order);
        }
        // The merged list replaces the stored one, so orders older than 24 hours drop out of the
        // cache on each update.
        sp.edit().putString(KEY_ORDERS, JSON.toJSONString(new ArrayList<>(cacheMap.values()))).apply();
    }
}
