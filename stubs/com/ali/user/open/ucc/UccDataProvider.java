package com.ali.user.open.ucc;

import com.ali.user.open.core.callback.MemberCallback;

/** Stand-in for the member SDK's source of the host's user token for a trust login. */
public interface UccDataProvider {
    void getUserToken(String site, MemberCallback<String> callback);
}
