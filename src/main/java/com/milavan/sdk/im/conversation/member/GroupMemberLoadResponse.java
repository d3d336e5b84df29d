/*
 * Holds the group-member reply and maps the JSON array group_member_list onto a list of member
 * records.
 */
package com.milavan.sdk.im.conversation.member;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GroupMemberLoadResponse {

    /**
     * If the reply has no group_member_list key, list stays null.
     */
    @JSONField(name = "group_member_list")
    private List<GroupMemberLoadResponseData> list;

    public GroupMemberLoadResponse() {
    }

    public List<GroupMemberLoadResponseData> getList() {
        return list;
    }

    public void setList(List<GroupMemberLoadResponseData> list) {
        this.list = list;
    }
}
