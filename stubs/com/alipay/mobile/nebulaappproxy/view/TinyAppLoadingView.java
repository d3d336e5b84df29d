package com.alipay.mobile.nebulaappproxy.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

import com.alipay.mobile.nebulax.integration.base.view.splash.SplashLoadingView;

/**
 * Stand-in for the mini-app container's loading page of a mini program: the plain loading page
 * plus a close button in the top corner.
 */
public class TinyAppLoadingView extends SplashLoadingView {
    public interface OnCloseBtnClickedListener {
        void onCloseBtnClicked();
    }

    private final boolean usePresetPopmenu;
    private String appId;
    private OnCloseBtnClickedListener closeListener;

    public TinyAppLoadingView(Context context, boolean usePresetPopmenu) {
        super(context);
        this.usePresetPopmenu = usePresetPopmenu;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    /** Adds the close button. */
    public void initViewInternal() {
        Button close = new Button(getContext());
        close.setText("X");
        close.setOnClickListener(v -> {
            if (closeListener != null) {
                closeListener.onCloseBtnClicked();
            }
        });
        addView(close, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    public void setOnCloseBtnClickedListener(OnCloseBtnClickedListener listener) {
        this.closeListener = listener;
    }
}
