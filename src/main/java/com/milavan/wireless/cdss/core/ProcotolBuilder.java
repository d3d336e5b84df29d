/*
 * Serializes client requests into JSON strings for the csp protocol. Each string builder collects
 * its rows into a data array or value and passes it to buildParamsJSON, which adds group and user
 * fields. The result then goes to buildRequestJSON, which wraps it with the protocol header and a
 * request id. The class keeps no state of its own; it reads CDSSContext's static fields, so
 * whatever they hold at call time is what gets sent. On a JSONException each string builder logs
 * and returns null instead of throwing.
 */
package com.milavan.wireless.cdss.core;

import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.protocol.model.SyncTopicDO;
import com.milavan.wireless.cdss.protocol.model.UpwardRequestDO;
import com.milavan.wireless.cdss.utils.LOG;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProcotolBuilder {

    /**
     * Produces the envelope {protocol, version, app_version, content:{request_type,
     * request_parameter, request_id}}. The request id is fetched here, once per built request.
     */
    static JSONObject buildRequestJSON(int requestType,
            JSONObject jsonParams) throws JSONException {

        JSONObject jsonContent = new JSONObject();
        jsonContent.put("request_type", requestType);
        jsonContent.put("request_parameter", jsonParams);
        jsonContent.put("request_id", CDSSContext.getRequestId());

        JSONObject jsonReq = new JSONObject();
        jsonReq.put("protocol", ProtocolSchema.PROTOCOL);
        jsonReq.put("version", ProtocolSchema.PROTOCOL_VERSION);
        jsonReq.put("app_version", CDSSContext.appVersion);
        jsonReq.put("content", jsonContent);

        return jsonReq;
    }

    /**
     * jsonData may be a JSONArray or a plain String, and either is stored as given under data. A
     * String is therefore sent as an escaped JSON string, not as nested JSON.
     */
    static JSONObject buildParamsJSON(Object jsonData)
            throws JSONException {
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("group", CDSSContext.group);
        // When no user is set, user_id is left out entirely rather than sent empty.
        if (!TextUtils.isEmpty(CDSSContext.userId)) {
            jsonParams.put("user_id", CDSSContext.userId);
        }
        jsonParams.put("data", jsonData);

        return jsonParams;
    }

    /**
     * For topics ["a","b"] the data array becomes [{topic:"a",version:va},{topic:"b",version:vb}],
     * with each version looked up per topic. A null array throws NullPointerException, which the
     * JSONException handler does not catch.
     */
    static String buildInitRequest(String[] initTopics) {
        String s = null;
        try {
            JSONArray jsonData = new JSONArray();

            for (int i = 0; i < initTopics.length; i++) {
                JSONObject jsonTopic = new JSONObject();
                jsonTopic.put("topic", initTopics[i]);
                jsonTopic.put("version",
                        CDSSContext.getInitReqVersionByTopic(initTopics[i]));
                jsonData.put(jsonTopic);
            }

            JSONObject jsonParams = buildParamsJSON(jsonData);

            JSONObject jsonReq = buildRequestJSON(
                    ProtocolSchema.REQUEST_TYPE_init, jsonParams);

            s = jsonReq.toString();
        } catch (JSONException e) {
            LOG.e("ProcotolBuilder.buildInitRequestJSON error"
                    + e.getMessage(), e);
        }

        return s;
    }

    /**
     * Same shape as the init request, except that each topic entry carries only its name and no
     * version.
     */
    static String buildUninitRequest(String[] uninitTopics) {
        String s = null;
        try {
            JSONArray jsonData = new JSONArray();

            for (int i = 0; i < uninitTopics.length; i++) {
                JSONObject jsonTopic = new JSONObject();
                jsonTopic.put("topic", uninitTopics[i]);
                jsonData.put(jsonTopic);
            }

            JSONObject jsonParams = buildParamsJSON(jsonData);

            JSONObject jsonReq = buildRequestJSON(
                    ProtocolSchema.REQUEST_TYPE_uninit, jsonParams);

            s = jsonReq.toString();
        } catch (JSONException e) {
            LOG.e("ProcotolBuilder.buildUninitRequestJSON error"
                    + e.getMessage(), e);
        }

        return s;
    }

    /**
     * The caller chooses requestType. Each SyncTopicDO contributes its topic and its sequence as
     * one row.
     */
    static String buildSyncRequest(int requestType,
            List<SyncTopicDO> syncTopics) {
        String s = null;
        try {
            JSONArray jsonData = new JSONArray();

            for (int i = 0; i < syncTopics.size(); i++) {
                SyncTopicDO syncTopic = syncTopics.get(i);

                JSONObject jsonTopic = new JSONObject();
                jsonTopic.put("topic", syncTopic.topic);
                jsonTopic.put("sequence", syncTopic.sequence);
                jsonData.put(jsonTopic);
            }

            JSONObject jsonParams = buildParamsJSON(jsonData);
            // The feature object of key-value params is attached only for REQUEST_TYPE_sync (2). A
            // sync_sequence request (3) never carries it, and neither does any request while
            // kvParams is null or empty.
            if (requestType == ProtocolSchema.REQUEST_TYPE_sync) {
                if (CDSSContext.kvParams != null
                        && !CDSSContext.kvParams.isEmpty()) {
                    JSONObject feature = new JSONObject(CDSSContext.kvParams);
                    jsonParams.put("feature", feature);
                }
            }

            JSONObject jsonReq = buildRequestJSON(requestType, jsonParams);

            s = jsonReq.toString();
        } catch (JSONException e) {
            LOG.e("ProcotolBuilder.buildSyncRequest error" + e.getMessage(), e);
        }

        return s;
    }

    /**
     * Each map entry becomes one row: uuid, data and method come from the UpwardRequestDO key, and
     * local_id comes from the mapped value. Rows follow the map's iteration order.
     * parseUpwardRequestResponse reads local_id and uuid back from each result row.
     */
    static String buildRequest(String topic,
            Map<UpwardRequestDO, String> requestMap) {
        String s = null;
        try {
            JSONArray jsonData = new JSONArray();

            Iterator<java.util.Map.Entry<UpwardRequestDO, String>> iter = requestMap
                    .entrySet().iterator();
            while (iter.hasNext()) {
                JSONObject jsonRow = new JSONObject();

                @SuppressWarnings("rawtypes")
                Map.Entry entry = (Map.Entry) iter.next();

                UpwardRequestDO upwardRequestDO = (UpwardRequestDO) entry
                        .getKey();
                jsonRow.put("uuid", upwardRequestDO.uuid);
                jsonRow.put("data", upwardRequestDO.data);
                jsonRow.put("method", upwardRequestDO.method);

                String localId = (String) entry.getValue();
                jsonRow.put("local_id", localId);

                jsonData.put(jsonRow);
            }

            JSONObject jsonParams = buildParamsJSON(jsonData);
            // Here topic sits beside data in the parameters, unlike the init, uninit and sync
            // builders, which put topics inside each row.
            jsonParams.put("topic", topic);

            JSONObject jsonReq = buildRequestJSON(
                    ProtocolSchema.REQUEST_TYPE_request, jsonParams);

            s = jsonReq.toString();
        } catch (JSONException e) {
            LOG.e("ProcotolBuilder.buildRequest error" + e.getMessage(), e);
        }

        return s;
    }

    /**
     * Sends prebuilt data as a single string under data, with type request_bulk (5). For data
     * "[1,2]" the parameters hold data:"[1,2]", which is a string, not an array.
     */
    static String buildRequest(String topic, String data) {
        String s = null;
        try {
            JSONObject jsonParams = buildParamsJSON(data);
            jsonParams.put("topic", topic);

            JSONObject jsonReq = buildRequestJSON(
                    ProtocolSchema.REQUEST_TYPE_request_bulk, jsonParams);

            s = jsonReq.toString();
        } catch (JSONException e) {
            LOG.e("ProcotolBuilder.buildRequest error" + e.getMessage(), e);
        }

        return s;
    }

}
