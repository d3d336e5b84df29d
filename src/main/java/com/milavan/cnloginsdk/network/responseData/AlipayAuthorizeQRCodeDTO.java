package com.milavan.cnloginsdk.network.responseData;

import java.io.Serializable;

/** The payment app authorization QR code: its image URL and the token to poll its status. */
public class AlipayAuthorizeQRCodeDTO implements Serializable {
    private String imgUrl;
    private String token;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
