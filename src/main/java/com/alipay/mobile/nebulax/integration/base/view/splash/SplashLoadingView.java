package com.alipay.mobile.nebulax.integration.base.view.splash;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.mobile.framework.loading.LoadingView;

import java.util.Map;

/**
 * The loading page of an app: its icon, its name (or a failure text), a spinner while loading and
 * a tip at the bottom. "UPDATE_APPEARANCE" messages change the icon, text and tip.
 */
public class SplashLoadingView extends LoadingView {
    private final ImageView iconView;
    private final TextView textView;
    private final ProgressBar progressBar;
    private final TextView bottomTipView;

    public SplashLoadingView(Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        column.addView(iconView);
        column.addView(textView);
        column.addView(progressBar);
        addView(column, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        bottomTipView = new TextView(context);
        bottomTipView.setGravity(Gravity.CENTER);
        addView(bottomTipView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
    }

    @Override
    public void onStart() {
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void onStop() {
        progressBar.setVisibility(GONE);
    }

    @Override
    public void sendMessage(String type, Map<String, Object> data) {
        if (!"UPDATE_APPEARANCE".equals(type) || data == null) {
            return;
        }
        Object text = data.get("UPDATE_APPEARANCE_LOADING_TEXT");
        if (text != null) {
            textView.setText(String.valueOf(text));
        }
        Object tip = data.get("UPDATE_APPEARANCE_LOADING_BOTTOM_TIP");
        if (tip != null) {
            bottomTipView.setText(String.valueOf(tip));
        }
        Object icon = data.get("UPDATE_APPEARANCE_LOADING_ICON");
        if (icon instanceof Drawable) {
            iconView.setImageDrawable((Drawable) icon);
        }
    }
}
