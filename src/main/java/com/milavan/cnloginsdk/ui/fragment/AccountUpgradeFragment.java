package com.milavan.cnloginsdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.milavan.cnloginsdk.ui.activity.AccountUpgradeActivity;

/** Asks the user to upgrade the employee account; a forced upgrade cannot be skipped. */
public class AccountUpgradeFragment extends CnBaseFragment {

    public static AccountUpgradeFragment newInstance(boolean isForceUpgrade) {
        AccountUpgradeFragment fragment = new AccountUpgradeFragment();
        Bundle args = new Bundle();
        args.putBoolean("force", isForceUpgrade);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        LinearLayout page = page(inflater.getContext(), "请升级您的员工账号");
        addButton(page, "立即升级", AccountUpgradeActivity.ACCOUNT_UPGRADE);
        if (!args.getBoolean("force")) {
            addButton(page, "暂不升级", AccountUpgradeActivity.NOT_ACCOUNT_UPGRADE);
        }
        return page;
    }
}
