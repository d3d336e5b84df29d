/*
 * Connects Weex order pages to the reminder and voice features. saveOrder reads the courier
 * config. Depending on its voiceAssistantEnable flag and on whether the orders are new, it either
 * starts Voice and stores order lists through LiteOrmManager, or stops Voice. clearOrder deletes
 * all stored OrderNew rows. The remaining methods pass orders to CNReminder, report its permission
 * state and open PermissionActivity.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.reminder.CNReminder;
import com.milavan.reminder.bean.CNOrder;
import com.milavan.reminder.permission.PermissionActivity;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.model.OrderNew;
import com.milavan.sdk.manager.LiteOrmManager;
import com.milavan.sdk.user.entity.ConfigData;
import com.milavan.sdk.voice.Voice;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.List;

public class CNOrderModule extends WXModule {

    /**
     * Runs without a switch to the UI thread and always answers true.
     */
    @JSMethod(uiThread = false)
    public boolean supportReminder()
    {
        return true;
    }

    @JSMethod
    public void saveOrder(String  json, boolean isNewOrder)
    {
        // Missing config, empty config text or a null parse result each return here without
        // starting or stopping Voice.
        ConfigData configData = CourierSDK.instance().getConfigData();
        if (configData == null) {
            return;
        }
        String config = configData.configData;
        if (TextUtils.isEmpty(config)) {
            return;
        }
        JSONObject configObj = JSON.parseObject(config);
        if (configObj == null) {
            return;
        }
        // A missing or false flag stops Voice. When the flag is true, a new-order call with JSON
        // saves orders and a non-new call stops Voice, while a new-order call with empty JSON does
        // nothing.
        if (configObj.containsKey("voiceAssistantEnable")) {
            boolean voiceAssistantEnable = (boolean) configObj.get("voiceAssistantEnable");
            if(voiceAssistantEnable){
                //如果是否新订单
                if(isNewOrder && !TextUtils.isEmpty(json)) {
                    try {
                        // Example: {"awayFromTimeOutData":[o1],"nearTimeOutData":[]} starts Voice
                        // and saves o1, and the empty near list is skipped. A parse error stops
                        // the work, but rows saved before it stay.
                        JSONObject jsonObject =  JSON.parseObject(json);
                        if(jsonObject.containsKey("awayFromTimeOutData")) {
                            List<OrderNew> awayOrders = JSON.parseArray(jsonObject.getString("awayFromTimeOutData"),OrderNew.class);
                            if(awayOrders != null && awayOrders.size() > 0) {
                                Voice.start();
                                LiteOrmManager.getInstance().save(awayOrders);
                            }
                        }

                        if(jsonObject.containsKey("nearTimeOutData")) {
                            List<OrderNew> nearOrders = JSON.parseArray(jsonObject.getString("nearTimeOutData"),OrderNew.class);
                            if(nearOrders != null && nearOrders.size() > 0) {
                                Voice.start();
                                LiteOrmManager.getInstance().save(nearOrders);
                            }
                        }

                    }catch(Exception e){
                        e.printStackTrace();
                    }


                }else if(!isNewOrder){
                    //不是新订单时
                    Voice.stop();
                }
            }else{
                Voice.stop();
            }
        }else{
            Voice.stop();
        }
    }

    @JSMethod
    public void refreshOrders(List<CNOrder> list)
    {
        try {
            // Failures from the reminder are swallowed, and the page gets no result.
            CNReminder.getInstance(mWXSDKInstance.getContext()).updateOrders(list);
        }catch (Exception e) {

        }
    }

    @JSMethod
    public void hasReminderPermission(JSCallback callback)
    {
        try {
            Context context=mWXSDKInstance.getContext();
            if(context == null){
                return;
            }
            boolean b=CNReminder.getInstance(context).isHasPermission(context);
            // enable needs the reminder switched on and Android 7.0 (API 24) or later.
            boolean enable=CNReminder.getInstance(context).isEnable() && Build.VERSION.SDK_INT >= 24;
            JSONObject result=new JSONObject();
            result.put("success",true);
            result.put("has_permission",b);
            result.put("enable",enable);
            // hasCall is a static flag read from CNWXBaseHybridModule at the time of the call.
            result.put("hasCall",CNWXBaseHybridModule.hasCall);
            if(callback != null)
                callback.invoke(result);
        }catch (Exception e){
        }
    }

    @JSMethod
    public void goToRemindPermission()
    {
        try {
            // If the context is not an Activity, the cast throws and the catch leaves the page
            // with no reaction.
            Activity context= (Activity) mWXSDKInstance.getContext();
            if(context == null){
                return;
            }
            if(!CNReminder.getInstance(context).isEnable()) {
                return;
            }
            Intent intent=new Intent(context, PermissionActivity.class);
            context.startActivity(intent);
        }catch (Exception e){
        }
    }

    @JSMethod
    public void clearOrder()
    {
        // Removes every OrderNew row, including those saved by saveOrder.
        LiteOrmManager.getInstance().deleteAll(OrderNew.class);
    }

}
