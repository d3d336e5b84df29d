package com.milavan.cnloginsdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.milavan.cnloginsdk.ui.activity.AccountUpgradeActivity;

/** Tells that the upgrade is done for the mobile number, and goes on to log in. */
public class AccountUpgradeSuccessFragment extends CnBaseFragment {

    public static AccountUpgradeSuccessFragment newInstance(String mobile) {
        AccountUpgradeSuccessFragment fragment = new AccountUpgradeSuccessFragment();
        Bundle args = new Bundle();
        args.putString("mobile", mobile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        LinearLayout page = page(inflater.getContext(), "账号升级成功：" + args.getString("mobile", ""));
        addButton(page, "立即登录", AccountUpgradeActivity.CONTINUE_LOGIN);
        return page;
    }
}
