/*
 * Parses a data reply into a list of per-topic updates, each carrying its child rows. Fields come
 * from content.response_content; version and response_type are not read.
 */
package com.milavan.wireless.cdss.data;

import android.text.TextUtils;

import com.milavan.wireless.cdss.protocol.model.DataRowDO;
import com.milavan.wireless.cdss.protocol.model.UpdateInfoDO;
import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.monitor.alarm.AlarmType;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务数据回包<br/>
 * 解析 content.response_content 中的 device_id、user_id 以及 data 列表
 */
public class DataResponse extends Response {

    public List<UpdateInfoDO> data = new ArrayList<>();

    /**
     * Returns null only for empty input. A JSONException is alarmed and logged but leaves the
     * response as built so far, so the caller can receive an object whose list holds only the
     * topics parsed before the failure. For example,
     * {"protocol":"p","content":{"response_content":{"data":[{"topic":"t","sequence":"5","childList":[]}]}}}
     * gives one update with topic t, sequence "5" and no rows.
     */
    public static DataResponse parse(String resp) {
        DataResponse response = null;
        JSONObject jsonResp;
        try {
            if (!TextUtils.isEmpty(resp)) {
                response = new DataResponse();

                jsonResp = new JSONObject(resp);
                response.protocol = jsonResp.getString("protocol");

                JSONObject jsonRespContent =
                        jsonResp.getJSONObject("content").getJSONObject("response_content");
                response.deviceId = jsonRespContent.optString("device_id", null);
                response.userId = jsonRespContent.optString("user_id", null);

                // Unlike the id fields, data, topic, sequence and childList are required; a
                // missing one throws and stops the parse at that point.
                JSONArray jsonData = jsonRespContent.getJSONArray("data");
                for (int i = 0; i < jsonData.length(); i++) {
                    UpdateInfoDO updateInfo = new UpdateInfoDO();
                    JSONObject jsonTopic = jsonData.getJSONObject(i);
                    updateInfo.topic = jsonTopic.getString("topic");
                    updateInfo.sequence = jsonTopic.getString("sequence");
                    // Keeps the whole topic object as JSON text, child list included.
                    updateInfo.data = jsonTopic.toString();

                    JSONArray childList = jsonTopic.getJSONArray("childList");
                    for (int j = 0; j < childList.length(); j++) {
                        DataRowDO dataRowDO = new DataRowDO();
                        JSONObject jsonRow = childList.getJSONObject(j);
                        // Row fields are optional: a missing string becomes the empty string and a
                        // missing method becomes 0, so malformed rows never end the parse.
                        dataRowDO.uuid = jsonRow.optString("uuid");
                        dataRowDO.data = jsonRow.optString("data");
                        dataRowDO.sequence = jsonRow.optString("sequence");
                        dataRowDO.method = jsonRow.optInt("method");
                        dataRowDO.syncId = jsonRow.optString("sync_id");

                        updateInfo.getChildList().add(dataRowDO);
                    }
                    response.data.add(updateInfo);
                }
            }
        } catch (JSONException e) {
            // alarm data解析失败
            AlarmMonitor.addFailTrack(AlarmType.parse_protocol_error, "parse", "data {}", resp);
            CDSSLogger.error("DataParse", "parse error", e);
        }
        return response;
    }
}
