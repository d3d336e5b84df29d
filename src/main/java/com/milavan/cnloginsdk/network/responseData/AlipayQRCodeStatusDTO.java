package com.milavan.cnloginsdk.network.responseData;

import java.io.Serializable;

/** The status of a payment app authorization QR code. */
public class AlipayQRCodeStatusDTO implements Serializable {
    private Integer status;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
