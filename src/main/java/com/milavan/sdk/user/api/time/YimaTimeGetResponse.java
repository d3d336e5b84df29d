/*
 * Response model that fastjson fills from the keys date and millis; millis is a primitive long, so
 * it stays 0 when the key is absent.
 */
package com.milavan.sdk.user.api.time;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class YimaTimeGetResponse implements ApiModel {
    @JSONField(name = "date")
    public String date;
    @JSONField(name = "millis")
    public long millis;

    @Override
    public String toString() {
        return "YimaTimeGetResponse{" +
                "date='" + date + '\'' +
                ", millis='" + millis + '\'' +
                '}';
    }
}
