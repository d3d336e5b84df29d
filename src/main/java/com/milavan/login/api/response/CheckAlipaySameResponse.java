/*
 * Maps a reply whose only payload is the boolean under data. When that key is absent, the
 * primitive keeps its default of false.
 */
package com.milavan.login.api.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class CheckAlipaySameResponse implements ApiModel  {
    @JSONField(name = "data")
    public boolean data;
    @Override
    public String toString() {
        return "BindAlipayResponse{" +
                data+
                '}';
    }
}
