package com.alipay.mobile.beehive.video.plugin.plugins.prompts;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beevideo.R;

/**
 * The error page over the player: the error text with its codes, a retry button when the error is
 * retriable (it plays again) and a close button when it is closable (it hides the page).
 */
public class ErrorHintPlugin extends BaseUIPlugin {
    private TextView tvHint;
    private TextView tvRetry;
    private View ivClose;

    public static ErrorHintPlugin createPlugin(Context context, UIConfig uiConfig, VideoConfig videoConfig,
                                               FrameLayout container) {
        ErrorHintPlugin plugin = new ErrorHintPlugin(context);
        container.addView(plugin, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        plugin.hideControl(false);
        return plugin;
    }

    public ErrorHintPlugin(Context context) {
        super(context);
    }

    public ErrorHintPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_error_hint_view;
    }

    @Override
    protected void viewInflated(Context context, View view) {
        tvHint = (TextView) findViewById(R.id.tv_error_hint);
        tvRetry = (TextView) findViewById(R.id.tv_error_retry);
        ivClose = findViewById(R.id.iv_error_close);
        tvRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideControl(false);
                if (mOperListener != null) {
                    mOperListener.onPlay();
                }
            }
        });
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideControl(false);
            }
        });
    }

    /** A given reject hint is shown as it is; otherwise a general failure text with the codes. */
    public void setErrorHint(final int what, final int minorCode, final String rejectHint,
                             final boolean retriable, final boolean closable) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(rejectHint)) {
                    tvHint.setText(rejectHint);
                } else {
                    tvHint.setText("视频加载失败(" + what + "," + minorCode + ")");
                }
                tvRetry.setVisibility(retriable ? View.VISIBLE : View.GONE);
                ivClose.setVisibility(closable ? View.VISIBLE : View.GONE);
            }
        });
    }
}
