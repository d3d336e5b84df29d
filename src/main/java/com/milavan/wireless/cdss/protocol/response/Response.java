/*
 * Parses the common response envelope. It reads the header via parseHeader, then response_type and
 * requestId from content, and the device and user ids from content.response_content. Subclasses
 * add their own parse for richer payloads.
 */
package com.milavan.wireless.cdss.protocol.response;

import android.text.TextUtils;

import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;

import org.json.JSONException;
import org.json.JSONObject;

public class Response extends BaseData{

    public String requestId;
    public String deviceId;
    public String userId;
    public int responseType;

    /**
     * Returns null for an empty string and for any JSONException, reporting the failed text to
     * AlarmMonitor in the second case. response_type, requestId and response_content are all
     * required.
     */
    public static Response parse(String responseStr) {
        Response response = null;
        try {
            if (TextUtils.isEmpty(responseStr)) {
                return null;
            }
            response = new Response();
            JSONObject responseJsonObject = new JSONObject(responseStr);
            response.parseHeader(responseJsonObject);
            JSONObject contentJsonObject = responseJsonObject.getJSONObject("content");
            response.responseType = contentJsonObject.getInt("response_type");
            response.requestId = contentJsonObject.getString("requestId");
            JSONObject responseContentJsonObject = contentJsonObject.getJSONObject("response_content");
            response.deviceId = responseContentJsonObject.optString("device_id", null);
            response.userId = responseContentJsonObject.optString("user_id", null);
        } catch (JSONException e) {
            response = null;
            AlarmMonitor.addFailTrack("2001", "Data: {}", responseStr);
        }
        return response;
    }

    /**
     * Counts as a login response only when userId is present, non-empty and not "0". A missing
     * user_id was stored as null by optString and gives false.
     */
    public boolean isLoginResponse() {
        return  !TextUtils.isEmpty(userId) && !"0".equals(userId);
    }
}
