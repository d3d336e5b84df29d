package com.milavan.wireless.im.contact;

/**
 * An IM contact: the account identity of {@link com.milavan.wireless.im.data.Contact} with the
 * profile fields synced on the contact topic. The cn user id is the same value as the user id, and
 * the nick the same as the user nick.
 */
public class Contact extends com.milavan.wireless.im.data.Contact {

    private Long tbUserId;
    private String name;
    private String email;
    private String location;
    private boolean star;
    private String tags;
    private int status;
    private String role;

    public Long getCnUserId() {
        return getUserId();
    }

    public void setCnUserId(Long cnUserId) {
        setUserId(cnUserId);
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

    public String getNick() {
        return getUserNick();
    }

    public void setNick(String nick) {
        setUserNick(nick);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isStar() {
        return star;
    }

    public void setIsStar(boolean star) {
        this.star = star;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
