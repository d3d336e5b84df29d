/*
 * Request parameters for the route-list API call named by methodName, whose result is parsed as
 * RouterResponse. Each field is serialized under the same snake_case key by fastjson and as an
 * HTTP parameter. The constructor fills all five fields and attaches an extra map that sets the
 * session type.
 */
package com.milavan.bgxlibrary;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiParam;
import com.litesuits.http.request.param.HttpParam;

import java.util.HashMap;
import java.util.Map;

public class RouterRequest extends ApiParam<RouterResponse> {

    /**
     * Starts as null but is always overwritten by the constructor, so a null here only comes from
     * a null argument.
     */
    @JSONField(name = "route_versions")
    @HttpParam("route_versions")
    String route_versions = null;

    //CP编码列表
    @JSONField(name = "cp_codes")
    @HttpParam("cp_codes")
    final String cp_codes;

    //用户工号
    @JSONField(name = "user_id")
    @HttpParam("user_id")
    final String user_id;

    @JSONField(name = "user_agent")
    @HttpParam("user_agent")
    public String userAgent;
    @JSONField(name = "session_code")
    @HttpParam("session_code")
    private String session_code;

    @Override
    public String methodName() {
        return "milavan.yima.urlroute.getlist";
    }

    public RouterRequest(String user_id, String cp_codes, String route_versions, String userAgent, String session_code) {
        this.cp_codes = cp_codes;
        this.route_versions = route_versions;
        this.userAgent = userAgent;
        this.user_id = user_id;
        this.session_code = session_code;

        // The map is passed to setExtraMap from ApiParam rather than sent as one of the annotated
        // request fields.
        Map map = new HashMap();
        map.put("bizSessionType", "type_session_person");
        setExtraMap(map);
    }
}
