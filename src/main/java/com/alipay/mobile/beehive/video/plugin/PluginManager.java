package com.alipay.mobile.beehive.video.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.mobile.beehive.video.base.GestureHandle;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.listeners.BeeVideoPlayerListener;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beehive.video.plugin.base.IPlayerPlugin;
import com.alipay.mobile.beehive.video.plugin.plugins.controls.StdToolbarPlugin;
import com.alipay.mobile.beehive.video.plugin.plugins.controls.SwitchDefinitionPlugin;
import com.alipay.mobile.beehive.video.plugin.plugins.controls.TopToolbarPlugin;
import com.alipay.mobile.beehive.video.plugin.plugins.extend.AutoSwitchDefinitionPlugin;
import com.alipay.mobile.beehive.video.plugin.plugins.extend.PlaceHolderPlugin;
import com.alipay.mobile.beehive.video.plugin.plugins.extend.PlayerStoppedCoverPlugin;
import com.alipay.mobile.beehive.video.plugin.plugins.prompts.ErrorHintPlugin;
import com.alipay.mobile.beehive.video.plugin.plugins.prompts.MobileNetPromptPlugin;
import com.alipay.mobile.beehive.video.plugin.plugins.watermark.WaterMarkPlugin;
import com.alipay.mobile.beehive.video.statistics.VideoReportEvent;
import com.alipay.mobile.beehive.video.view.BeeVideoPlayerView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Makes the player view's UI plug-ins from its configs, keeps them by name, hands each the player
 * and an operation listener acting on the player, and passes the player's state on to them.
 */
public class PluginManager {
    private final BeeVideoPlayerView mPlayer;
    private final Map<String, BaseUIPlugin> mPlugins = new LinkedHashMap<String, BaseUIPlugin>();
    private FrameLayout mContainer;
    private VideoReportEvent mReportEvent;
    private GestureHandle mGestureHandler;
    private BeeVideoPlayerListener mPlayerListener;

    public PluginManager(BeeVideoPlayerView player) {
        mPlayer = player;
    }

    public void setReportEvent(VideoReportEvent event) {
        mReportEvent = event;
    }

    /** A gesture handler set here takes the touches on the placeholder. */
    public void setGestureHandler(GestureHandle handler) {
        mGestureHandler = handler;
        BaseUIPlugin placeHolder = mPlugins.get("place_holder");
        if (placeHolder != null) {
            placeHolder.setOnTouchListener(handler);
        }
    }

    public void setBeeVideoPlayerListener(BeeVideoPlayerListener listener) {
        mPlayerListener = listener;
    }

    /** Drops the plug-ins made before and makes those the configs ask for. */
    public void inflatePlugins(Context context, UIConfig uiConfig, VideoConfig videoConfig, FrameLayout container) {
        releaseAllPlugins();
        mContainer = container;
        if (!TextUtils.isEmpty(uiConfig.placeHolderId) || uiConfig.placeHolderDefaultDrawable != null) {
            add("place_holder", PlaceHolderPlugin.createPlugin(context, uiConfig, videoConfig, container));
            if (mGestureHandler != null) {
                mPlugins.get("place_holder").setOnTouchListener(mGestureHandler);
            }
        }
        if (!TextUtils.isEmpty(uiConfig.playerStoppedCoverUrl)) {
            add("player_stopped_cover", PlayerStoppedCoverPlugin.createPlugin(context, uiConfig, videoConfig, container));
        }
        add("watermark", WaterMarkPlugin.createPlugin(context, uiConfig, videoConfig, container));
        if (uiConfig.needBottomToolbar) {
            add("std_tool_bar", StdToolbarPlugin.createPlugin(context, uiConfig, videoConfig, container));
        }
        add("top_tool_bar", TopToolbarPlugin.createPlugin(context, uiConfig, videoConfig, container));
        add("switch_definition_plugin", SwitchDefinitionPlugin.createPlugin(context, mPlayer, container));
        add("auto_switch_definition", AutoSwitchDefinitionPlugin.createPlugin(context, uiConfig, videoConfig, container));
        if (uiConfig.needMobileNetHint) {
            add("network_prompt", MobileNetPromptPlugin.createPlugin(context, uiConfig, videoConfig, container));
        }
        add("error_hint", ErrorHintPlugin.createPlugin(context, uiConfig, videoConfig, container));
    }

    private void add(String name, BaseUIPlugin plugin) {
        plugin.setPluginTag(name);
        plugin.setOperListener(new IPlayerPlugin.BaseOperListener() {
            @Override
            public void onPlay() {
                mPlayer.play();
            }

            @Override
            public void onPause() {
                mPlayer.pause();
            }

            @Override
            public void onSeek(long position) {
                mPlayer.seek(position);
            }

            @Override
            public void onMute(boolean mute) {
                mPlayer.mute(mute);
            }

            @Override
            public void onFullScreen() {
                mPlayer.switchFullScreen(!mPlayer.isFullScreen(), true);
            }
        });
        plugin.setPlayer(mPlayer);
        mPlugins.put(name, plugin);
    }

    public BaseUIPlugin getPlugin(String name) {
        return mPlugins.get(name);
    }

    public void notifyPlaying(boolean playing) {
        for (BaseUIPlugin plugin : mPlugins.values()) {
            plugin.setPlaying(playing);
        }
    }

    public void notifySeeking(boolean seeking) {
        for (BaseUIPlugin plugin : mPlugins.values()) {
            plugin.setSeeking(seeking);
        }
    }

    public void notifyUpdateProgress(long position, long duration, int type) {
        for (BaseUIPlugin plugin : mPlugins.values()) {
            plugin.updateProgress(position, duration, type);
        }
    }

    public void showOrHidePlugin(String name, boolean show, boolean animate, boolean autoHide) {
        BaseUIPlugin plugin = mPlugins.get(name);
        if (plugin == null) {
            return;
        }
        if (show) {
            plugin.showControl(animate, autoHide);
        } else {
            plugin.hideControl(animate);
        }
    }

    /** Lays a caller's own plug-in over the player under the tag; one with the tag already goes first. */
    public void addViewWithTAG(String tag, BaseUIPlugin plugin) {
        if (TextUtils.isEmpty(tag) || plugin == null || mContainer == null) {
            return;
        }
        removeViewWithTAG(tag);
        if (plugin.getParent() == null) {
            mContainer.addView(plugin, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        plugin.setPluginTag(tag);
        plugin.setPlayer(mPlayer);
        mPlugins.put(tag, plugin);
    }

    public void removeViewWithTAG(String tag) {
        BaseUIPlugin plugin = mPlugins.remove(tag);
        if (plugin != null) {
            plugin.release();
            if (mContainer != null) {
                mContainer.removeView(plugin);
            }
        }
    }

    public void releaseAllPlugins() {
        for (BaseUIPlugin plugin : mPlugins.values()) {
            plugin.release();
            if (mContainer != null && plugin.getParent() == mContainer) {
                mContainer.removeView(plugin);
            }
        }
        mPlugins.clear();
    }
}
