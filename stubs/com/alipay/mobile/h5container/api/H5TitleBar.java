package com.alipay.mobile.h5container.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.nebula.view.H5TitleView;

/**
 * Stand-in for the H5TitleBar of the outside H5 container SDK (its page engine is a host not in this
 * project): a plain title bar, a background with the title text over it and a divider below.
 */
public class H5TitleBar implements H5TitleView {
    protected final LinearLayout contentView;
    protected final FrameLayout contengBgView;
    protected final View vDivider;
    private final TextView titleView;
    private final TextView optionMenu;

    public H5TitleBar(Context context) {
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contengBgView = new FrameLayout(context);
        contengBgView.setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        optionMenu = new TextView(context);
        optionMenu.setText("...");
        optionMenu.setVisibility(View.GONE);
        contengBgView.addView(titleView);
        contengBgView.addView(optionMenu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.END));
        vDivider = new View(context);
        vDivider.setBackgroundColor(Color.LTGRAY);
        contentView.addView(contengBgView);
        contentView.addView(vDivider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /** White text on the blue theme colour. */
    public void switchToBlueTheme() {
        contengBgView.setBackgroundColor(Color.rgb(16, 142, 233));
        titleView.setTextColor(Color.WHITE);
        optionMenu.setTextColor(Color.WHITE);
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public String getTitle() {
        return titleView.getText().toString();
    }

    @Override
    public void showOptionMenu(boolean show) {
        optionMenu.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
