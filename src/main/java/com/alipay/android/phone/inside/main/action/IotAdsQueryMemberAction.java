/*
 * Answers a membership query by passing the caller's JSON to the service registered as
 * IOT_ADS_PLUGIN_QUERY_MEMBER and turning the Bundle it returns into an OperationResult. The
 * bundle's "code" string selects IS_MEMBER, NOT_MEMBER or UNKNOWN, and its "value" string becomes
 * the result payload.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.iotads.IotAdsQueryMemberCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

public class IotAdsQueryMemberAction implements SdkAction {

    @Override
    public String getActionName() {
        return ActionEnum.IOT_ADS_QUERY_MEMBER.getActionName();
    }

    @Override
    public OperationResult execute(JSONObject object) {
        // Starts as UNKNOWN, so a failure before any code is chosen still reports no answer.
        OperationResult<IotAdsQueryMemberCode> operationResult = new OperationResult<>(IotAdsQueryMemberCode.UNKNOWN, this.getActionName());

        try {
            Bundle bundle = (Bundle) ServiceExecutor.executeForResult("IOT_ADS_PLUGIN_QUERY_MEMBER", object);
            String code = bundle.getString("code");
            // TextUtils.equals accepts a null code, so a missing or unrecognized code such as
            // "PENDING" falls through to UNKNOWN.
            if(TextUtils.equals(code,"IS_MEMBER")){
                operationResult.setCode(IotAdsQueryMemberCode.IS_MEMBER);
            } else if (TextUtils.equals(code,"NOT_MEMBER")){
                operationResult.setCode(IotAdsQueryMemberCode.NOT_MEMBER);
            } else {
                operationResult.setCode(IotAdsQueryMemberCode.UNKNOWN);
            }
            // The value is copied even when the code is UNKNOWN, and Bundle.getString yields null
            // when the key is absent.
            operationResult.setResult(bundle.getString("value"));
        } catch (Throwable e) {
            // A null or non-Bundle return ends here too, through the resulting
            // NullPointerException or ClassCastException.
            operationResult.setCode(IotAdsQueryMemberCode.UNKNOWN);
            LoggerFactory.getExceptionLogger().logException("iotads", "Action|QueryMemberEx", e);
        }
        return operationResult;
    }
}
