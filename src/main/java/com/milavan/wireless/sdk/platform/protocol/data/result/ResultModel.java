/*
 * Common header that fastjson fills for every protocol response: version, success flag and type.
 * The fields are boxed types, so a missing key leaves null rather than a default.
 */
package com.milavan.wireless.sdk.platform.protocol.data.result;

import com.alibaba.fastjson.annotation.JSONField;

public abstract class ResultModel {

    @JSONField(name = "version")
    public Float version;

    @JSONField(name = "success")
    public Boolean success;

    @JSONField(name = "type")
    public String type;

}
