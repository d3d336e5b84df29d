package com.milavan.android.linkiot;

import com.milavan.android.link.Link;
import com.milavan.android.link.LinkEnv;

/**
 * The shared link client of the signed-in user, on the online gateway; it signs nothing (no
 * secret key).
 */
public class LinkIot extends Link {
    private static final LinkIot INSTANCE = new LinkIot();

    private LinkIot() {
        super(LinkEnv.ONLINE, null);
    }

    public static LinkIot getInstance() {
        return INSTANCE;
    }
}
