/*
 * Turns server JSON frames back into protocol objects. parseFrameType inspects the content object
 * to tell data frames from control frames. The other parsers each fill one object type from the
 * same envelope. Every parser returns null for null or empty input and for malformed JSON. Only a
 * failed upward response is reported to AlarmMonitor; the other failures are logged only in debug
 * mode.
 */
package com.milavan.wireless.cdss.core;

import android.text.TextUtils;

import com.milavan.wireless.cdss.protocol.FrameType;
import com.milavan.wireless.cdss.protocol.response.Command;
import com.milavan.wireless.cdss.protocol.response.ReinitCommand;
import com.milavan.wireless.cdss.protocol.response.UpwardRequestResponse;
import com.milavan.wireless.cdss.protocol.response.UpwardRequestResponseDataRow;
import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.monitor.alarm.AlarmType;
import com.milavan.wireless.cdss.utils.LOG;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProcotolParser {

    /**
     * response_type is checked first, so a content object holding both keys counts as a data
     * frame. One holding neither key yields null, as does a missing content object.
     */
    public static FrameType parseFrameType(String data) {
        FrameType type = null;

        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);

                JSONObject jsonContent = jsonObject.getJSONObject("content");
                if (jsonContent.has("response_type")) {
                    type = FrameType.DATA_FRAME;
                } else if (jsonContent.has("command_type")) {
                    type = FrameType.CONTROL_FRAME;
                }
            } catch (JSONException e) {
                if (LOG.debugMode) {
                    LOG.e("ProcotolParser.parseFrameType error, data=" + data,
                            e);
                }
            }
        }

        return type;
    }

    /**
     * Required keys are read with get*, which throws when a key is absent. A missing protocol,
     * version, response_type, topic, data, local_id, uuid, result or is_success therefore fails
     * the whole response. user_id and error_msg fall back to null, and error_code falls back to 0.
     */
    public static UpwardRequestResponse parseUpwardRequestResponse(String data) {
        UpwardRequestResponse response = null;

        if (!TextUtils.isEmpty(data)) {
            try {
                response = new UpwardRequestResponse();

                JSONObject jsonResp = new JSONObject(data);
                response.protocol = jsonResp.getString("protocol");
                response.version = jsonResp.getString("version");

                JSONObject jsonContent = jsonResp.getJSONObject("content");
                response.responseType = jsonContent.getInt("response_type");

                JSONObject jsonRespContent = jsonContent
                        .getJSONObject("response_content");
                response.userId = jsonRespContent.optString("user_id",
                        null);
                response.topic = jsonRespContent.getString("topic");

                JSONArray jsonData = jsonRespContent.getJSONArray("data");
                for (int i = 0; i < jsonData.length(); i++) {
                    UpwardRequestResponseDataRow dataRow = new UpwardRequestResponseDataRow();

                    JSONObject jsonDataRow = jsonData.getJSONObject(i);
                    dataRow.localId = jsonDataRow.getString("local_id");
                    dataRow.uuid = jsonDataRow.getString("uuid");

                    JSONObject jsonDataRowResult = jsonDataRow
                            .getJSONObject("result");
                    dataRow.isSuccess = jsonDataRowResult
                            .getBoolean("is_success");
                    dataRow.errorCode = jsonDataRowResult.optInt("error_code");
                    dataRow.errorMsg = jsonDataRowResult.optString("error_msg",
                            null);

                    response.getDataRows().add(dataRow);
                }
            } catch (JSONException e) {
                // The failure is tracked as a parse_protocol_error alarm, with the raw data
                // attached.
                AlarmMonitor.addFailTrack(
                        AlarmType.parse_protocol_error,
                        "parse",
                        "data {}", data);
                // The response object is created before parsing, so it is reset here; otherwise a
                // half-filled response holding some rows would be returned.
                response = null;
            }
        }

        return response;
    }

    /**
     * Only the header and command_type are read; any other content in the command is ignored.
     */
    public static Command parseCommand(String data) {
        Command command = null;

        if (!TextUtils.isEmpty(data)) {
            try {
                command = new Command();

                JSONObject jsonObject = new JSONObject(data);
                command.protocol = jsonObject.getString("protocol");
                command.version = jsonObject.getString("version");

                JSONObject jsonContent = jsonObject.getJSONObject("content");
                command.commandType = jsonContent.getInt("command_type");
            } catch (JSONException e) {
                if (LOG.debugMode) {
                    LOG.e("ProcotolParser.parseCommand error, data=" + data, e);
                }
                command = null;
            }
        }

        return command;
    }

    /**
     * Reads the same fields as parseCommand but returns a ReinitCommand, so callers get that
     * specific type.
     */
    public static ReinitCommand parseReinitCommand(String data) {
        ReinitCommand command = null;

        if (!TextUtils.isEmpty(data)) {
            try {
                command = new ReinitCommand();

                JSONObject jsonObject = new JSONObject(data);
                command.protocol = jsonObject.getString("protocol");
                command.version = jsonObject.getString("version");

                JSONObject jsonContent = jsonObject.getJSONObject("content");
                command.commandType = jsonContent.getInt("command_type");
            } catch (JSONException e) {
                if (LOG.debugMode) {
                    LOG.e(
                            "ProcotolParser.parseReinitCommand error, data="
                                    + data, e);
                }
                command = null;
            }
        }

        return command;
    }

}
