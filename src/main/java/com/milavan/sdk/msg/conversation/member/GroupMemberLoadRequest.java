/*
 * Parameters for the group-member API call. The session id string is parsed to a long when the
 * object is built, and simplify stays true.
 */
package com.milavan.sdk.msg.conversation.member;

import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * 获取群成员列表
 */

public class GroupMemberLoadRequest extends ApiBaseParam<GroupMemberLoadResponse> {

    private final long session_id;
    private boolean simplify = true;

    public GroupMemberLoadRequest(final String session_id) {
        // Long.valueOf throws NumberFormatException for null or non-numeric ids such as "abc".
        this.session_id = Long.valueOf(session_id);
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.group.member";
    }
}
