/*
 * Publishes user info to observers: each setUserInfo call replaces the current message with a new
 * UserInfoMessage, then notifies.
 */
package com.milavan.octopussdk.event.userinfo;

import android.content.Context;

import com.milavan.octopussdk.event.AbsAdapter;

/**
 * 用户信息相关
 */
public class UserInfoAdapter extends AbsAdapter {

    public UserInfoAdapter(Context context) {
        super(context);
    }

    /**
     * 用户信息变化了,则修改message,然后通知观察者
     */
    public void setUserInfo(String cpCode, String cityCode) {
        setMessage(new UserInfoMessage(cpCode, cityCode));
        // Runs after setMessage, so the notification comes after the message holds the new codes.
        notifyObserver();
    }
    @Override
    public void init() {

    }
}
