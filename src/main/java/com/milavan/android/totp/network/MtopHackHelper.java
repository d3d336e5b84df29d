package com.milavan.android.totp.network;

import mtopsdk.mtop.intf.Mtop;

/**
 * Asked after a network failure to keep the gateway connection usable: it drops the session the
 * TOTP gateway instance holds, so the next request starts on a fresh connection.
 */
class MtopHackHelper {
    static void keepConnect() {
        Mtop mtop = com.milavan.android.totp.Totp.getInstance().getMtop();
        if (mtop != null) {
            mtop.logout();
        }
    }
}
