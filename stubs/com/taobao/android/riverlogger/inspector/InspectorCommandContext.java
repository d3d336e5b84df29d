/* Stand-in for the remote debug logger (riverlogger): replies to one inspector command. */
package com.taobao.android.riverlogger.inspector;

import org.json.JSONObject;

public interface InspectorCommandContext {
    void callbackSuccess(JSONObject result);
}
