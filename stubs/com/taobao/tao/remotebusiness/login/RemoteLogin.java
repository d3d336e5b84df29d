package com.taobao.tao.remotebusiness.login;

import java.util.Map;
import java.util.WeakHashMap;

import mtopsdk.mtop.intf.Mtop;

/** Stand-in for the gateway SDK's registry of login hooks per client instance. */
public class RemoteLogin {
    private static final Map<Mtop, IRemoteLogin> LOGIN_IMPLS = new WeakHashMap<>();

    public static synchronized void setLoginImpl(Mtop mtop, IRemoteLogin login) {
        if (mtop != null) {
            LOGIN_IMPLS.put(mtop, login);
        }
    }
}
