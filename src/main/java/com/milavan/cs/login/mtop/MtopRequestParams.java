/*
 * Holds the settings of one Mtop request: API name, version, method, flags, timer, data type,
 * login policy, body fields and optional headers. The string constructor parses a JSON config,
 * filling defaults for absent keys, copying the "param" object into the body map and non-empty
 * "extHeaders" entries into the header map, then merging fields from MtopUserInfoParams. Setters,
 * addData and addHeader let callers build or adjust the same object by hand, and getDataString
 * serialises the body map as JSON.
 */
package com.milavan.cs.login.mtop;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  将网络参数封装成对象
 */

public class MtopRequestParams {
    private static final String TAG = MtopRequestParams.class.getSimpleName();

    /**
     * Used as the session option when the config has no "sessionOption" key.
     */
    private static final String AUTO_LOGIN_WITH_MANUAL = "AutoLoginAndManualLogin";

    // 业务名
    private String api;

    // 业务版本号
    private String v;

    // 数据组装
    public String dataString;

    // http GET: false, POST：true
    private boolean post;

    private boolean ecode;

    // 由 isSec 减 1 得到
    private int wuaFlag;

    private long timer;

    // 默认使用 JSON 格式
    private String type;

    // 登录策略
    private String sessionOption;

    // 网络请求参数 param field
    private Map<String, String> dataMap;
    private Map<String, String> headers;

    public MtopRequestParams() {
        wuaFlag = -1;
        dataMap = new HashMap<>();
        headers = null;
    }

    /**
     * 支持 toplink 和 用户自定义参数
     */
    public MtopRequestParams(String params) {
        // Defaults are set before parsing, so an empty string leaves an empty body map, no headers
        // and a wuaFlag of -1.
        wuaFlag = -1;
        dataMap = new HashMap<>();
        headers = null;
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject object = new JSONObject(params);
                // getString throws when "api" is absent, which jumps to the catch block: later
                // fields keep their Java defaults (post false, type null) and no user fields are
                // added.
                api = object.getString("api");
                v = object.optString("v", "*");
                // Only 0 selects GET; any other number, or a missing key, selects POST.
                post = object.optInt("post", 1) == 0 ? false : true;
                ecode = object.optInt("ecode", 1) == 0 ? false : true;
                // The flag is shifted down by one, so isSec 1 gives 0 and a missing isSec gives
                // -1.
                wuaFlag = object.optInt("isSec", 0) - 1;
                timer = object.optInt("timer", -1);
                type = object.optString("type", "json");
                sessionOption = object.optString("sessionOption", AUTO_LOGIN_WITH_MANUAL);
                JSONObject dataParams = object.optJSONObject("param");
                // Param entries go in first, so any key that MtopUserInfoParams also returns is
                // overwritten by addUserParams.
                parseDataParams(dataParams);
                JSONObject extHeaders = object.optJSONObject("extHeaders");
                parseExtHeaders(extHeaders);
                //  为请求添加用户参数
                addUserParams();
            } catch (JSONException e) {
                Log.e("xxx", e.toString());
                TBSdkLog.e(TAG, "parseParams error, param=" + params);
            }
        }
    }

    /**
     * Returns the internal map itself, so changes made by the caller alter the request body.
     */
    public Map<String, String> getDataMap() {
        return dataMap;
    }

    public void addData(String key, String value) {
        dataMap.put(key, value);
    }

    /**
     * mtop信息设置到request中
     */
    public void addHeader(String key, String value) {
        // Headers are created lazily, so getHeaders returns null until the first header is added.
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(key, value);
    }

    @Nullable
    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getDataString() {
        JSONObject dataJSON = new JSONObject(dataMap);
        return dataJSON.toString();
    }

    private void parseDataParams(JSONObject params) {
        if (params != null) {
            try {
                Iterator<String> it = params.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    Object value = params.get(key);
                    // Each value is stored in its string form, so param {"n":1} yields n mapped to
                    // "1", which getDataString later emits as the JSON string "1".
                    this.addData(key, value.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void parseExtHeaders(JSONObject extHeaders) {
        if (extHeaders == null) {
            return;
        }
        if (extHeaders != null) {
            try {
                Iterator<String> iter = extHeaders.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    String value = extHeaders.getString(key);
                    // Entries with an empty key or an empty value are skipped.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        this.addHeader(key, value);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 添加常用参数
    private void addUserParams() {
        MtopUserInfoParams params = new MtopUserInfoParams();
        // putAll replaces existing body entries that have the same keys.
        dataMap.putAll(params.getParams());
    }

    public String getApi() {
        return api;
    }

    public String getV() {
        return v;
    }

    public boolean isPost() {
        return post;
    }

    public boolean isEcode() {
        return ecode;
    }

    public int getWuaFlag() {
        return wuaFlag;
    }

    public long getTimer() {
        return timer;
    }

    public String getType() {
        return type;
    }

    public String getSessionOption() {
        return sessionOption;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setV(String v) {
        this.v = v;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    public void setEcode(boolean ecode) {
        this.ecode = ecode;
    }

    public void setWuaFlag(int wuaFlag) {
        this.wuaFlag = wuaFlag;
    }

    public void setTimer(long timer) {
        this.timer = timer;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSessionOption(String sessionOption) {
        this.sessionOption = sessionOption;
    }
}
