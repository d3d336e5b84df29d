/*
 * Request model that holds one boolean flag, is_change_mobile, and is typed with
 * SendUnbindingMobileCodeResponse.
 */
package com.milavan.sdk.user.api.mobilebind;

import com.milavan.sdk.user.api.ApiBaseParam;

public class SendUnbindingMobileCodeRequest extends ApiBaseParam<SendUnbindingMobileCodeResponse>{
    public boolean is_change_mobile;

    public SendUnbindingMobileCodeRequest(boolean is_change_mobile) {
        this.is_change_mobile = is_change_mobile;
    }

    @Override
    public String toString() {
        return "SendUnbindingMobileCodeRequest{" +
                "is_change_mobile=" + is_change_mobile +
                "} " + super.toString();
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.sendunbindingmobilecode";
    }
}
