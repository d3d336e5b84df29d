package com.milavan.cnloginsdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.milavan.cnloginsdk.network.responseData.CnAccountsInfo;
import com.milavan.cnloginsdk.ui.activity.AccountUpgradeActivity;
import com.milavan.cnloginsdk.ui.adapter.MultiAccountAdapter;

import java.util.ArrayList;

/**
 * Lists the accounts found for the payment account; the user picks the one to keep. The pick is
 * handed on through AccountUpgradeActivity.multiAccountFragment_CnAccountsInfo.
 */
public class MultiAccountFragment extends CnBaseFragment {
    private ArrayList<CnAccountsInfo> accounts;

    @SuppressWarnings("unchecked")
    public static MultiAccountFragment newInstance(ArrayList<CnAccountsInfo> accounts) {
        MultiAccountFragment fragment = new MultiAccountFragment();
        Bundle args = new Bundle();
        args.putSerializable("accounts", accounts);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        accounts = getArguments() == null ? null : (ArrayList<CnAccountsInfo>) getArguments().getSerializable("accounts");
        if (accounts == null) {
            accounts = new ArrayList<>();
        }
        LinearLayout page = page(inflater.getContext(), "请选择要保留的账号");
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(new MultiAccountAdapter(inflater.getContext(), accounts));
        page.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button confirm = new Button(inflater.getContext());
        confirm.setText("确认");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (CnAccountsInfo account : accounts) {
                    if (Boolean.TRUE.equals(account.getSeleted())) {
                        AccountUpgradeActivity.multiAccountFragment_CnAccountsInfo = account;
                        sendEvent(AccountUpgradeActivity.MULTI_ACCOUNT_ENSURE_MOBILE);
                        return;
                    }
                }
                sendEvent(AccountUpgradeActivity.NOT_SELECT_ONE);
            }
        });
        page.addView(confirm);
        return page;
    }
}
