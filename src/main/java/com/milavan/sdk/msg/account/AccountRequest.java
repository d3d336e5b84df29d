/*
 * Builds the parameters for the account-conversion API call, whose reply is read as an
 * AccountResponse. The constructor fixes the receiver mobile, receiver id and source, and
 * methodName picks one of two method strings from the source.
 */
package com.milavan.sdk.msg.account;

import android.text.TextUtils;

import com.milavan.sdk.user.api.ApiBaseParam;

public class AccountRequest extends ApiBaseParam<AccountResponse> {

    private String receiver_mobile;
    private String receiver_id;
    /**
     * 用于判断调哪个转化接口
     */
    private String source;

    public AccountRequest(String receiver_mobile, String receiver_id, String source){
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
        // A null or zero-length source selects convert.account; any other value, for example "x",
        // selects convert.newaccount. Source has no setter, so the choice is fixed once the object
        // is built.
        String methodName;
        if (TextUtils.isEmpty(source)) {
            methodName = "milavan.guoguo.im.convert.account";
        } else {
            methodName = "milavan.guoguo.im.convert.newaccount";
        }
        return methodName;
    }
}
