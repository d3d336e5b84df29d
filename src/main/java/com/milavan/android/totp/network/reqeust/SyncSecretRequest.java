/*
 * Body of the secret sync call. HttpHelper sends each declared field as a JSON key named after the
 * field, so renaming a field changes what the server receives; the version is the annotation's
 * default "1.0".
 */
package com.milavan.android.totp.network.reqeust;

import com.milavan.android.totp.network.Mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 同步密钥
 */
@Mtop(apiName = "mtop.milavan.near.auth.center.syncSecret")
public class SyncSecretRequest implements IMTOPDataObject {
    /**
     * 密钥
     */
    public String rootSecretKey;
    /**
     * 口令
     */
    public String rootSecretTotpCode;

    public String authSecretTotpCode;

    /**
     * 密钥索引
     */
    public String infoIndex;

    /**
     * 业务码
     */
    public String bizCode;

    /**
     * 会话码
     */
    public String sessionCode;
}
