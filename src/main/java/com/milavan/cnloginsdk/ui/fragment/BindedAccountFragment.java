package com.milavan.cnloginsdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.milavan.cnloginsdk.ui.activity.AccountUpgradeActivity;
import com.milavan.cnloginsdk.network.responseData.CnMobileOtherOwner;

/** Tells that the mobile number belongs to another account; the user can use a new number. */
public class BindedAccountFragment extends CnBaseFragment {

    public static BindedAccountFragment newInstance(CnMobileOtherOwner owner, boolean isForceUpgrade) {
        BindedAccountFragment fragment = new BindedAccountFragment();
        Bundle args = new Bundle();
        args.putSerializable("owner", owner);
        args.putBoolean("force", isForceUpgrade);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        LinearLayout page = page(inflater.getContext(), "该手机号已绑定其他账号");
        addButton(page, "更换手机号", AccountUpgradeActivity.NEW_MOBILE);
        if (!args.getBoolean("force")) {
            addButton(page, "继续登录", AccountUpgradeActivity.CONTINUE_LOGIN);
        }
        return page;
    }
}
