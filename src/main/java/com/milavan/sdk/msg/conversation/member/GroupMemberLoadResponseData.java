package com.milavan.sdk.msg.conversation.member;

/**
 * One member of a group, as the group member list returns it.
 */
public class GroupMemberLoadResponseData {
    private Long cnUserId;
    private Long tbUserId;
    private String name;
    private String roleName;
    private int status;
    private String tag;

    public Long getCnUserId() {
        return cnUserId;
    }

    public void setCnUserId(Long cnUserId) {
        this.cnUserId = cnUserId;
    }

    public Long getTbUserId() {
        return tbUserId;
    }

    public void setTbUserId(Long tbUserId) {
        this.tbUserId = tbUserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
