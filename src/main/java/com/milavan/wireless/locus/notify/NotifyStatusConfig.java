package com.milavan.wireless.locus.notify;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.locus.util.StringUtils;

public class NotifyStatusConfig {

    private static final String TAG = NotifyStatusConfig.class.getSimpleName();

    private static final String NAME_SHARED = "notify_status_config";

    private static final String KEY_START_STATUS = "start_status"; //通知栏状态

    public static synchronized void setStartStatus(Context context, NotifyStatusMessage message){

        SharedPreferences sp = context.getSharedPreferences(NAME_SHARED, Context.MODE_PRIVATE);
        String value = message != null ? JSON.toJSONString(message) : "";

        SharedPreferences.Editor edit = sp.edit();
        edit.putString(KEY_START_STATUS, value);
        edit.apply();
    }

    public static synchronized NotifyStatusMessage getStartStatus(Context context){

        SharedPreferences sp = context.getSharedPreferences(NAME_SHARED, Context.MODE_PRIVATE);

        String value = sp.getString(KEY_START_STATUS, "");
        NotifyStatusMessage message;

        if(!StringUtils.isBlank(value)){
            message = JSON.parseObject(value, NotifyStatusMessage.class);
        }else{
            message = new NotifyStatusMessage();
        }

        return message;
    }
}
