/*
 * Wraps the group-member reply. fastjson fills list from the group_member_list key, and
 * TopGroupMemberLoadRPC maps each entry to a Contact.
 */
package com.milavan.sdk.msg.conversation.member;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GroupMemberLoadResponse {
    @JSONField(name = "group_member_list")
    private List<GroupMemberLoadResponseData> list;

    public List<GroupMemberLoadResponseData> getList() {
        return list;
    }

    public void setList(List<GroupMemberLoadResponseData> list) {
        this.list = list;
    }
}
