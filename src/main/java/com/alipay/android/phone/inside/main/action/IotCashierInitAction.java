/*
 * Initializes two services with the same caller JSON, IOT_ADS_PLUGIN_INIT first and then
 * IOT_PAY_PLUGIN_INIT, and reports SUCCESS only when both returned Bundles carry code "SUCCESS".
 * Otherwise it reports FAIL, and no result payload is set.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.iotcashier.IotCashierInitCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

public class IotCashierInitAction implements SdkAction {

    @Override
    public String getActionName() {
        return ActionEnum.IOT_CASHIER_INIT.getActionName();
    }

    @Override
    public OperationResult execute(JSONObject object) {
        OperationResult<IotCashierInitCode> operationResult = new OperationResult<>(IotCashierInitCode.SUCCESS, this.getActionName());
        try {
            // If this first call throws, the pay init below is never attempted.
            Bundle bundle = (Bundle) ServiceExecutor.executeForResult("IOT_ADS_PLUGIN_INIT", object);
            // Runs before either code is checked, so pay init still happens after an unsuccessful
            // ads init.
            Bundle bundle0 = (Bundle) ServiceExecutor.executeForResult("IOT_PAY_PLUGIN_INIT", object);
            String code = bundle.getString("code");
            String code0 = bundle0.getString("code");
            // Calling equals on the literal tolerates null codes: pay "SUCCESS" with ads code null
            // gives FAIL.
            if("SUCCESS".equals(code0) && "SUCCESS".equals(code)){
                operationResult.setCode(IotCashierInitCode.SUCCESS);
            } else {
                operationResult.setCode(IotCashierInitCode.FAIL);
            }
        } catch (Throwable e) {
            // An exception from either call, or a null bundle, gives FAIL.
            operationResult.setCode(IotCashierInitCode.FAIL);
            LoggerFactory.getExceptionLogger().logException("iotcashier", "initError", e);
        }
        return operationResult;
    }
}
