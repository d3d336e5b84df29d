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

    /** Taps and gestures go to the placeholder (it gets the gesture handler) rather than the player. */
    public boolean handleTouchEventByPlaceHolder;
    /** The bottom toolbar takes bottomBackground instead of its own background. */
    public boolean useUserBackground;
    public Drawable bottomBackground;
    /** The placeholder comes back when playback stops. */
    public boolean showPlaceHolderWhenStopped;
    /** The play position is recorded per video for a later resume. */
    public boolean needPlayHistory;

    /** A copy holding the same values, so later changes of either leave the other as it is. */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyFields(this, new UIConfig());
    }

    static Object copyFields(Object from, Object to) throws CloneNotSupportedException {
        try {
            for (java.lang.reflect.Field f : from.getClass().getFields()) {
                if (!java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    f.set(to, f.get(from));
                }
            }
        } catch (IllegalAccessException e) {
            throw new CloneNotSupportedException(e.getMessage());
        }
        return to;
    }
}
