package com.milavan.wireless.im.data;

/**
 * Account system a contact's user id belongs to.
 */
public enum AccountType {
    MILAVAN
}
