/*
 * Builds a string map of request parameters from the account service and the latest location, and
 * shows a short toast near the screen centre. Each parameter is added only when its source object
 * is non-null, so callers must treat every key in the map as optional.
 */
package com.milavan.cs.cubex.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.LocationUtils;
import com.milavan.wireless.common.service.account.Session;
import com.milavan.wireless.common.service.account.User;
import com.milavan.wireless.locus.SimpleLocation;

import java.util.HashMap;
import java.util.Map;

/**
 * cube-x 相关工具类
 */
public class CubexUtils {

    /**
     * 获取请求参数
     */
    public static Map<String, String> getRequestParams(Context context) {
        Map<String, String> params = new HashMap<>();

        // The user lookups use three different session type keys. A null result for any of them
        // just leaves that id out of the map.
        User personUser = CourierSDK.instance().accountService().userInfo("type_session_person");//个人用户信息
        Session personSession = CourierSDK.instance().accountService().session("type_session_person");//个人session
        User cpUser = CourierSDK.instance().accountService().userInfo("type_session_default");//CP用户信息
        User fwdUser = CourierSDK.instance().accountService().userInfo("type_session_group");//fwd用户信息

        if (null != personUser) {
            params.put("personalUserId", personUser.getUserId());
        }
        if (null != personSession) {
            params.put("personalSession", personSession.getSession());
        }
        if (null != cpUser) {
            //CP用户id
            params.put("cpExecuteUserId", cpUser.getUserId());
        }
        if (null != fwdUser) {
            //FWD用户id
            params.put("fwdExecuteUserId", fwdUser.getUserId());
        }

        //Locus 定位
        SimpleLocation simpleLocation = LocationUtils.getLatestLocation(context);
        // Latitude and longitude are turned into strings by concatenation with an empty string, so
        // 30.25 becomes "30.25". Both keys are left out when no location is available.
        if (null != simpleLocation) {
            params.put("latitude", "" + simpleLocation.getLatitude());
            params.put("longitude", "" + simpleLocation.getLongitude());
        }
        return params;
    }

    public static void showToast(Context context, String text) {
        // A null context or null/empty text returns silently, so an empty toast is never shown.
        if(context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // Centres the toast, then moves it 200 pixels up, because a negative y offset moves it
        // toward the top.
        toast.setGravity(Gravity.CENTER, 0, -200);
        toast.show();
    }
}
