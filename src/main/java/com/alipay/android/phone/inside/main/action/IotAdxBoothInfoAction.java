/*
 * Fetches booth information by passing the caller's JSON to the service registered as
 * IOT_ADS_PLUGIN_ADX_BOOTH_INFO. The returned Bundle's success flag becomes SUCCESS or FAILED, and
 * its result and subcode strings are spliced, unescaped, into one JSON object text.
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

public class IotAdxBoothInfoAction implements SdkAction {

    @Override
    public String getActionName() {
        return ActionEnum.IOT_ADX_BOOTH_INFO.getActionName();
    }

    @Override
    public OperationResult<IotAdxResultCode> execute(JSONObject object) {
        // The initial SUCCESS is replaced on both paths: by the flag in the try block, or by
        // FAILED in the catch.
        OperationResult<IotAdxResultCode> operationResult = new OperationResult<>(IotAdxResultCode.SUCCESS, getActionName());
        try {
            Bundle bundle = (Bundle) ServiceExecutor.executeForResult("IOT_ADS_PLUGIN_ADX_BOOTH_INFO", object);
            // A missing success key counts as failure.
            boolean success = bundle.getBoolean("success", false);
            // The "{}" defaults keep the spliced text well-formed when a key is absent, but a
            // present value is inserted raw, so it must already be JSON text.
            String result = bundle.getString("result", "{}");
            String subCode = bundle.getString("subcode", "{}");
            if (success) {
                operationResult.setCode(IotAdxResultCode.SUCCESS);
            } else {
                operationResult.setCode(IotAdxResultCode.FAILED);
            }
            // For example, result {"a":1} with no subcode gives {"result":{"a":1},"subcode":{}}.
            operationResult.setResult("{\"result\":" + result + ",\"subcode\":" + subCode +"}");
        } catch (Throwable e) {
            operationResult.setCode(IotAdxResultCode.FAILED);
            LoggerFactory.getExceptionLogger().logException("main", "IotAdxBoothInfoActionEx", e);
        }
        return operationResult;
    }
}
