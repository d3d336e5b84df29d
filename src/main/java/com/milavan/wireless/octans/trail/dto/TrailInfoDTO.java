package com.milavan.wireless.octans.trail.dto;

import com.milavan.wireless.divine.util.MD5;

/**
 * One pushed trail point of a business object: whose it is (userId, bizKey), when and where. The
 * uuid is derived from the topic and these fields, so the same point pushed twice has the same id.
 */
public class TrailInfoDTO {
    public long userId;
    public String bizKey;
    public long timestamp;
    public double lon;
    public double lat;
    public String uuid;

    public String genUuid(String topic) {
        return MD5.getNewMD5(topic + "#" + userId + "#" + bizKey + "#" + timestamp + "#" + lon + "#" + lat);
    }

    @Override
    public String toString() {
        return "TrailInfoDTO{userId=" + userId + ", bizKey='" + bizKey + "', timestamp=" + timestamp + ", lon=" + lon
                + ", lat=" + lat + ", uuid='" + uuid + "'}";
    }
}
