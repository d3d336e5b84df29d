/*
 * Account list adapter that keeps the login library's list behaviour but uses its own row layout
 * and intercepts one kind of click. The constructor keeps its own copy of the items and the
 * context. A scheme item that matches the recognize URI opens the SDK's Recognize scene, and every
 * other click goes to the parent's handling.
 */
package com.milavan.cnloginsdk.ui.adapter;

import android.content.Context;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.R;
import com.taobao.login4android.membercenter.account.AccountListAdapter;
import com.taobao.login4android.membercenter.account.AccountListItem;

import java.util.ArrayList;
import java.util.List;

public class AccountAdapter extends AccountListAdapter {
    /**
     * Filled by addAll in the constructor, so adding or removing entries in the caller's list
     * later does not change this copy.
     */
    private List<AccountListItem> childAccountList = new ArrayList<AccountListItem>();
    private final String SCHEME_SDK_ACTION = "scheme";
    private final String RECOGNIZE_URI = "cnloginsdk://com.milavan.cnloginsdk.recognize";
    private Context childContext;

    public AccountAdapter(Context context, List<AccountListItem> items) {
        super(context, items);
        if (items != null && items.size() > 0) {
            childAccountList.addAll(items);
        }
        childContext = context;
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_account_list_item;
    }

    @Override
    protected void handleClick(AccountListItem item) {
        // Both parts must hold: the action is the scheme action, and the fixed recognize URI ends
        // with the item's url.
        if (SCHEME_SDK_ACTION.equals(item.sdkAction) && RECOGNIZE_URI.endsWith(item.url)) {
            CNLoginManager.navByScene(childContext, "Recognize");
        } else {
            super.handleClick(item);
        }
    }
}
