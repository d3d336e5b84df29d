package com.alipay.mobile.inside.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stands in for the inside SDK's account float view: the user's avatar, and beside it an expand
 * area (hidden until the controller shows it) holding the log-out button.
 */
public class AccountFloatView extends LinearLayout {
    private final ImageView avatarView;
    private final LinearLayout expandView;
    private final TextView logoutButton;
    private ViewGroup viewContainer;
    private int maxTopMargin;

    public AccountFloatView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        avatarView = new ImageView(context);
        addView(avatarView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        expandView = new LinearLayout(context);
        expandView.setGravity(Gravity.CENTER_VERTICAL);
        expandView.setVisibility(View.GONE);
        logoutButton = new TextView(context);
        logoutButton.setText("Log out");
        expandView.addView(logoutButton);
        addView(expandView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewContainer(ViewGroup container) {
        this.viewContainer = container;
    }

    public void setMaxTopMargin(int maxTopMargin) {
        this.maxTopMargin = maxTopMargin;
    }

    public View getLogoutButton() {
        return logoutButton;
    }

    public View getExpandView() {
        return expandView;
    }

    public void setUserAvatar(Bitmap bitmap) {
        avatarView.setImageBitmap(bitmap);
    }

    public void destroy() {
        viewContainer = null;
        avatarView.setImageDrawable(null);
    }
}
