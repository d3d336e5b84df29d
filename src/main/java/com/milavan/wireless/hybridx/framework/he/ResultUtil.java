/*
 * Builds the JSON result strings sent to containers. A success result carries "success" true and a
 * "data" object; a failure result carries "success" false with "errorCode" and "errorMsg".
 */
package com.milavan.wireless.hybridx.framework.he;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

public class ResultUtil {
    /**
     * 返回成功的字符串
     * @param data
     * @return
     */
    public static String formatSuccess(JSONObject data) {
        JsonUtil jsonUtil = new JsonUtil();
        jsonUtil.addParamBoolean("success", true);
        jsonUtil.addParamJsonObject("data", data);
        return jsonUtil.buildParamString();
    }

    /**
     * 返回失败的字符串
     * @param errorCode
     * @param errorMsg
     * @return
     */
    public static String formatFailure(String errorCode, String errorMsg) {
        JsonUtil jsonUtil = new JsonUtil();
        jsonUtil.addParamBoolean("success", false);
        jsonUtil.addParamString("errorCode", errorCode);
        jsonUtil.addParamString("errorMsg", errorMsg);
        return jsonUtil.buildParamString();
    }

    /**
     * Framework error codes with default messages. hx0001 means the API method threw or was not
     * found, hx0002 means no registered or instantiable class, and hx0003 and hx0004 come from the
     * CustomApi helpers.
     */
    public enum Error {
        API_CALL_ERROR("hx0001","api调用异常"),
        API_NOT_EXIST("hx0002","api不存在"),
        API_NOT_SUPPORT("hx0003","api不支持"),
        API_NEED_SUPPORT_BY_YOURSELF("hx0004","api需要业务方自己实现")
        ;

        public String errorCode;
        public String errorMsg;
        Error(String errorCode,String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }
    }
}
