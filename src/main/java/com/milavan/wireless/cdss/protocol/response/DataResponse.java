/*
 * Turns a data response string into a list of per-topic updates, each holding its changed rows.
 * parse reads the shared header through parseHeader, then walks response_content.data and, inside
 * each entry, its childList. It builds one UpdateInfoDO per topic and one DataRowDO per row.
 */
package com.milavan.wireless.cdss.protocol.response;

import android.text.TextUtils;

import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.protocol.model.DataRowDO;
import com.milavan.wireless.cdss.protocol.model.UpdateInfoDO;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataResponse extends Response {

    public List<UpdateInfoDO> data = new ArrayList<UpdateInfoDO>();

    /**
     * Returns null for a null or empty string. On a JSONException the failure is reported and
     * logged, and the object built so far is returned rather than null. Callers may therefore get
     * a response whose data list holds only the topics parsed before the error.
     */
    public static DataResponse parse(String responseStr) {
        DataResponse dataResponse = null;
        try {
            if (TextUtils.isEmpty(responseStr)) {
                return null;
            }
            dataResponse = new DataResponse();
            JSONObject responseJsonObject = new JSONObject(responseStr);
            dataResponse.parseHeader(responseJsonObject);
            // Unlike Response.parse, this method reads neither response_type nor requestId, so
            // those fields keep their defaults.
            JSONObject responseContentJsonObject = responseJsonObject.getJSONObject("content").getJSONObject("response_content");
            dataResponse.deviceId = responseContentJsonObject.optString("device_id", null);
            dataResponse.userId = responseContentJsonObject.optString("user_id", null);
            JSONArray dataJsonArray = responseContentJsonObject.getJSONArray("data");
            for (int i = 0; i < dataJsonArray.length(); i++) {
                UpdateInfoDO updateInfoDO = new UpdateInfoDO();
                JSONObject json = dataJsonArray.getJSONObject(i);
                // topic, sequence and childList are required and throw when missing. The row
                // fields below use opt getters, so a missing uuid, data, sequence or sync_id
                // becomes an empty string and a missing method becomes 0.
                updateInfoDO.topic = json.getString("topic");
                updateInfoDO.sequence = json.getString("sequence");
                JSONArray childListJsonArray = json.getJSONArray("childList");
                for (int j = 0; j < childListJsonArray.length(); j++) {
                    DataRowDO dataRowDO = new DataRowDO();
                    JSONObject childListJsonObject = childListJsonArray.getJSONObject(j);
                    dataRowDO.uuid = childListJsonObject.optString("uuid");
                    dataRowDO.data = childListJsonObject.optString("data");
                    dataRowDO.sequence = childListJsonObject.optString("sequence");
                    dataRowDO.method = childListJsonObject.optInt("method");
                    dataRowDO.syncId = childListJsonObject.optString("sync_id");
                    updateInfoDO.childList.add(dataRowDO);
                }
                dataResponse.data.add(updateInfoDO);
            }
        } catch (JSONException e) {
            AlarmMonitor.addFailTrack("2001", "Data: {}", responseStr);
            CDSSLogger.e("DataParse", "parse e", e);
        }
        return dataResponse;
    }
}
