package com.alipay.mobile.beehive.video.plugin.plugins.prompts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beevideo.R;

/**
 * The prompt shown before playing on mobile data: it tells the expected data use when the file
 * size is known and asked for, and its play button closes it and plays.
 */
public class MobileNetPromptPlugin extends BaseUIPlugin {
    private TextView tvHint;
    private TextView tvPlay;

    public static MobileNetPromptPlugin createPlugin(Context context, UIConfig uiConfig, VideoConfig videoConfig,
                                                     FrameLayout container) {
        MobileNetPromptPlugin plugin = new MobileNetPromptPlugin(context);
        container.addView(plugin, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        plugin.hideControl(false);
        return plugin;
    }

    public MobileNetPromptPlugin(Context context) {
        super(context);
    }

    public MobileNetPromptPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_mobile_net_prompt_view;
    }

    @Override
    protected void viewInflated(Context context, View view) {
        tvHint = (TextView) findViewById(R.id.tv_network_hint);
        tvPlay = (TextView) findViewById(R.id.tv_network_play);
        tvPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player refuses to play while this prompt shows, so it is hidden first.
                hideControl(false);
                if (mOperListener != null) {
                    mOperListener.onPlay();
                }
            }
        });
    }

    /** With showFlowRate and a known size, the hint names the size in MB. */
    public void setFlowRate(final boolean showFlowRate, final long fileSize) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (showFlowRate && fileSize > 0) {
                    tvHint.setText(String.format("正在使用非WiFi网络，播放将消耗%.1fMB流量", fileSize / 1048576.0));
                } else {
                    tvHint.setText("正在使用非WiFi网络，播放将消耗流量");
                }
            }
        });
    }
}
