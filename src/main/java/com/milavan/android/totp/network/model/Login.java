/*
 * Reply data of the login call, with fastjson filling its public fields by name, including the
 * nested user info object.
 */
package com.milavan.android.totp.network.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 登录接口返回
 */
public class Login implements IMTOPDataObject {
    /**
     * 有效时间
     */
    public long expire;
    public String token;

    public UserInfoDTO userInfoDTO;

    public static class UserInfoDTO {
        public String companyName;
        public String phone;
        public String userId;
        public String userName;
    }
}
