package com.alipay.mobile.antui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alipay.mobile.antui.iconfont.model.MessagePopItem;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the UI library's pop menu: a list of the items' titles in a popup under an anchor view. */
public class AUPopMenu {
    private final ListView mListView;
    private final PopupWindow mWindow;

    public AUPopMenu(Context context, ArrayList<MessagePopItem> items) {
        List<String> titles = new ArrayList<String>();
        for (MessagePopItem item : items) {
            titles.add(item.title);
        }
        mListView = new ListView(context);
        mListView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, titles));
        mWindow = new PopupWindow(mListView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public PopupWindow getMenuWindow() {
        return mWindow;
    }

    public void showTipView(View anchor) {
        mWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        mWindow.dismiss();
    }
}
