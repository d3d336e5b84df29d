/*
 * Holds one chat participant: account type, numeric user id, nickname, avatar and mobile number,
 * each with a plain getter and setter, and is serializable. Only account type and user id decide
 * equality and the hash code, so nickname, avatar and mobile never affect whether two contacts
 * match.
 */
package com.milavan.wireless.im.data;

import java.io.Serializable;

public class Contact implements Serializable {

    /**
     * Compared by reference in equals, so two contacts match only when they hold the very same
     * AccountType instance.
     */
    private AccountType mAccountType;
    private Long mUserId;
    private String mUserNick;
    private String mUserAvatar;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Not used by equals or hashCode, so contacts that differ only in mobile number still count as
     * equal.
     */
    private String mobile;

    /**
     * Leaves every field null; such a contact equals only itself, because equals needs a non-null
     * account type on the other side and the same one on this side.
     */
    public Contact() {
    }

    public Contact(AccountType accountType, Long userId) {
        this.mAccountType = accountType;
        this.mUserId = userId;
    }

    public AccountType getAccountType() {

        return mAccountType;
    }

    public void setAccountType(AccountType accountType) {
        this.mAccountType = accountType;
    }

    public Long getUserId() {
        return mUserId;
    }

    public void setUserId(Long userId) {
        this.mUserId = userId;
    }

    public String getUserNick() {
        return mUserNick;
    }

    public void setUserNick(String userNick) {
        this.mUserNick = userNick;
    }

    public String getUserAvatar() {

        return mUserAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.mUserAvatar = userAvatar;
    }

    @Override
    public int hashCode() {
        // Built from account type and user id, so contacts that are equal by equals hash alike.
        int result = mAccountType == null ? 0 : mAccountType.hashCode();
        result = 31 * result + (mUserId == null ? 0 : mUserId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (this == o) {
            return true;
        }

        if (!(o instanceof Contact)) {
            return false;
        }

        Contact c = (Contact) o;
        AccountType aType = c.getAccountType();
        Long uId = c.getUserId();
        // The other contact's null account type or null or zero user id makes it unequal even to an
        // identical copy.
        if (aType == null || uId == null || uId == 0) {
            //mUserId为0时默认为不是同一个对象
            return false;
        }
        // User ids are compared by value, so two separately boxed Long values of 42 still match; a
        // null id on this side makes the result false.
        if (aType == this.getAccountType() && uId.equals(this.getUserId())) {
            return true;
        }

        return false;
    }


}
