package com.milavan.android.totp.network.reqeust;

import com.milavan.android.totp.network.Mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 获取服务器时间
 */
@Mtop(apiName = "mtop.milavan.near.auth.center.syncTime")
public class TimeSyncRequest implements IMTOPDataObject {
}
