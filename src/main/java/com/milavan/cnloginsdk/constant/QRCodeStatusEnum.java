package com.milavan.cnloginsdk.constant;

/** The states of a payment app authorization QR code, by the status code the server reports. */
public enum QRCodeStatusEnum {
    CREATED(0), SCAN(1), AUTH(2), AUTH_FAILED(3), INVALID(4);

    private final Integer code;

    QRCodeStatusEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }

    /** The state with this code, or null for an unknown code. */
    public static QRCodeStatusEnum getQRCodeStatusEnum(Integer code) {
        for (QRCodeStatusEnum status : values()) {
            if (status.code.equals(code)) {
                return status;
            }
        }
        return null;
    }
}
