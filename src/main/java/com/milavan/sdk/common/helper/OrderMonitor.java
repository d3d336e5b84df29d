/*
 * Holds a single pending dialog and schedules a delay-warning alarm for each new order whose
 * service type is 1. addOrder records the order id in taskSet and arms an RTC_WAKEUP alarm two
 * minutes ahead that broadcasts to OrderNotificationReceiver. removeOrder drops the id and cancels
 * that alarm. An id stays in taskSet until removeOrder is called, so adding the same order again
 * in the meantime does nothing. The application context is taken from CourierSDK when the
 * singleton is first built.
 */
package com.milavan.sdk.common.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.model.DialogModel;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.util.CommonUtils;
import com.milavan.sdk.router.Routers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

public class OrderMonitor {

    private static final int START_MONITOR = 1;
    private static final String KEY = "key";

    public static final String INTENT_KEY_ORDER_ID = "intent.action.orderID";
    public static final String INTENT_KEY_IS_CANCEL = "intent.action.isCancel";

    /**
     * Holds the order ids that have an armed alarm, so the same order is not scheduled twice.
     */
    private Set<String> taskSet = new HashSet<>();
    /**
     * Used as a one-slot holder: addDialog clears before adding, so at most one model is kept.
     */
    private ArrayList<DialogModel> mDialogSet = new ArrayList<>();

    private Context mContext = CourierSDK.instance().getApplicationContext();
    private static OrderMonitor instance;

    private OrderMonitor() {

    }

    public static OrderMonitor getInstance() {
        if (instance == null){
            instance = new OrderMonitor();
        }
        return instance;
    }

    public void addDialog(DialogModel dialogModel){
        mDialogSet.clear();
        mDialogSet.add(dialogModel);
    }

    public DialogModel getDialog(){
        if(!CommonUtils.isEmpty(mDialogSet)){
            return mDialogSet.get(0);
        }
        return null;
    }

    public void showDialogImmediately(Context context,DialogModel dialogModel){
        Routers.showDialogIfInitialised(context,dialogModel);
        // Clears the slot after routing, so the same dialog is not shown again later.
        getInstance().removeDialog();
    }

    public void removeDialog(){
        mDialogSet.clear();
    }

    public boolean hasDialog(){
        return !CommonUtils.isEmpty(mDialogSet);
    }



    public void addOrder(Order order) {
        // A null order throws here, and an order with an empty id is ignored.
        if (TextUtils.isEmpty(order.getOrderId())) {
            return;
        }
        String orderId = order.getOrderId();
        if (taskSet.contains(orderId)) {
            return;
        }
        if (order.getServiceType()==1){
            // 2*60 = 120 seconds from now.
            setAlarm(mContext,2*60,orderId);
            taskSet.add(orderId);
        }
    }

    public void removeOrder(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        if (taskSet.contains(orderId)) {
            taskSet.remove(orderId);
            cancelAlarm(mContext,orderId);
        }
    }

    private static PendingIntent getWarningIntent(Context context,String orderId){
        Intent intent = new Intent(context,OrderNotificationReceiver.class);
        intent.putExtra(INTENT_KEY_ORDER_ID,orderId);
        // The requestCode is the id's hashCode. cancelAlarm finds the alarm by rebuilding the same
        // component and requestCode, because extras are ignored when PendingIntents are matched.
        // FLAG_CANCEL_CURRENT replaces any earlier intent for the same id.
        return PendingIntent.getBroadcast(context,orderId.hashCode(),intent,PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private static void cancelAlarm(Context context,String orderId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(getWarningIntent(context,orderId));
    }

    private static void setAlarm(Context context, int seconds,String orderId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = new GregorianCalendar();
        calendar.add(Calendar.SECOND,seconds);
        // From API 19 on, set may deliver somewhat after the requested time.
        alarmManager.set(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(), getWarningIntent(context,orderId)); // 执行定时任务
    }

}
