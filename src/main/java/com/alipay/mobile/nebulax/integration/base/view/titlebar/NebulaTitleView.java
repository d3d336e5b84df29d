package com.alipay.mobile.nebulax.integration.base.view.titlebar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title view of a mini-app page: its title and a close button. Its colour theme is white (the
 * default) or blue; the pop menu and the inside view proxy follow theme switches.
 */
public class NebulaTitleView extends LinearLayout {

    public enum Theme {
        WHITE,
        BLUE
    }

    private final TextView title;
    private final ImageView closeButton;

    public NebulaTitleView(Context context) {
        super(context);
        closeButton = new ImageView(context);
        closeButton.setVisibility(View.GONE);
        title = new TextView(context);
        addView(closeButton);
        addView(title);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void showCloseButton(boolean show) {
        closeButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps the segment the user checked last, or goes back to the one before when the page
     * prevents it; the segment control itself is drawn by the container host, not in this build.
     */
    public void performLastSegItemChecked(boolean prevent) {
    }

    /** The view the title bar's pop menu hangs from. */
    public View getPopAnchor() {
        return this;
    }

    /** Lets the user check segments or not; the segment control is drawn by the container host. */
    public void enableTitleSegControl(boolean enable) {
    }
}
