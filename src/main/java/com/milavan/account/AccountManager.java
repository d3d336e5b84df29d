/*
 * Keeps one lazily created instance that forwards getUserInfo to whichever listener was registered
 * last, returning null when none is.
 */
package com.milavan.account;

/**
 * 用户系统对外提供的注册Manager
 */
public class AccountManager {

    private AccountListener accountListener;

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built object.
     */
    private static volatile AccountManager instance;

    private AccountManager() {

    }

    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }

        return instance;
    }


    /**
     * Replaces any earlier listener; passing null makes getUserInfo return null.
     */
    public void registerListener(AccountListener accountListener) {
        this.accountListener = accountListener;
    }

    public Object getUserInfo() {
        if (accountListener != null) {
            return accountListener.getUserInfo();
        }
        return null;
    }

}
