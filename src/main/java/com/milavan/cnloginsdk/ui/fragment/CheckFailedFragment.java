package com.milavan.cnloginsdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.milavan.cnloginsdk.ui.activity.AccountUpgradeActivity;

/** Tells why the check failed (by error state); an upgrade that is not forced lets the user go on. */
public class CheckFailedFragment extends CnBaseFragment {

    public static CheckFailedFragment newInstance(int errorState, boolean isForceUpgrade) {
        CheckFailedFragment fragment = new CheckFailedFragment();
        Bundle args = new Bundle();
        args.putInt("state", errorState);
        args.putBoolean("force", isForceUpgrade);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        LinearLayout page = page(inflater.getContext(), "账号校验未通过（" + args.getInt("state") + "）");
        if (!args.getBoolean("force")) {
            addButton(page, "继续登录", AccountUpgradeActivity.CONTINUE_LOGIN);
        }
        return page;
    }
}
