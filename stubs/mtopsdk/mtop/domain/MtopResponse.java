package mtopsdk.mtop.domain;

import org.json.JSONArray;
import org.json.JSONObject;

import mtopsdk.mtop.util.MtopStatistics;

import java.util.List;
import java.util.Map;

/** Stand-in for the gateway SDK's response: api, version, ret code and message, raw bytes and JSON data. */
public class MtopResponse implements IMTOPDataObject {
    public static final String SUCCESS = "SUCCESS";
    public static final String NETWORK_ERROR = "ANDROID_SYS_NETWORK_ERROR";

    private String api;
    private String v;
    private String retCode;
    private String retMsg;
    private byte[] bytedata;
    private JSONObject dataJsonObject;
    private int responseCode;
    private Map<String, List<String>> headerFields;
    private final MtopStatistics mtopStat = new MtopStatistics();

    public MtopResponse() {
    }

    public MtopResponse(String retCode, String retMsg) {
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public MtopResponse(String api, String v, String retCode, String retMsg) {
        this.api = api;
        this.v = v;
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }

    /**
     * Reads the body as the client does: api and v, the first "CODE::message" of the ret array as
     * the ret code and message, and the data object. A body that is not such a JSON object is a
     * parse error.
     */
    public void parseJsonByte() {
        try {
            JSONObject body = new JSONObject(new String(bytedata, "UTF-8"));
            api = body.optString("api", api);
            v = body.optString("v", v);
            JSONArray ret = body.getJSONArray("ret");
            String first = ret.length() > 0 ? ret.getString(0) : "";
            int sep = first.indexOf("::");
            retCode = sep < 0 ? first : first.substring(0, sep);
            retMsg = sep < 0 ? "" : first.substring(sep + 2);
            dataJsonObject = body.optJSONObject("data");
        } catch (Exception e) {
            retCode = "ANDROID_SYS_JSONDATA_PARSE_ERROR";
            retMsg = "the answer is not a gateway JSON body: " + e.getMessage();
        }
    }

    public JSONObject getDataJsonObject() {
        return dataJsonObject;
    }

    public void setDataJsonObject(JSONObject dataJsonObject) {
        this.dataJsonObject = dataJsonObject;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    public MtopStatistics getMtopStat() {
        return mtopStat;
    }

    public boolean isApiSuccess() {
        return SUCCESS.equals(retCode);
    }

    public boolean isNetworkError() {
        return NETWORK_ERROR.equals(retCode);
    }

    public boolean isSessionInvalid() {
        return "FAIL_SYS_SESSION_EXPIRED".equals(retCode) || "ERR_SID_INVALID".equals(retCode);
    }

    public boolean isSystemError() {
        return retCode != null && (retCode.startsWith("FAIL_SYS_") || retCode.startsWith("ANDROID_SYS_"));
    }

    public boolean isNoNetwork() {
        return NETWORK_ERROR.equals(retCode) && responseCode == mtopsdk.network.AbstractCallImpl.NO_NETWORK;
    }

    public boolean isExpiredRequest() {
        return "FAIL_SYS_REQUEST_EXPIRED".equals(retCode);
    }

    public boolean is41XResult() {
        return responseCode >= 410 && responseCode < 420;
    }

    public boolean isApiLockedResult() {
        return responseCode == 420 || "FAIL_SYS_API_LOCKED".equals(retCode);
    }

    public boolean isMtopSdkError() {
        return retCode != null && retCode.startsWith("ANDROID_SYS_") && !isNetworkError();
    }

    public String getFullKey() {
        return api + "$" + v;
    }

    @Override
    public String toString() {
        return "MtopResponse [api=" + api + ", v=" + v + ", retCode=" + retCode + ", retMsg=" + retMsg
                + ", responseCode=" + responseCode + "]";
    }
}
