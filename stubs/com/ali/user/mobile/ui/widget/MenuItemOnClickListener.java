package com.ali.user.mobile.ui.widget;

import android.support.v4.app.DialogFragment;
import android.view.View;

/** Stand-in for the sign-in SDK's bottom-menu click handler: closes the menu, then runs the entry's action. */
public abstract class MenuItemOnClickListener implements View.OnClickListener {
    private final DialogFragment menu;
    private final MenuItem menuItem;

    public MenuItemOnClickListener(DialogFragment menu, MenuItem menuItem) {
        this.menu = menu;
        this.menuItem = menuItem;
    }

    @Override
    public void onClick(View view) {
        if (menu != null) {
            menu.dismissAllowingStateLoss();
        }
        onClickMenuItem(view, menuItem);
    }

    public abstract void onClickMenuItem(View view, MenuItem menuItem);
}
