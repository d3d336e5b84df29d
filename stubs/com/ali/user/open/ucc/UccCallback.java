package com.ali.user.open.ucc;

/** Stand-in for the member SDK's result of a trust login with another site. */
public interface UccCallback {
    void onFail(String site, int code, String msg);
}
