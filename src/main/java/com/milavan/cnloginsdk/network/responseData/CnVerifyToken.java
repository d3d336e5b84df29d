package com.milavan.cnloginsdk.network.responseData;

import java.io.Serializable;

/** The identity verification page to open. */
public class CnVerifyToken implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
