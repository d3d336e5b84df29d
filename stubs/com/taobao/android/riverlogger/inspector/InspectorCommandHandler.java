/* Stand-in for the remote debug logger (riverlogger): handles one inspector command. */
package com.taobao.android.riverlogger.inspector;

import org.json.JSONObject;

public interface InspectorCommandHandler {
    void handle(JSONObject args, InspectorCommandContext context);
}
