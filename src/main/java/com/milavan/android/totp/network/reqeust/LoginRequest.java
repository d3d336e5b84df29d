package com.milavan.android.totp.network.reqeust;

import com.milavan.android.totp.network.Mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 根据authCode换取Token
 */
@Mtop(apiName = "mtop.milavan.near.auth.center.authenticate.login")
public class LoginRequest implements IMTOPDataObject {
    /**
     * 授权码
     */
    public String code;
}
