/*
 * Holds the inputs of the account-conversion call, which TopAccountRPC starts through ApiBaseParam
 * and whose reply is read as AccountResponse.
 */
package com.milavan.sdk.im.account;

import android.text.TextUtils;

import com.milavan.sdk.user.api.ApiBaseParam;

public class AccountRequest extends ApiBaseParam<AccountResponse> {

    private String receiver_mobile;
    private String receiver_id;
    private String source;

    public AccountRequest(String receiver_mobile, String receiver_id, String source) {
        this.receiver_mobile = receiver_mobile;
        this.receiver_id = receiver_id;
        this.source = source;
    }

    public String getReceiver_mobile() {
        return receiver_mobile;
    }

    public void setReceiver_mobile(String receiver_mobile) {
        this.receiver_mobile = receiver_mobile;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    @Override
    public String methodName() {
        // TextUtils.isEmpty treats null and "" alike, so any missing source picks the plain
        // account method and any non-empty source, such as "chat", picks the newaccount method.
        return TextUtils.isEmpty(source) ? "milavan.guoguo.im.convert.account" : "milavan.guoguo.im.convert.newaccount";
    }
}
