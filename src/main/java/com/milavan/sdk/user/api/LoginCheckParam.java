/*
 * Login check request that copies the cp code and user id from a User at construction and expects
 * a SessionModel reply.
 */
package com.milavan.sdk.user.api;

import com.milavan.wireless.common.service.account.User;

public class LoginCheckParam extends ApiBaseParam<SessionModel> {

    private String cp_code;
    private String cp_user_id;

    public LoginCheckParam(User user) {

        // The user must be non-null. Its values are read once here, so later changes to the User
        // are not seen.
        cp_code = user.getCpCode();
        cp_user_id = user.getUserId();

    }

    @Override
    public String methodName() {
        return "milavan.member.login.check";
    }

    @Override
    public String toString() {
        return "LoginCheckParam{" +
                "cp_code='" + cp_code + '\'' +
                ", cp_user_id='" + cp_user_id + '\'' +
                "} " + super.toString();
    }
}
