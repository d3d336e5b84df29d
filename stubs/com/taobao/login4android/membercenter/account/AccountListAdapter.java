package com.taobao.login4android.membercenter.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the sign-in SDK's account-centre list adapter: one row per item, inflated from the
 * subclass's layout, showing the item's title; a tap goes to handleClick.
 */
public abstract class AccountListAdapter extends BaseAdapter {
    protected final Context mContext;
    protected final List<AccountListItem> mItems = new ArrayList<>();

    public AccountListAdapter(Context context, List<AccountListItem> items) {
        this.mContext = context;
        if (items != null) {
            mItems.addAll(items);
        }
    }

    protected abstract int getLayoutContent();

    /** The sign-in SDK's own pages are not part of this build, so other items open nothing. */
    protected void handleClick(AccountListItem item) {
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public AccountListItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(getLayoutContent(), parent, false);
        final AccountListItem item = getItem(position);
        if (view instanceof TextView) {
            ((TextView) view).setText(item.title);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(item);
            }
        });
        return view;
    }
}
