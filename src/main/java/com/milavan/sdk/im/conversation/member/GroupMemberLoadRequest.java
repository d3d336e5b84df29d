/*
 * Request parameters for the group-member query: the session id as a long and simplify fixed to
 * true. The reply is read as GroupMemberLoadResponse.
 */
package com.milavan.sdk.im.conversation.member;

import com.milavan.sdk.user.api.ApiBaseParam;

public class GroupMemberLoadRequest extends ApiBaseParam<GroupMemberLoadResponse> {

    private final long session_id;
    private boolean simplify = true;

    public GroupMemberLoadRequest(String s) {
        // Long.valueOf turns "12345" into 12345L, but it throws NumberFormatException for null or
        // "abc", and it does so here at construction.
        session_id = Long.valueOf(s);
    }


    @Override
    public String methodName() {
        return "milavan.guoguo.im.group.member";
    }
}
