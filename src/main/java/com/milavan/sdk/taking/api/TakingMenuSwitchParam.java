/*
 * Request with no parameters of its own for the function-switch API method, answered as
 * TakingMenuSwitch.
 */
package com.milavan.sdk.taking.api;

import com.milavan.sdk.user.api.ApiBaseParam;

public class TakingMenuSwitchParam extends ApiBaseParam<TakingMenuSwitch> {

    @Override
    public String methodName() {
        return "milavan.guoguo.delivery.functionswitch";
    }
}
