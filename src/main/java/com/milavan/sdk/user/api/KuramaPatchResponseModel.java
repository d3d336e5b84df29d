/*
 * Hot-patch lookup reply for CheckKuramaPatchParam: the patch version and MD5, plus bucket, object
 * key and endpoint values, each bound to its snake_case JSON key.
 */
package com.milavan.sdk.user.api;

import com.alibaba.fastjson.annotation.JSONField;

public class KuramaPatchResponseModel {
    @JSONField(name = "patch_version")
    public String patchVersion;
    @JSONField(name = "patch_md5")
    public String patchMd5;
    @JSONField(name = "bucket")
    public String bucket;
    @JSONField(name = "object_key")
    public String objectKey;
    @JSONField(name = "end_point")
    public String endPoint;
}
