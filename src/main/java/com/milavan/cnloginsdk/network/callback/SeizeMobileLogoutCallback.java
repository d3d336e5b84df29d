package com.milavan.cnloginsdk.network.callback;

/** Set by the host to hear of a logout because another device took over the mobile number. */
public interface SeizeMobileLogoutCallback {
}
