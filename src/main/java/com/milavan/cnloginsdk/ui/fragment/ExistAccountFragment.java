package com.milavan.cnloginsdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.milavan.cnloginsdk.ui.activity.AccountUpgradeActivity;
import com.milavan.cnloginsdk.network.responseData.CnAccountUpgradeStrategyDTO;

/** Shows the account found for the employee and asks whether its information is right. */
public class ExistAccountFragment extends CnBaseFragment {

    public static ExistAccountFragment newInstance(CnAccountUpgradeStrategyDTO data) {
        ExistAccountFragment fragment = new ExistAccountFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        CnAccountUpgradeStrategyDTO data = (CnAccountUpgradeStrategyDTO) args.getSerializable("data");
        LinearLayout page = page(inflater.getContext(), "已有账号：" + (data == null ? "" : data.getMobile()));
        addButton(page, "信息正确", AccountUpgradeActivity.ACCOUNT_INFO_RIGHT);
        addButton(page, "信息有误", AccountUpgradeActivity.ACCOUNT_INFO_ERROR);
        return page;
    }
}
