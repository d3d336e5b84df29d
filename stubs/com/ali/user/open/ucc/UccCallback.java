package com.ali.user.open.ucc;

import java.util.Map;

/** Stand-in for the member SDK's result of a trust login with another site. */
public interface UccCallback {
    void onSuccess(String site, Map result);

    void onFail(String site, int code, String msg);
}
