/*
 * Describes the employee query call, sending the current session and account id read from
 * CNLoginManager when the request object is created.
 */
package com.milavan.bgx.login.ui;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.sdk.top.model.ApiParam;
import com.litesuits.http.request.param.HttpParam;

public class AccountListRequest extends ApiParam<AccountListResponse> {
    @HttpParam("personal_session")
    private String personal_session = CNLoginManager.getCnSid();
    @HttpParam("personal_user_id")
    private String personal_user_id = CNLoginManager.getCnAccountId() + "";

    @Override
    public String methodName() {
        return "milavan.guoguo.employee.queryemployees";
    }
}
