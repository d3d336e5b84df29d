package com.milavan.android.totp.network.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 服务器时间
 */
public class Time implements IMTOPDataObject {
    /**
     * 服务器时间
     */
    public long result;
}
