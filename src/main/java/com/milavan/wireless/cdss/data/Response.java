/*
 * Parses the common reply header: protocol, version, content.response_type and the device and user
 * ids. Subclasses repeat this reading for their own payloads.
 */
package com.milavan.wireless.cdss.data;

import android.text.TextUtils;

import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.monitor.alarm.AlarmType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复协议<br/>
 * 解析 protocol、version、content.response_type 以及 content.response_content 中的 device_id、user_id
 */
public class Response {

    public String protocol;

    public String version;

    public int responseType;

    public String deviceId;

    public String userId;


    /**
     * Returns null for empty input or when any required field (protocol, version, response_type or
     * response_content) is missing or of the wrong type, raising a parse alarm in the latter case.
     */
    public static Response parse(String resp) {
        Response response = null;
        JSONObject jsonResp;
        try {
            if (!TextUtils.isEmpty(resp)) {
                response = new Response();

                jsonResp = new JSONObject(resp);
                response.protocol = jsonResp.getString("protocol");
                response.version = jsonResp.getString("version");

                JSONObject content = jsonResp.getJSONObject("content");
                response.responseType = content.getInt("response_type");

                JSONObject jsonRespContent = content.getJSONObject("response_content");
                // The null fallback keeps absent ids null rather than empty.
                response.deviceId = jsonRespContent.optString("device_id", null);
                response.userId = jsonRespContent.optString("user_id", null);
            }
        } catch (JSONException e) {
            response = null;
            AlarmMonitor.addFailTrack(AlarmType.parse_protocol_error, "parse", "data {}", resp);
            // alarm 协议解析失败
        }
        return response;
    }

    /**
     * True only for a non-empty user id other than "0": null, "" and "0" all give false, while
     * "123" gives true.
     */
    public boolean isLoginResponse() {
        return !TextUtils.isEmpty(userId) && !"0".equals(userId);
    }
}
