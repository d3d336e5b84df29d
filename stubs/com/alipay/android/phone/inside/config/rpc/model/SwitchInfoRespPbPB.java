package com.alipay.android.phone.inside.config.rpc.model;

import java.util.List;

/** Stand-in for the inside gateway's client-switch reply: the switches. */
public class SwitchInfoRespPbPB {
    public List<SwitchInfoPbPB> switches;
}
