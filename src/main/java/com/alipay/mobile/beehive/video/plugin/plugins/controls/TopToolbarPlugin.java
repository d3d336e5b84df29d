/*
 * Shows a top bar over the video with a back button, the current definition label and a play-speed
 * label. The definition label is fed by three bus events (video info, definition info and a
 * finished switch). Its text is cached in mCurrentDefinition, so text received before inflation is
 * shown once viewInflated runs. The speed label takes its text from the adjust-speed event
 * message. Tapping a label asks the player to toggle the definition or speed panel, and the back
 * button runs the listener set in initViews, which toggles full screen.
 */
package com.alipay.mobile.beehive.video.plugin.plugins.controls;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.event.PlayerEvent;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.base.definition.Definition;
import com.alipay.mobile.beehive.video.base.definition.DefinitionInfo;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beehive.video.plugin.base.IPlayerPlugin;
import com.alipay.mobile.beevideo.R;
import com.alipay.playerservice.data.BitStream;
import com.alipay.playerservice.data.SdkVideoInfo;
import com.alipay.playerservice.util.MappingTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部工具栏view
 */
public class TopToolbarPlugin extends BaseUIPlugin {

    private static final String TAG = "TopToolbarView";

    private ImageView backIcon;
    private TextView tvDefinition;
    private TextView tvPlaySpeed;

    /**
     * Last definition label text; viewInflated reads it to set the label's first text and
     * visibility.
     */
    private String mCurrentDefinition;
    /**
     * Whether the speed label is shown, taken from UIConfig.showAdjustPlaySpeed in createPlugin.
     */
    private boolean mNeedAdjustSpeed;

