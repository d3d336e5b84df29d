package com.milavan.cnloginsdk.ui.activity;

import android.widget.ListView;

import com.milavan.cnloginsdk.ui.adapter.AccountAdapter;
import com.taobao.login4android.membercenter.account.AccountListItem;

import java.util.ArrayList;
import java.util.List;

/** The account centre: a list of account entries; the identity verification entry opens it. */
public class AccountActivity extends BaseActivity {
    @Override
    protected int getLayoutContent() {
        return com.milavan.cnloginsdk.R.layout.cnloginsdk_activity_account;
    }

    @Override
    protected void initViews() {
        List<AccountListItem> items = new ArrayList<>();
        AccountListItem recognize = new AccountListItem();
        recognize.title = "实名认证";
        recognize.sdkAction = "scheme";
        recognize.url = "cnloginsdk://com.milavan.cnloginsdk.recognize";
        items.add(recognize);
        ListView list = (ListView) findViewById(com.milavan.cnloginsdk.R.id.cnloginsdk_account_list);
        list.setAdapter(new AccountAdapter(this, items));
    }
}
