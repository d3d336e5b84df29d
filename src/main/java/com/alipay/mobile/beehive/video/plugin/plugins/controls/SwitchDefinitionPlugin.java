/*
 * Lists the video's definitions as tappable rows in a side panel and keeps the row of the showing
 * definition highlighted. Definition info arrives over the player's event bus, is cached in
 * mDefinitionInfo and built into rows in llContainer. If the layout is not inflated yet,
 * viewInflated builds the rows from the cache later. A tap posts a switch event plus a start or
 * stop of auto switching, and the finished events update the cached default and showing
 * definitions. An automatic downgrade request is answered by posting a silent switch to the next
 * entry in the list.
 */
package com.alipay.mobile.beehive.video.plugin.plugins.controls;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.event.PlayerEvent;
import com.alipay.mobile.beehive.video.base.definition.Definition;
import com.alipay.mobile.beehive.video.base.definition.DefinitionInfo;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beehive.video.view.BeeVideoPlayerView;
import com.alipay.mobile.beevideo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 清晰度切换控件
 */
public class SwitchDefinitionPlugin extends BaseUIPlugin {

    private static final String TAG = "SwitchDefinitionPlugin";
    /**
     * Vertical holder of one DefinitionTextView per definition; it is null until viewInflated
     * finds it in the layout.
     */
    private LinearLayout llContainer;

    /**
     * Last definition info taken from the bus. Its default definition tracks the one actually
     * playing, and its showing definition tracks the one drawn as selected.
     */
    private DefinitionInfo mDefinitionInfo;