    /**
     * Sets the speed flag, adds the bar at the top of frame at full width and 60 dp high, then
     * calls hideControl(false) before returning it.
     */
    public static TopToolbarPlugin createPlugin(Context context, UIConfig uiConfig, VideoConfig videoConfig, FrameLayout frame) {
        TopToolbarPlugin plugin = new TopToolbarPlugin(context);
        plugin.setNeedAdjustSpeed(uiConfig.showAdjustPlaySpeed);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(context, 60));
        lp.gravity = Gravity.TOP;
        frame.addView(plugin, lp);
        plugin.hideControl(false);
        return plugin;
    }

    public TopToolbarPlugin(Context context) {
        super(context);
    }

    public TopToolbarPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopToolbarPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onPlayerSet() {
        // Subscribes to the three sources of definition text and to play speed changes.
        List<String> types = new ArrayList<String>();
        types.add("beebus://playerinfo/get_video_info_success");
        types.add("beebus://playerinfo/get_definition_info");
        types.add("beebus://ui/switch_definition_finished");
        types.add("/adjust_play_speed");
        mPlayer.getEventBus().register(types, this);
    }

    @Override
    public boolean consumeEvent(PlayerEvent event) {
        LogUtils.debug(TAG, "consumeEvent, event=" + event);
        if ("beebus://playerinfo/get_video_info_success".equals(event.type)) {
            if (event.data != null && event.data instanceof SdkVideoInfo) {
                SdkVideoInfo info = (SdkVideoInfo) event.data;
                if (info != null) {
                    BitStream bitStream = info.getCurrentBitStream();
                    if (bitStream == null) {
                        // Without a current stream, the label keeps its previous text.
                        return super.consumeEvent(event);
                    }
                    // The stream's numeric quality is turned into label text through
                    // MappingTable.getQualityDesc.
                    int originText = bitStream.getQuality();
                    String definition = MappingTable.getQualityDesc(originText);
                    mCurrentDefinition = definition;
                    updateDefinitionText(definition);
                }
            }
        } else if ("beebus://ui/switch_definition_finished".equals(event.type)) {
            if (event.data != null && event.data instanceof Definition) {
                Definition definition = (Definition) event.data;
                // A finished switch uses the definition's desc, while the definition info event
                // uses text; both end up in the same label.
                mCurrentDefinition = definition.desc;
                updateDefinitionText(definition.desc);
            }
        } else if ("beebus://playerinfo/get_definition_info".equals(event.type)) {
            if (event.data != null && event.data instanceof DefinitionInfo) {
                DefinitionInfo definitionInfo = (DefinitionInfo) event.data;
                // Only the showing definition is used, and a missing one leaves the label as it
                // was.
                Definition definition = definitionInfo.getShowingDefinition();
                LogUtils.debug(TAG, "consumeEvent, definition=" + definition);
                if (definition== null) {
                    return super.consumeEvent(event);
                }
                String originText = definition.text;
                mCurrentDefinition = originText;
                updateDefinitionText(originText);
            }
        } else if ("/adjust_play_speed".equals(event.type)) {
            // An empty message leaves the speed label unchanged; otherwise the text is set on the
            // UI thread.
            if (!TextUtils.isEmpty(event.msg)) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        tvPlaySpeed.setText(event.msg);
                    }
                });
            }
        }

        // Every event is still passed on to the base class.
        return super.consumeEvent(event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_top_toolbar_view;
    }

    @Override
    protected void viewInflated(Context context, View inflateView) {
        // Runs first, so the operation listener exists before the back button is wired to it.
        initViews(this);
        backIcon = (ImageView) inflateView.findViewById(R.id.iv_top_back_btn);
        tvDefinition = (TextView) inflateView.findViewById(R.id.tv_video_definition);
        tvPlaySpeed = (TextView) inflateView.findViewById(R.id.tv_adjust_speed);
        // An empty cached label hides the definition text until an event supplies one.
        if (!TextUtils.isEmpty(mCurrentDefinition)) {
            tvDefinition.setText(mCurrentDefinition);
            tvDefinition.setVisibility(View.VISIBLE);
        } else {
            tvDefinition.setVisibility(View.GONE);
        }

        // The speed label's visibility is set here once, from the flag's value at inflation time.
        if (mNeedAdjustSpeed) {
            tvPlaySpeed.setVisibility(View.VISIBLE);
        } else {
            tvPlaySpeed.setVisibility(View.GONE);
        }

        // The back icon does nothing itself; it calls onFullScreen on the listener installed by
        // initViews.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOperListener != null) {
                    mOperListener.onFullScreen();
                }
            }
        });

        tvDefinition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null) {
                    mPlayer.showOrHideSwitchDefinitionPlugin();
                }
            }
        });

        tvPlaySpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null) {
                    mPlayer.showOrHidePlaySpeedPlugin();
                }
            }
        });
    }

    private void setNeedAdjustSpeed(boolean needAdjustSpeed) {
        mNeedAdjustSpeed = needAdjustSpeed;
    }

    private void updateDefinitionText(final String text) {
        // Empty text returns early, so a blank description never overwrites or hides a label that
        // is already shown.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Skipped while the view is not yet inflated; the text stays cached in
                // mCurrentDefinition for viewInflated.
                if (tvDefinition != null) {
                    if (!TextUtils.isEmpty(text)) {
                        tvDefinition.setText(text);
                        tvDefinition.setVisibility(View.VISIBLE);
                    } else {
                        tvDefinition.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 初始化相关界面
     */
    private void initViews(final TopToolbarPlugin container) {

        // 监听顶部返回键
        container.setOperListener(new IPlayerPlugin.BaseOperListener() {
            @Override
            public void onFullScreen() {
                LogUtils.debug(TAG, "BackBtn Operation, onFullScreen");
                // Toggles full screen from the player's current flag. It then calls showOrHideAll
                // with the negation of whether the network prompt control is showing, and with the
                // current playing state.
                boolean isFullScreen = mPlayer.mIsFullScreen;
                mPlayer.switchFullScreen(!isFullScreen, true);
                mPlayer.showOrHideAll("BackBtn-onFullScreen", !mPlayer.isControlShowing("network_prompt"),
                        mPlayer.isPlaying(), true);
            }
        });
    }
}
