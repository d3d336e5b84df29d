package com.milavan.cnloginsdk.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnSnsCode;
import com.milavan.cnloginsdk.ui.activity.AccountUpgradeActivity;
import com.milavan.cnloginsdk.ui.widget.CNCheckSmsCodeInput;
import com.milavan.cnloginsdk.ui.widget.CNMobileInput;

/**
 * Takes a new mobile number for the account: an SMS code is sent to it and checked, and the number
 * is handed on as the one the upgrade finishes with.
 */
public class NewMobileFragment extends CnBaseFragment {
    private CnSnsCode snsCode;

    public static NewMobileFragment newInstance(String mobile) {
        NewMobileFragment fragment = new NewMobileFragment();
        Bundle args = new Bundle();
        args.putString("mobile", mobile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = page(inflater.getContext(), "请输入新手机号");
        final CNMobileInput mobileInput = new CNMobileInput(inflater.getContext());
        if (getArguments() != null && getArguments().getString("mobile") != null) {
            mobileInput.getMobileInput().setText(getArguments().getString("mobile"));
        }
        page.addView(mobileInput);
        final CNCheckSmsCodeInput codeInput = new CNCheckSmsCodeInput(inflater.getContext());
        codeInput.setSendSnsCodeListener(mobileInput.getMobileInput(), new CNCheckSmsCodeInput.sendSnsCodeListener() {
            @Override
            public void onSendSuccess(CnSnsCode code) {
                snsCode = code;
            }

            @Override
            public void onSendFail(int errorCode, String errorMessage) {
            }
        });
        page.addView(codeInput);
        Button confirm = new Button(inflater.getContext());
        confirm.setText("确认");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String mobile = codeInput.getSentMobile();
                if (snsCode == null || TextUtils.isEmpty(mobile)) {
                    return;
                }
                MtopCNRequest.checkSnsCode(snsCode.getSecurityCode(), codeInput.getSnsCode(), new CNCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        AccountUpgradeActivity.mobileAuthFragment_mobile = mobile;
                        sendEvent(AccountUpgradeActivity.UPDATE_MOBILE_SUCCESS);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                    }
                });
            }
        });
        page.addView(confirm);
        return page;
    }
}
