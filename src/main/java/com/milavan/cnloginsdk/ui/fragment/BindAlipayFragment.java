package com.milavan.cnloginsdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.milavan.cnloginsdk.ui.activity.AccountUpgradeActivity;

/** Asks the user to authorize the payment app so the account can be checked. */
public class BindAlipayFragment extends CnBaseFragment {

    public static BindAlipayFragment newInstance() {
        BindAlipayFragment fragment = new BindAlipayFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = page(inflater.getContext(), "请授权支付宝完成身份校验");
        addButton(page, "授权支付宝", AccountUpgradeActivity.CHECK_ALIPAY);
        return page;
    }
}
