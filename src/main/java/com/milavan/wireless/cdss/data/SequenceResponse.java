/*
 * Parses a sequence reply into one entry per topic with its sequence, version, store type and
 * database info. It reads protocol and the ids but neither version nor response_type.
 */
package com.milavan.wireless.cdss.data;

import android.text.TextUtils;

import com.milavan.wireless.cdss.protocol.model.SyncTopicDO;
import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.monitor.alarm.AlarmType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * sequence 回包<br/>
 * 解析 content.response_content 中 data 列表里各 topic 的 sequence、version、store_type、db_info
 */
public class SequenceResponse extends Response {

    public List<SyncTopicDO> data = new ArrayList<>();

    /**
     * Returns null for empty input or on any JSONException; topic and sequence are required per
     * entry. Missing version or db_info become the empty string and a missing store_type becomes
     * 0, so {"topic":"t","sequence":"3"} yields version "", storeType 0 and dbInfo "".
     */
    public static SequenceResponse parse(String resp) {
        SequenceResponse response = null;
        JSONObject jsonResp;
        try {
            if (!TextUtils.isEmpty(resp)) {
                response = new SequenceResponse();

                jsonResp = new JSONObject(resp);
                response.protocol = jsonResp.getString("protocol");

                JSONObject jsonRespContent =
                        jsonResp.getJSONObject("content").getJSONObject("response_content");
                response.deviceId = jsonRespContent.optString("device_id", null);
                response.userId = jsonRespContent.optString("user_id", null);

                JSONArray jsonData = jsonRespContent.getJSONArray("data");
                for (int i = 0; i < jsonData.length(); i++) {
                    SyncTopicDO syncTopic = new SyncTopicDO();
                    JSONObject jsonTopic = jsonData.getJSONObject(i);
                    syncTopic.topic = jsonTopic.getString("topic");
                    syncTopic.sequence = jsonTopic.getString("sequence");
                    syncTopic.version = jsonTopic.optString("version");
                    syncTopic.storeType = jsonTopic.optInt("store_type");
                    syncTopic.dbInfo = jsonTopic.optString("db_info");

                    response.data.add(syncTopic);
                }
            }
        } catch (JSONException e) {
            // Clearing the response discards any topics parsed before the failure, so callers see
            // either a complete list or null.
            response = null;
            AlarmMonitor.addFailTrack(AlarmType.parse_protocol_error, "parse", "data {}", resp);
        }
        return response;
    }
}
