package com.milavan.cnloginsdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.milavan.cnloginsdk.ui.activity.AccountUpgradeActivity;

/** Asks the user to verify the identity information. */
public class CheckIdInfoFragment extends CnBaseFragment {

    public static CheckIdInfoFragment newInstance() {
        CheckIdInfoFragment fragment = new CheckIdInfoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = page(inflater.getContext(), "请核验身份信息");
        addButton(page, "去核验", AccountUpgradeActivity.CHECK_IDINFO);
        return page;
    }
}
