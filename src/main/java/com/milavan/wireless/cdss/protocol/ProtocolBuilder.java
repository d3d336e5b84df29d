/*
 * Builds client request messages as JSON strings, plus typed request and reply objects for remote
 * calls. Each string builder first fills a parameter object through buildParamsJSON (group, bound
 * user when wanted and present, data). It then wraps that object through buildRequestJSON in an
 * envelope holding protocol, version, app version and a content block with a numeric request type
 * and a request id. Every builder reads shared static state from CDSSContext: group, bound user,
 * app version, feature map and device id. Where a JSONException is caught, it is logged and turned
 * into a null return, so callers must handle null.
 */
package com.milavan.wireless.cdss.protocol;

import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.TopicDO;
import com.milavan.wireless.cdss.core.TopicModel;
import com.milavan.wireless.cdss.protocol.model.UpwardRequestDO;
import com.milavan.wireless.cdss.protocol.request.RequestContent;
import com.milavan.wireless.cdss.protocol.request.RpcRequest;
import com.milavan.wireless.cdss.protocol.request.RpcRequestParameter;
import com.milavan.wireless.cdss.protocol.response.ResponseContent;
import com.milavan.wireless.cdss.protocol.response.RrpcResponse;
import com.milavan.wireless.cdss.protocol.response.RrpcResponseContent;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolBuilder {
    private static final String TAG = ProtocolBuilder.class.getName();

    /**
     * Sends each topic with its current version under request type 1; the bound user is added only
     * when the flag is set and a user is bound.
     */
    public static String buildInitRequest(List<TopicModel> list, boolean isContainUserId) {
        try {
            JSONArray params = new JSONArray();
            for (int i = 0; i < list.size(); i ++) {
                JSONObject param = new JSONObject();
                TopicModel tt = list.get(i);
                param.put("topic", tt.topicDO.topic);
                param.put("version", tt.topicDO.version);
                params.put(param);
            }
            return buildRequestJSON(1,
                    buildParamsJSON(params, isContainUserId)).toString();
        } catch (JSONException e) {
            CDSSLogger.e(TAG, "ProtocolBuilder.buildInitRequestJSON e" + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Returns null before any JSON work when no user is bound, so the user_id requested through
     * the true flag is always present in the type 6 request; each topic name becomes an object
     * holding only "topic".
     */
    public static String buildUninitRequest(String[] topics) {
        String userId = CDSSContext.getBindUser();
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        try {
            JSONArray topicArray = new JSONArray();
            for (String topic : topics) {
                JSONObject object = new JSONObject();
                object.put("topic", topic);
                topicArray.put(object);
            }

            return buildRequestJSON(6,
                    buildParamsJSON(topicArray, true)).toString();
        } catch (JSONException e) {
            CDSSLogger.e(TAG, "ProtocolBuilder.buildUninitRequestJSON e" + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Type 2 is the only sync variant that may also carry the feature map (see buildSyncRequest).
     */
    public static String buildSyncDataRequest(List<TopicModel> list, boolean isContainUserId) {
        return buildSyncRequest(2, list, isContainUserId);
    }

    /**
     * Same per-topic payload as buildSyncDataRequest but under type 3 and never with the feature
     * map.
     */
    public static String buildSyncSequenceRequest(List<TopicModel> list, boolean isContainUserId) {
        return buildSyncRequest(3, list, isContainUserId);
    }

    /**
     * Each topic is reported with its localSequence so the server can tell which position the
     * client has reached. The feature object sits next to "data" inside the parameter object, not
     * inside the array. It is added only for type 2 and only when CDSSContext.kvParams is non-null
     * and non-empty.
     */
    private static String buildSyncRequest(int requestType, List<TopicModel> list, boolean isContainUserId) {
        try {
            JSONArray params = new JSONArray();
            for (int i = 0; i < list.size(); i ++) {
                TopicModel topicModel = list.get(i);
                TopicDO topicDO = topicModel.topicDO;
                JSONObject param = new JSONObject();
                param.put("topic", topicDO.topic);
                param.put("sequence", topicDO.localSequence);
                params.put(param);
            }
            JSONObject dataObj = buildParamsJSON(params, isContainUserId);
            if (requestType == 2) {
                // feature
                if (CDSSContext.kvParams != null && !CDSSContext.kvParams.isEmpty()) {
                    dataObj.put("feature", new JSONObject(CDSSContext.kvParams));
                }
            }
            return buildRequestJSON(requestType, dataObj).toString();
        } catch (JSONException e) {
            CDSSLogger.e(TAG, "ProtocolBuilder.buildSyncRequest e" + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Requires a bound user and logs a warning otherwise. Each map entry becomes one row: the key
     * supplies uuid, data and method, and the value becomes local_id. Rows follow the map's
     * iteration order. parseUpwardRequestResponse reads local_id and uuid back per row, which lets
     * a caller match results to the entries sent. The topic is stored beside "data" in the
     * parameter object, and the request type is 4.
     */
    public static String buildUpwardRequest(String topic, Map<UpwardRequestDO, String> map) {
        if (TextUtils.isEmpty(CDSSContext.getBindUser())) {
            CDSSLogger.w("UpwardSync", "Upward need login");
            return null;
        }

        try {
            JSONArray params = new JSONArray();
            for (Map.Entry<UpwardRequestDO, String> entry : map.entrySet()) {
                JSONObject param = new JSONObject();
                UpwardRequestDO updl = entry.getKey();
                param.put("uuid", updl.uuid);
                param.put("data", updl.data);
                param.put("method", updl.method);
                param.put("local_id", entry.getValue()); // localid
                params.put(param);
            }
            JSONObject dataObj = buildParamsJSON(params, true);
            dataObj.put("topic", topic);
            return buildRequestJSON(4, dataObj).toString();
        } catch (JSONException e) {
            CDSSLogger.e(TAG, "ProtocolBuilder.buildUploadRequest e" + e.getMessage(), e);
            return null;
        }
    }

    /**
     * The raw data string is stored as the "data" value itself, not as nested JSON.
     */
    public static String buildUploadRequest(String topic, String data) {
        try {
            JSONObject dataObj = buildParamsJSON(data, true);
            dataObj.put("topic", topic);
            // Concatenates topic, a colon, the bound user and the current milliseconds with no
            // separator before the time, e.g. topic "t", user "u", time 1000 gives "t:u1000".
            String requestId = topic + ":" + CDSSContext.getBindUser() + System.currentTimeMillis();
            return buildRequestJSON(5, dataObj, requestId).toString();
        } catch (JSONException e) {
            CDSSLogger.e(TAG, "ProtocolBuilder.buildUploadRequest e" + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Takes an already built request string and replaces content.request_id with a new id from
     * CDSSContext.getRequestId, which is fed the whole original request string. All other fields
     * stay as they were, and unparseable input yields null.
     */
    public static String resetRequestId(String request) {
        try {
            JSONObject jsonObject = new JSONObject(request);
            JSONObject content = jsonObject.getJSONObject("content");
            if (content != null) {
                content.put("request_id", CDSSContext.getRequestId(request));
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            CDSSLogger.e(TAG, "ProtocolBuilder.resetRequestId e" + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Produces a typed type 7 request object rather than a string, so serialisation is left to the
     * caller. The request id is derived from the data string alone.
     */
    public static RpcRequest buildRpcRequest(String topic, String data) {
        RequestContent<RpcRequestParameter> requestContent = new RequestContent<>();
        RpcRequestParameter rrp = new RpcRequestParameter();
        rrp.group = CDSSContext.group;
        rrp.user_id = CDSSContext.getBindUser();
        rrp.data = data;
        rrp.topic = topic;
        requestContent.request_parameter = rrp;
        requestContent.request_type = 7;
        requestContent.request_id = CDSSContext.getRequestId(data);
        RpcRequest request = new RpcRequest();
        request.content = requestContent;
        return request;
    }

    /**
     * Builds the reply to a server-initiated call. The server's request id is echoed so the reply
     * can be matched, response_type is 5, and is_success is always true. The reply carries the
     * device id from CDSSContext.utdid and the bound user.
     */
    public static RrpcResponse buildRrpcResponse(String requestId, String data) {
        RrpcResponseContent rrc = new RrpcResponseContent();
        rrc.data = data;
        rrc.device_id = CDSSContext.utdid;
        rrc.is_success = true;
        rrc.user_id = CDSSContext.getBindUser();

        ResponseContent<RrpcResponseContent> content = new ResponseContent<>();
        content.response_type = 5;
        content.response_content = rrc;
        content.requestId = requestId;

        RrpcResponse response = new RrpcResponse();
        response.protocol = "csp";
        response.version = "1.0";
        response.content = content;

        return response;
    }

    /**
     * Same envelope as the two-argument overload, but it uses the caller's request id. Any field
     * change here must be mirrored there.
     */
    private static JSONObject buildRequestJSON(int requestType, JSONObject paramsObj, String requestId) throws JSONException {
        JSONObject contentObj = new JSONObject();
        contentObj.put("request_type", requestType);
        contentObj.put("request_parameter", paramsObj);
        contentObj.put("request_id", requestId);

        JSONObject jsonObj = new JSONObject();
        jsonObj.put("protocol", "csp");
        jsonObj.put("version", "1.0");
        jsonObj.put("app_version", CDSSContext.appVersion);
        jsonObj.put("content", contentObj);
        return jsonObj;
    }

    /**
     * Derives the request id from the serialised parameter object, so the id depends on the exact
     * parameter content.
     */
    private static JSONObject buildRequestJSON(int requestType, JSONObject paramsObj) throws JSONException {
        JSONObject contentObj = new JSONObject();
        contentObj.put("request_type", requestType);
        contentObj.put("request_parameter", paramsObj);
        contentObj.put("request_id", CDSSContext.getRequestId(paramsObj.toString()));

        JSONObject jsonObj = new JSONObject();
        jsonObj.put("protocol", "csp");
        jsonObj.put("version", "1.0");
        jsonObj.put("app_version", CDSSContext.appVersion);
        jsonObj.put("content", contentObj);
        return jsonObj;
    }

    /**
     * data is typed Object so it can hold either a JSONArray or a plain String. user_id is left
     * out when the flag is false or no user is bound.
     */
    private static JSONObject buildParamsJSON(Object data, boolean isContainUserId) throws JSONException {
        JSONObject paramsObj = new JSONObject();
        paramsObj.put("group", CDSSContext.group);
        if (isContainUserId && !TextUtils.isEmpty(CDSSContext.getBindUser())) {
            paramsObj.put("user_id", CDSSContext.getBindUser());
        }
        paramsObj.put("data", data);
        return paramsObj;
    }
}
