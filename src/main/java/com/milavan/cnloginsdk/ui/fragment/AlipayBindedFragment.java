package com.milavan.cnloginsdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.milavan.cnloginsdk.ui.activity.AccountUpgradeActivity;
import com.milavan.cnloginsdk.network.responseData.CnAccountsInfo;

/** Shows the account the payment account is already bound to, and whether to change the authorization. */
public class AlipayBindedFragment extends CnBaseFragment {

    public static AlipayBindedFragment newInstance(CnAccountsInfo accountsInfo) {
        AlipayBindedFragment fragment = new AlipayBindedFragment();
        Bundle args = new Bundle();
        args.putSerializable("account", accountsInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        CnAccountsInfo account = (CnAccountsInfo) args.getSerializable("account");
        LinearLayout page = page(inflater.getContext(), "该支付宝已绑定账号：" + (account == null ? "" : account.getAlipayAccount()));
        addButton(page, "更换支付宝", AccountUpgradeActivity.CHANGE_AUTH_ALIPAY);
        addButton(page, "不更换", AccountUpgradeActivity.NOT_CHANGE_AUTH_ALIPAY);
        return page;
    }
}
