package com.alipay.mobile.beehive.video.base;

import android.graphics.drawable.Drawable;

/** What a player view shows around the video: toolbars, buttons, hints, place holder and cover. */
public class UIConfig {
    public boolean needBottomToolbar = true;
    public boolean showBottomBarWhenStarted = true;
    public boolean alwaysShowBottomBar;
    public boolean needCenterPlayBtn = true;
    public boolean showCenterPlayBtnWhenStopped = true;
    public boolean showPlayBtn = true;
    public boolean showMuteBtn = true;
    public boolean needBackView;
    public int closeBtnType;
    public boolean closeBtnInFullScreenOnly;
    public boolean needBufferingView = true;
    public boolean showFullScreenBtn = true;
    public boolean showFlowRate;
    public boolean showControlBar = true;
    public boolean handleTouchEvent = true;
    public boolean needGestureOper = true;
    public boolean needPageGesture = true;
    public boolean needProgressGesture = true;
    public boolean needSliceProgressBar = true;
    public boolean needMobileNetHint = true;
    /** 0 never hints on mobile data; 2 also hints while already playing. */
    public int mobileNetHintLevel = 1;
    public String mobileNetPromptBackgroundUrl;
    public boolean showAdjustPlaySpeed;
    public String seekbarForeColor;
    public boolean showFirstFrameAsPoster = true;
    public String placeHolderId;
    public Drawable placeHolderDefaultDrawable;
    public String playerStoppedCoverUrl;

    @Override
    public String toString() {
        return "UIConfig{needBottomToolbar=" + needBottomToolbar + ", needCenterPlayBtn=" + needCenterPlayBtn
                + ", needBackView=" + needBackView + ", mobileNetHintLevel=" + mobileNetHintLevel
                + ", placeHolderId=" + placeHolderId + ", playerStoppedCoverUrl=" + playerStoppedCoverUrl + "}";
    }
}
