/*
 * Decodes JSON messages received from the server into frame kinds and model objects.
 * parseFrameType is meant to run first, so the caller can pick the matching parser for the
 * message. Each model's parseHeader reads the envelope fields before the content block is read.
 * Empty input yields null, and malformed JSON yields null after logging, except in the upward
 * parser, which records a failure track instead. The remote-call request is mapped by fastjson
 * rather than by org.json.
 */
package com.milavan.wireless.cdss.protocol;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.protocol.request.RrpcRequest;
import com.milavan.wireless.cdss.protocol.response.Command;
import com.milavan.wireless.cdss.protocol.response.ReinitCommand;
import com.milavan.wireless.cdss.protocol.response.UpwardRequestResponse;
import com.milavan.wireless.cdss.protocol.response.UpwardRequestResponseDataRow;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolParser {
    private static final String TAG = ProtocolParser.class.getName();

    /**
     * Keys are checked in a fixed precedence: response_type means a data frame, then command_type,
     * then a request_type of exactly 8. A content object with both of the first two keys is
     * therefore a data frame. Any other request_type, or a missing content object, gives null.
     */
    public static FrameType parseFrameType(String responseData) {
        if (TextUtils.isEmpty(responseData)) {
            return null;
        }
        try {
            JSONObject responseObj = new JSONObject(responseData);
            JSONObject contentObj = responseObj.getJSONObject("content");
            if (contentObj.has("response_type")) {
                return FrameType.DATA_FRAME;
            }
            if (contentObj.has("command_type")) {
                return FrameType.CONTROL_FRAME;
            }
            if (contentObj.has("request_type") && contentObj.getInt("request_type") == 8) {
                return FrameType.RRPC_FRAME;
            }

        } catch (JSONException e) {
            CDSSLogger.e(TAG, "ProtocolParser.parseFrameType e, data=" + responseData, e);
        }
        return null;
    }

    /**
     * Required keys are content.response_type, response_content.topic, the data array, and per row
     * local_id, uuid and result.is_success. A single missing required key discards the whole
     * response. user_id and error_msg default to null, and error_code defaults to 0.
     */
    public static UpwardRequestResponse parseUpwardRequestResponse(String responseData) {
        if (TextUtils.isEmpty(responseData)) {
            return null;
        }
        UpwardRequestResponse upwardMsgResponse = new UpwardRequestResponse();
        try {
            JSONObject responseObj = new JSONObject(responseData);
            upwardMsgResponse.parseHeader(responseObj);

            // content
            JSONObject contentObj = responseObj.getJSONObject("content");
            int responseType = contentObj.getInt("response_type");
            upwardMsgResponse.responseType = responseType;
            // response_content
            JSONObject responseContentObj = contentObj.getJSONObject("response_content");
            upwardMsgResponse.userId = responseContentObj.optString("user_id", null);
            upwardMsgResponse.topic = responseContentObj.getString("topic");
            JSONArray dataArray = responseContentObj.getJSONArray("data");

            for (int i = 0; i < dataArray.length(); i ++) {
                UpwardRequestResponseDataRow dataRow = new UpwardRequestResponseDataRow();
                JSONObject row = dataArray.getJSONObject(i);
                dataRow.localId = row.getString("local_id");
                dataRow.uuid = row.getString("uuid");
                JSONObject resultObj = row.getJSONObject("result");
                dataRow.isSuccess = resultObj.getBoolean("is_success");
                dataRow.errorCode = resultObj.optInt("error_code");
                dataRow.errorMsg = resultObj.optString("error_msg", null);
                upwardMsgResponse.getDataRows().add(dataRow);
            }

        } catch (JSONException e) {
            // The topic is still null here if parsing failed before response_content.topic was
            // read.
            AlarmMonitor.addFailTrack("2001", upwardMsgResponse.topic, "Data: {}", responseData);
            return null;
        }
        return upwardMsgResponse;
    }

    /**
     * Reads only the header and command_type. Type-specific content such as the topic list is
     * handled by parseReinitCommand.
     */
    public static Command parseCommand(String responseData) {
        if (TextUtils.isEmpty(responseData)) {
            return null;
        }
        try {
            Command command = new Command();
            JSONObject responseObj = new JSONObject(responseData);
            command.parseHeader(responseObj);

            // content
            JSONObject contentObj = responseObj.getJSONObject("content");
            command.commandType = contentObj.getInt("command_type");
            return command;
        } catch (JSONException e) {
            CDSSLogger.e(TAG, "ProtocolParser.parseCommand e, data=" + responseData, e);
            return null;
        }
    }

    public static ReinitCommand parseReinitCommand(String responseData) {
        if (TextUtils.isEmpty(responseData)) {
            return null;
        }
        try {
            ReinitCommand command = new ReinitCommand();
            JSONObject responseObj = new JSONObject(responseData);
            command.parseHeader(responseObj);

            // content
            JSONObject contentObj = responseObj.getJSONObject("content");
            command.commandType = contentObj.getInt("command_type");
            // command_content
            JSONObject commandContent = contentObj.getJSONObject("command_content");
            // The topics array is optional; when it is absent, the command is returned with no
            // topics added.
            JSONArray topicArray = commandContent.optJSONArray("topics");
            if (topicArray != null) {
                for (int i = 0; i < topicArray.length(); i ++) {
                    String topic = topicArray.getString(i);
                    command.topics.add(topic);
                }
            }
            return command;
        } catch (JSONException e) {
            CDSSLogger.e(TAG, "ProtocolParser.parseReinitCommand e, data=" + responseData, e);
            return null;
        }
    }

    /**
     * Maps the whole string onto RrpcRequest fields through fastjson. There is no exception
     * handling here, so a parse error on malformed input reaches the caller instead of becoming
     * null.
     */
    public static RrpcRequest parserRrpcRequest(String responseData) {
        if (TextUtils.isEmpty(responseData)) {
            return null;
        }
        return JSON.parseObject(responseData, RrpcRequest.class);
    }

}
