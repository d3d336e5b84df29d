package com.milavan.android.totp.network.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 用户密钥信息
 */
public class UserSecret implements IMTOPDataObject {
    /**
     * 密钥
     */
    public String secret;

    /**
     * 过期时间
     */
    public long expire;
}
