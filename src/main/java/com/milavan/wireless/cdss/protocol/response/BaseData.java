/*
 * Parses the protocol header shared by every response and copies its connection settings into
 * StatusManager's static fields. Each parsed response therefore changes process-wide state.
 * Subclasses call parseHeader first, then read their own content.
 */
package com.milavan.wireless.cdss.protocol.response;

import com.milavan.wireless.cdss.core.channel.StatusManager;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseData<T> implements Serializable {

    private static final int ALLOW_SHOW_CONN = 1;
    private static final int NOT_ALLOW_SHOW_CONN = 2;
    public static final int SOURCE_ACTIVE_PUSH = 1;

    // public SC 返回的协议头
    public String protocol;
    public String version;
    public int allow_short_conn = ALLOW_SHOW_CONN;

    // public SC会话超时:单位:s
    public int sc_timeout;
    public int source;


    /**
     * protocol and version are read with getString, so if either is missing a JSONException goes
     * to the caller before any StatusManager field is touched.
     */
    public void parseHeader(JSONObject responseJsonObject) throws JSONException {
        protocol = responseJsonObject.getString("protocol");
        version = responseJsonObject.getString("version");
        // A missing allow_short_conn counts as 1, so canDegrade becomes true. A value of 2 sets it
        // false, and any other value leaves canDegrade as it was.
        allow_short_conn = responseJsonObject.optInt("allow_short_conn", ALLOW_SHOW_CONN);
        source = responseJsonObject.optInt("source");
        if (allow_short_conn == ALLOW_SHOW_CONN) {
            StatusManager.canDegrade = true;
        } else if (allow_short_conn == NOT_ALLOW_SHOW_CONN) {
            StatusManager.canDegrade = false;
        }
        sc_timeout = responseJsonObject.optInt("sc_timeout");
        if (sc_timeout > 0) { // 只有在sc_timeout>0时才更新，防止特殊情况下sc_timeout没值而清空原有值
            // The header gives seconds and StatusManager stores milliseconds, so for example
            // sc_timeout 30 becomes 30000.
            StatusManager.timeoutMillis = sc_timeout * 1000;
        }

    }

    public ResponseContent<T> content;


}
