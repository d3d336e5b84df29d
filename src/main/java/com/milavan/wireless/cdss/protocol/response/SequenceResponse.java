/*
 * Parses a response that lists, for each topic, its latest sequence along with version, store type
 * and raw table description. parse reads the header through parseHeader, then builds one
 * SyncTopicDO per entry of response_content.data.
 */
package com.milavan.wireless.cdss.protocol.response;

import android.text.TextUtils;

import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.protocol.model.SyncTopicDO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SequenceResponse extends Response {
    public List<SyncTopicDO> data = new ArrayList<SyncTopicDO>();

    /**
     * Returns null for an empty string and on any JSONException, so unlike DataResponse.parse it
     * never returns a partly filled list. The failed text is reported to AlarmMonitor under the
     * same code the other parsers use.
     */
    public static SequenceResponse parse(String responseStr) {
        SequenceResponse sequenceResponse = null;
        try {
            if (TextUtils.isEmpty(responseStr)) {
                return null;
            }
            sequenceResponse = new SequenceResponse();
            JSONObject responseJsonObject = new JSONObject(responseStr);
            sequenceResponse.parseHeader(responseJsonObject);
            JSONObject responseContentJsonObject = responseJsonObject.getJSONObject("content").getJSONObject("response_content");
            sequenceResponse.deviceId = responseContentJsonObject.optString("device_id", null);
            sequenceResponse.userId = responseContentJsonObject.optString("user_id", null);
            JSONArray dataJsonArray = responseContentJsonObject.getJSONArray("data");
            for (int i = 0; i < dataJsonArray.length(); i++) {
                SyncTopicDO syncTopicDO = new SyncTopicDO();
                JSONObject json = dataJsonArray.getJSONObject(i);
                // topic and sequence are required. version and db_info fall back to empty strings,
                // and store_type falls back to 0, which is none of the SchemaConfigDO store
                // constants. db_info is kept as raw text and is not parsed here.
                syncTopicDO.topic = json.getString("topic");
                syncTopicDO.sequence = json.getString("sequence");
                syncTopicDO.version = json.optString("version");
                syncTopicDO.storeType = json.optInt("store_type");
                syncTopicDO.dbInfo = json.optString("db_info");
                sequenceResponse.data.add(syncTopicDO);

            }

        } catch (JSONException e) {
            sequenceResponse = null;
            AlarmMonitor.addFailTrack("2001", "Data: {}", responseStr);
        }
        return sequenceResponse;
    }

}
