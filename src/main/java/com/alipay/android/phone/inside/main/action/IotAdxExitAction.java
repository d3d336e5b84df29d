/*
 * Ends an ADX session by passing the caller's JSON to the service registered as
 * IOT_ADS_PLUGIN_ADX_EXIT. The Bundle's success flag decides between SUCCESS and FAILED, and its
 * result and subcode strings are joined, unescaped, into a single JSON object text.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.iotadx.IotAdxResultCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

public class IotAdxExitAction implements SdkAction {

    @Override
    public String getActionName() {
        return ActionEnum.IOT_ADX_EXIT.getActionName();
    }

    @Override
    public OperationResult<IotAdxResultCode> execute(JSONObject object) {
        OperationResult<IotAdxResultCode> operationResult = new OperationResult<>(IotAdxResultCode.SUCCESS, getActionName());
        try {
            Bundle bundle = (Bundle) ServiceExecutor.executeForResult("IOT_ADS_PLUGIN_ADX_EXIT", object);
            // An absent success key defaults to false, giving FAILED.
            boolean success = bundle.getBoolean("success", false);
            String result = bundle.getString("result", "{}");
            // Both strings fall back to "{}" so the joined text stays a valid object when either
            // key is missing.
            String subCode = bundle.getString("subcode", "{}");
            if (success) {
                operationResult.setCode(IotAdxResultCode.SUCCESS);
            } else {
                operationResult.setCode(IotAdxResultCode.FAILED);
            }
            // Values go in unquoted: result "ok" with subcode {"c":2} yields
            // {"result":ok,"subcode":{"c":2}}, which is not valid JSON, so the service must return
            // JSON values.
            operationResult.setResult("{\"result\":" + result + ",\"subcode\":" + subCode +"}");
        } catch (Throwable e) {
            // Exceptions, including a null bundle, turn into FAILED and are logged.
            operationResult.setCode(IotAdxResultCode.FAILED);
            LoggerFactory.getExceptionLogger().logException("main", "IotAdxExitActionEx", e);
        }
        return operationResult;
    }
}