    /**
     * Adds the panel to the right edge of container, 120 dp wide and full height, then calls
     * hideControl(false) before returning it. onLayout later replaces this width with a share of
     * the player width.
     */
    public static SwitchDefinitionPlugin createPlugin(Context context, BeeVideoPlayerView player, FrameLayout container) {
        SwitchDefinitionPlugin definitionSelectView = new SwitchDefinitionPlugin(context);

        int with = DensityUtil.dip2px(context, 120);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(with, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.RIGHT;
        container.addView(definitionSelectView, lp);
        definitionSelectView.hideControl(false);
        return definitionSelectView;
    }

    public SwitchDefinitionPlugin(Context context) {
        super(context);
    }

    public SwitchDefinitionPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchDefinitionPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onPlayerSet() {
        // Subscribes to the info event, the automatic up and downgrade events and both
        // switch-finished events. consumeEvent handles all of them except the upgrade request,
        // which only reaches the base class.
        List<String> types = new ArrayList<String>();
        types.add("beebus://playerinfo/get_definition_info");
        types.add("/downgrade_definition_auto");
        types.add("/upgrade_definition_auto");
        types.add("beebus://ui/switch_definition_finished");
        types.add("beebus://ui/switch_definition_silent_finished");
        mPlayer.getEventBus().register(types, this);
    }

    @Override
    public boolean consumeEvent(PlayerEvent event) {
        if ("/downgrade_definition_auto".equals(event.type)) {
            // Without cached info, a default definition or a list there is nothing to step down
            // from, so the event only goes to the base class.
            if (mDefinitionInfo == null || mDefinitionInfo.getDefaultDefinition() == null
                    || mDefinitionInfo.getDefinitionList() == null) {
                return super.consumeEvent(event);
            }

            Definition realDefinition = mDefinitionInfo.getDefaultDefinition();
            LogUtils.debug(TAG, "consumeEvent, TYPE_CONTROLS_DOWNGRADE_DEFINITION_AUTO, realDefinition="
                    + realDefinition);
            List<Definition> list = mDefinitionInfo.getDefinitionList();
            int index = mDefinitionInfo.getDefinitionList().indexOf(realDefinition);
            // Steps only when the default is found and is not the last entry. With four entries
            // and the default at index 1, the silent switch targets index 2; with the default at
            // index 3, or not found (-1), nothing is posted.
            if ((index < (list.size() - 1)) && index >= 0) {
                LogUtils.debug(TAG, "consumeEvent, TYPE_CONTROLS_DOWNGRADE_DEFINITION_AUTO, "
                        + "has next definition, so switch to next one!");
                Definition nextDefinition = list.get(index + 1);
                LogUtils.info(TAG, "consumeEvent, TYPE_CONTROLS_DOWNGRADE_DEFINITION_AUTO, " +
                        "switched, realDefinition=" + nextDefinition);
                // The silent variant is used, so its finished event later updates only the default
                // definition and not the highlighted row.
                PlayerEvent playerEvent = new PlayerEvent("beebus://ui/switch_definition_silent");
                playerEvent.data = nextDefinition;
                mPlayer.getEventBus().postEvent(playerEvent);
            }
        } else if ("beebus://playerinfo/get_definition_info".equals(event.type)) {
            // 已经拿到清晰度后暂存起来
            LogUtils.debug(TAG, "consumeEvent, DefinitionInfo, TYPE_GET_DEFINITION_INFO");
            // A null payload is dropped inside onGetDefinitionInfoSuccess.
            onGetDefinitionInfoSuccess((DefinitionInfo) event.data);
        } else if ("beebus://ui/switch_definition_finished".equals(event.type) ||
                "beebus://ui/switch_definition_silent_finished".equals(event.type)) {
            // 切换完成后，记录下当前显示的清晰度
            if (event.data != null && event.data instanceof Definition) {
                Definition definition = (Definition) event.data;
                // Both finished events record the new definition as the default, so the next
                // automatic downgrade steps from it.
                mDefinitionInfo.setDefaultDefinition(definition);

                // Only a visible switch moves the showing definition and the highlight; a silent
                // switch leaves the selected row as it was.
                if ("beebus://ui/switch_definition_finished".equals(event.type)) {
                    mDefinitionInfo.setShowingDefinition(definition);
                    updateTextView(definition.quality);
                }
            }
        }
        // Every event, whether handled or not, is still passed to the base class.
        return super.consumeEvent(event);
    }

    private void onGetDefinitionInfoSuccess(DefinitionInfo info) {
        if (info == null)
            return;

        LogUtils.debug(TAG, "onGetDefinitionInfoSuccess, updateQualityList, info="+info);
        // Cached before the rows are built, because updateQualityList and createDefinitionTextView
        // read mDefinitionInfo for the showing definition.
        mDefinitionInfo = info;
        updateQualityList(llContainer, info.getDefinitionList());
        // The same info is also handed to the player view.
        mPlayer.onGetDefinitionInfoSuccess(info);
    }

    private DefinitionTextView createDefinitionTextView(Context context, final Definition definition) {
        if (definition == null)
            return null;

        LogUtils.debug(TAG, "createDefinitionTextView, definition="+definition);
        // The row stores the quality so that updateTextView can match rows by quality later.
        final DefinitionTextView tv = new DefinitionTextView(mContext);
        tv.setDefinitionType(definition.quality);
        tv.setText(definition.text);
        tv.setTextSize(DensityUtil.dip2px(mContext, 6));
        Definition showingDefinition = mDefinitionInfo.getShowingDefinition();
        // Rows are matched by quality, not by object. The row whose quality equals the showing
        // definition's quality gets the highlight color, and every other row gets the plain color.
        if (definition.quality == showingDefinition.quality) {
            tv.setTextColor(Color.argb(255, 16, 142, 233));
        } else {
            tv.setTextColor(Color.argb(255, 255, 255, 255));
        }
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, DensityUtil.dip2px(context, 15), 0, DensityUtil.dip2px(context, 15));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is hidden on any tap, even a tap on the row already showing.
                hideControl(false);
                Definition showingDefinition = mDefinitionInfo.getShowingDefinition();
                // Tapping the quality that is already showing posts nothing.
                if (mPlayer != null && showingDefinition.quality != definition.quality) {
                    PlayerEvent playerEvent = new PlayerEvent("beebus://ui/switch_definition");
                    playerEvent.data = definition;
                    mPlayer.getEventBus().postEvent(playerEvent);
                    // 3 表示自动清晰度
                    if (definition.quality == 3) {
                        mPlayer.getEventBus().postEvent("/start_auto_switch_definition");
                        return;
                    }
                    // Choosing any other quality turns auto switching off, after the switch
                    // request has been posted.
                    mPlayer.getEventBus().postEvent("/stop_auto_switch_definition");
                }
            }
        });
        return tv;
    }

    private void updateTextView(final int definitionType) {
        // The recoloring runs through runOnUIThread because it changes views.
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (llContainer == null || llContainer.getChildCount() == 0)
                    return;

                int childCount = llContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View v = llContainer.getChildAt(i);
                    if (v != null && v instanceof DefinitionTextView) {
                        DefinitionTextView tv = (DefinitionTextView) v;
                        // Uses the same color rule as createDefinitionTextView: only rows whose
                        // stored quality equals definitionType get the highlight.
                        if (definitionType == tv.getDefinitionType()) {
                            tv.setTextColor(Color.argb(255, 16, 142, 233));
                        } else {
                            tv.setTextColor(Color.argb(255, 255, 255, 255));
                        }
                    }
                }
            }
        });
    }

    /**
     * A TextView that remembers the quality of the definition it shows.
     */
    private final class DefinitionTextView extends TextView {

        private int definitionType;

        public DefinitionTextView(Context context) {
            super(context);
        }

        public final int getDefinitionType() {
            return definitionType;
        }

        public final void setDefinitionType(int definitionType) {
            this.definitionType = definitionType;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Only when the layout changed and a player is set, the width is reset to a third of the
        // player width, truncated. For example, a 1080 px player gives (int) 356.4 = 356 px,
        // anchored right at full height.
        if (mPlayer != null && changed) {
            int width = mPlayer.getWidth();
            LogUtils.debug(TAG, "onLayout, width=" + width + ", changed=" + changed);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (width * 0.33f),
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.RIGHT;
            setLayoutParams(lp);
        }
    }

    private void updateQualityList(LinearLayout layoutContainer, List<Definition> list) {
        if (list == null || list.size() == 0 || layoutContainer == null)
            return;

        if (layoutContainer != null) {
            // Old rows are cleared first, so a repeated info event does not stack duplicate rows.
            layoutContainer.removeAllViews();
        }

        // Rows are added in list order, which is the same order the downgrade logic steps through.
        for (Definition d : list) {
            DefinitionTextView tv = createDefinitionTextView(mContext, d);
            if (tv != null) {
                llContainer.addView(tv, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        // The highlight pass runs again on the UI thread over the newly added rows.
        if (mDefinitionInfo != null && mDefinitionInfo.getShowingDefinition() != null) {
            updateTextView(mDefinitionInfo.getShowingDefinition().quality);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_switch_definition_view;
    }

    @Override
    protected void viewInflated(Context context, View inflateView) {
        llContainer = (LinearLayout) inflateView.findViewById(R.id.ll_definition_container);
        // Info that arrived before inflation is rendered now; otherwise the list waits for the
        // next info event.
        if (mDefinitionInfo != null) {
            updateQualityList(llContainer, mDefinitionInfo.getDefinitionList());
        }
    }
}
