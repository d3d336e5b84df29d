package com.milavan.cnloginsdk.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.ui.widget.MenuItem;
import com.milavan.cnloginsdk.utils.AvatarParam;

import java.util.ArrayList;
import java.util.List;

/** The bottom menu of an avatar change: one row per menu item (take a photo, choose one). */
public class UpdateAvatarBottomMenuFragment extends DialogFragment {
    private final List<MenuItem> menuItems = new ArrayList<>();
    private AvatarParam avatarParam;

    public void setAvatarParam(AvatarParam avatarParam) {
        this.avatarParam = avatarParam;
    }

    public void setMenuItems(List<MenuItem> items) {
        menuItems.clear();
        if (items != null) {
            menuItems.addAll(items);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        for (MenuItem item : menuItems) {
            TextView row = new TextView(inflater.getContext());
            row.setText(item.getText());
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(item.getMenuItemOnClickListener());
            root.addView(row);
        }
        return root;
    }
}
