/*
 * Holds process-wide environment switches and turns them, request parameters, location and account
 * data into HTTP headers. setPrjEnvHeaders parses a JSON object into the static prjEnv map.
 * makeParam2Data adds environment fields to a request's data map. moveParam2Header fills a header
 * map from prjEnv, the gray flag, short parameters, the latest location, both session users and
 * the API name. All of this state is static and shared by every request.
 */
package com.milavan.sdk.common.weex.base;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.log.CNLog;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.LocationUtils;
import com.milavan.wireless.common.service.account.User;
import com.milavan.wireless.locus.SimpleLocation;

import java.util.HashMap;
import java.util.Map;

public class HeaderMaker {

    public static Map<String, String> prjEnv = null;

    /**
     * Non-string JSON values are stored as their String.valueOf text; for example,
     * {"a":1,"b":true} gives a="1" and b="true". A null or empty argument clears prjEnv instead.
     */
    public static void setPrjEnvHeaders(String prjEnvHeaders) {
        if (!TextUtils.isEmpty(prjEnvHeaders)) {
            JSONObject json = JSON.parseObject(prjEnvHeaders);
            Map<String, String> prjEnv = new HashMap<>();
            for (Map.Entry<String, Object> stringObjectEntry : json.entrySet()) {
                if (stringObjectEntry.getValue() instanceof String) {
                    prjEnv.put(stringObjectEntry.getKey(), (String) stringObjectEntry.getValue());
                } else {
                    if (String.valueOf(stringObjectEntry.getValue()) != null) {
                        prjEnv.put(stringObjectEntry.getKey(), String.valueOf(stringObjectEntry.getValue()));
                    }
                }
            }
            // The map is assigned only after it is fully built, so if parsing throws, the previous
            // prjEnv stays in place.
            HeaderMaker.prjEnv = prjEnv;
            Log.w("HeaderMaker", "prj env:" + JSON.toJSONString(HeaderMaker.prjEnv));
        }else{
            prjEnv = null;
            Log.w("HeaderMaker", "prj env:null");
        }
    }

    /**
     * Value sent as daptch while isGrayEnv is true; an empty value leaves daptch out.
     */
    public static String grayEnv = "gray6-cn";
    public static boolean isGrayEnv = false;
    public static boolean isMutiPre = false;

    /**
     * Writes daptch and xenv into the request's own data when their switches are on; a null map is
     * left alone.
     */
    public static void makeParam2Data(Map<String, String> toAddParams) {
        if(isGrayEnv && toAddParams!=null && !TextUtils.isEmpty(grayEnv))
            toAddParams.put("daptch",grayEnv);
        if(isMutiPre && toAddParams != null)
            toAddParams.put("xenv","env2pre");
    }

    public static void moveParam2Header(String api,Map<String, String> headers, Map<String, String> toAddParams) {
        try {
            if (prjEnv != null) {
                // prjEnv goes in first, so any later put with the same key (daptch, a parameter,
                // location, user ids or x-mg-api) overwrites it.
                headers.putAll(prjEnv);
            }
            if(isGrayEnv && !TextUtils.isEmpty(grayEnv))
                headers.put("daptch",grayEnv);

            // xenv is put into the parameter map, not the headers, but the copy loop below also
            // turns it into a header, since "xenv" and "env2pre" are both under 30 characters.
            if(isMutiPre)
                toAddParams.put("xenv","env2pre");

            if (headers == null || toAddParams == null) {
                return;
            }
            for (Map.Entry entry : toAddParams.entrySet()) {
                // Only entries whose key and value are both shorter than 30 characters become
                // headers, and null values are skipped; for example, a 40-character token is not
                // copied.
                if (entry.getKey() != null && ((String) entry.getKey()).length() < 30) {
                    if (entry.getValue() == null) {
                        continue;
                    }
                    if (((String) entry.getValue()).length() < 30) {
                        headers.put((String) entry.getKey(), (String) entry.getValue());
                    }
                }
            }
            // Location headers are added only when both the application and a latest location are
            // available.
            Application app = CourierSDK.instance().getApplication();
            if (app != null) {
                SimpleLocation location = LocationUtils.getLatestLocation(app);
                if (location != null) {
                    headers.put("latitude", "" + location.getLatitude());
                    headers.put("longitude", "" + location.getLongitude());
                    headers.put("cityid", location.getCityCode());
                }
            }
            // The person session adds user_id; the default session adds enterprise_user_id and
            // enterprise_cp. Each is added only if that session exists.
            User curUser = CourierSDK.instance().accountService().userInfo("type_session_person");
            if (curUser != null) {
                headers.put("user_id", curUser.getUserId());
            }
            User curUserEtp = CourierSDK.instance().accountService().userInfo("type_session_default");
            if (curUserEtp != null) {
                headers.put("enterprise_user_id", curUserEtp.getUserId());
                headers.put("enterprise_cp", curUserEtp.getCpCode());
            }
            // Put last, so no prjEnv entry or parameter can replace the API name.
            headers.put("x-mg-api",api);
        } catch (Exception e) {
            // Any exception is logged and ends the method, and headers keep whatever was added
            // before it.
            CNLog.e(e);
        }
    }
}
