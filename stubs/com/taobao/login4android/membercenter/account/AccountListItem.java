package com.taobao.login4android.membercenter.account;

/** Stand-in for the sign-in SDK's account-centre menu entry: a title and the action it opens. */
public class AccountListItem {
    public String title;
    public String sdkAction;
    public String url;
}
