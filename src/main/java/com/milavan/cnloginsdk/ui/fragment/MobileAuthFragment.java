package com.milavan.cnloginsdk.ui.fragment;

import android.os.Bundle;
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

/**
 * Checks that the user holds the mobile number: an SMS code is sent to it and checked; the user may
 * also choose to use another number.
 */
public class MobileAuthFragment extends CnBaseFragment {
    private CnSnsCode snsCode;

    public static MobileAuthFragment newInstance(String mobile, boolean isChangeMobile, boolean isShowLoading) {
        MobileAuthFragment fragment = new MobileAuthFragment();
        Bundle args = new Bundle();
        args.putString("mobile", mobile);
        args.putBoolean("changeMobile", isChangeMobile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String mobile = args.getString("mobile");
        LinearLayout page = page(inflater.getContext(), "验证手机号：" + (mobile == null ? "" : mobile));
        final CNCheckSmsCodeInput codeInput = new CNCheckSmsCodeInput(inflater.getContext());
        codeInput.setSendSnsCodeListener(mobile, new CNCheckSmsCodeInput.sendSnsCodeListener() {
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
                if (snsCode == null) {
                    sendEvent(AccountUpgradeActivity.MOBILE_AUTH_FAILED);
                    return;
                }
                MtopCNRequest.checkSnsCode(snsCode.getSecurityCode(), codeInput.getSnsCode(), new CNCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        sendEvent(AccountUpgradeActivity.MOBILE_AUTH_SUCCESS);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        sendEvent(AccountUpgradeActivity.MOBILE_AUTH_FAILED);
                    }
                });
            }
        });
        page.addView(confirm);
        if (args.getBoolean("changeMobile")) {
            addButton(page, "更换手机号", AccountUpgradeActivity.MOBILE_AUTH_CHANGE_MOBILE);
        }
        return page;
    }
}
