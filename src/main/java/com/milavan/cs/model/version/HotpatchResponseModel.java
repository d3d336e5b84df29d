/*
 * Response fields for a patch lookup; each JSONField annotation maps a snake_case JSON key onto a
 * camelCase public field for fastjson.
 */
package com.milavan.cs.model.version;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Description :get response model
 */

public class HotpatchResponseModel {

    @JSONField(name = "bucket")
    public String bucket;

    @JSONField(name = "end_point")
    public String endPoint;

    @JSONField(name = "object_key")
    public String objectKey;

    @JSONField(name = "patch_version")
    public String patchVersion;

    @JSONField(name = "patch_md5")
    public String patchMd5;
}
