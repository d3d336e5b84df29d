package com.milavan.cnloginsdk.network.mtop;

import android.content.Context;

import mtopsdk.mtop.intf.Mtop;

/** The gateway client instances of the account SDK: its own one and the one shared with the sign-in SDK. */
public class CnmMtopHelper {
    public static final String INSTANCE_ID = "cnloginsdk";
    public static final String HAVANA_INSTANCE_ID = "havana";

    public static Mtop instance(Context context) {
        return Mtop.instance(INSTANCE_ID, context);
    }

    public static Mtop instance4Havana(Context context, String ttid) {
        return Mtop.instance(HAVANA_INSTANCE_ID, context, ttid);
    }
}
