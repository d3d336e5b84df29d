/*
 * Request parameter that names the employee query API and is typed to AccountListResponse.
 */
package com.milavan.cs.login;

import com.milavan.sdk.user.api.ApiBaseParam;

public class AccountListRequest extends ApiBaseParam<AccountListResponse> {

    @Override
    public String methodName() {
        return "milavan.guoguo.employee.queryemployees";
    }
}
