/*
 * Shows a rotating one-line notice bar built from a list of NoticeInfo items: an icon, a marquee
 * text, an optional tip and a trailing arrow or close icon. setNoticeItems and onAttachedToWindow
 * call start, which posts noticeRunnable on the shared handler. The runnable advances
 * currentNoticeIndex, renders that item and reposts itself every 5000 ms while the list holds more
 * than one item. stop removes the pending runnable; it runs before each setNoticeItems call and on
 * detach, and the close path calls it before reposting. Taps on the bar and on the arrow both read
 * the item at currentNoticeIndex through getCurrent.
 */
package com.milavan.component.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.milavan.component.R;
import com.milavan.component.bean.sub.NoticeInfo;
import com.milavan.component.util.OrderUtil;
import com.milavan.component.util.Switcher;
import com.milavan.foundation.util.DisplayUtil;

import java.util.List;

public class NoticeView extends LinearLayout implements View.OnClickListener {
    private ImageView noticeIcon;
    private ImageView noticeArrow;
    private TextView noticeContent;
    private TextView noticeTip;
    private TextView tagView;

    /**
     * Starts at -1 and is set back to -1 before each restart, because the runnable increments
     * before reading, so a first run shows item 0.
     */
    private int currentNoticeIndex = -1;
    /**
     * Posts to the looper of the thread that constructs the view; start, stop and the close path
     * all use this one handler, so removeCallbacks in stop reaches any pending rotation.
     */
    private Handler handler = new Handler();
    /**
     * Kept by reference, not copied: closing an item removes it from the very list the caller
     * passed to setNoticeItems.
     */
    private List<NoticeInfo> noticeInfos;
    private Runnable noticeRunnable;

    public NoticeView(Context context) {
        super(context);
        init(context);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Builds the children in a fixed left-to-right order: icon, content text, tip text, arrow. The
     * content gets width 0 with weight 1, so it takes whatever width the icon, tip and arrow leave
     * over.
     */
    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setOnClickListener(this);
        setBackgroundResource(R.drawable.dwd_cangpei_banner_bg);
        setPadding(DisplayUtil.dip2px(10), 0, DisplayUtil.dip2px(10), 0);
        // noticeIcon 初始化
        noticeIcon = new ImageView(context);
        LayoutParams noticeIconParams = new LayoutParams(DisplayUtil.dip2px(30), LayoutParams.WRAP_CONTENT);
        noticeIconParams.rightMargin = DisplayUtil.dip2px(10);
        noticeIcon.setLayoutParams(noticeIconParams);
        addView(noticeIcon);
        // noticeContent 初始化
        noticeContent = new TextView(context);
        LayoutParams noticeContentParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        noticeContent.setLayoutParams(noticeContentParams);
        noticeContent.setTextColor(getResources().getColor(R.color.dwd_main_color));
        noticeContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        noticeContent.setGravity(Gravity.CENTER_VERTICAL);
        noticeContent.setSingleLine();
        // The marquee only scrolls while the TextView is selected, which is why setSelected(true)
        // follows; a repeat limit of -1 keeps it scrolling without end.
        noticeContent.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        noticeContent.setMarqueeRepeatLimit(-1);
        noticeContent.setHorizontallyScrolling(true);
        noticeContent.setSelected(true);
        noticeContent.setPadding(0, 0, DisplayUtil.dip2px(10), 0);
        addView(noticeContent);
        // 初始化提示
        noticeTip = new TextView(context);
        LayoutParams noticeTipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        noticeTip.setGravity(Gravity.RIGHT);
        // Stays hidden until the runnable shows an item with a non-empty tip description.
        noticeTip.setVisibility(GONE);
        noticeTip.setLayoutParams(noticeTipParams);
        noticeTip.setTextColor(getResources().getColor(R.color.dwd_main_color));
        noticeTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        noticeTip.setGravity(Gravity.CENTER_VERTICAL);
        noticeTip.setSingleLine();
        noticeTip.setPadding(0, 0, DisplayUtil.dip2px(10), 0);
        addView(noticeTip);
        // noticeArrow 初始化
        noticeArrow = new ImageView(context);
        LayoutParams noticeArrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(18));
        noticeArrow.setLayoutParams(noticeArrowParams);
        noticeArrow.setImageResource(R.drawable.dwd_goto_evaluate_arrow);
        addView(noticeArrow);

        // The arrow has its own listener, so a tap on it does not reach the bar's onClick; for
        // items whose canClose is not 1 the tap does nothing.
        noticeArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeInfo current = getCurrent();
                if (current != null && current.getCanClose() == 1) {
                    // Stops first so the pending 5000 ms rotation is dropped and the only queued
                    // run is the one posted below.
                    stop();
                    noticeInfos.remove(currentNoticeIndex);
                    if (noticeInfos.size() > 0) {
                        // The runnable increments before use, so after a close it shows index 0 of
                        // the remaining list.
                        currentNoticeIndex = -1;
                        handler.post(noticeRunnable);
                    } else {
                        setVisibility(View.GONE);
                    }
                    // The item's own onClose callback runs after the list and the view are
                    // updated, so it sees the list without the closed item.
                    if (current.getOnClose() != null) {
                        current.getOnClose().onAction(v);
                    }
                }
            }
        });


        // noticeRunnable
        noticeRunnable = new Runnable() {
            @Override
            public void run() {
                if (noticeInfos != null && noticeInfos.size() > 0) {
                    currentNoticeIndex = (currentNoticeIndex + 1) % noticeInfos.size();
                    NoticeInfo noticeInfo = noticeInfos.get(currentNoticeIndex);
                    if (noticeInfo.getImageUrl() != null && !noticeInfo.getImageUrl().isEmpty()) {
                        // When Switcher.BGX is true the default icon is used even if an image URL
                        // is present; otherwise Glide loads the URL and shows the default icon
                        // while loading.
                        if (Switcher.BGX) {
                            noticeIcon.setImageResource(R.drawable.banner_icon);
                        } else {
                            Glide.with(getContext())
                                    .load(noticeInfo.getImageUrl())
                                    .placeholder(R.drawable.banner_icon)
                                    .into(noticeIcon);
                        }
                    } else {
                        noticeIcon.setImageResource(R.drawable.banner_icon);
                    }
                    // A closable item shows the close icon, an item with neither a redirect URL
                    // nor a click listener shows no arrow, and anything else shows the forward
                    // arrow.
                    if (noticeInfo.getCanClose() == 1) {
                        noticeArrow.setImageResource(R.drawable.icon_close);
                        noticeArrow.setVisibility(VISIBLE);
                    } else if (TextUtils.isEmpty(noticeInfo.getRedirectUrl())
                            && noticeInfo.getOnClickListener() == null) {
                        noticeArrow.setVisibility(GONE);
                    } else {
                        noticeArrow.setImageResource(R.drawable.dwd_goto_evaluate_arrow);
                        noticeArrow.setVisibility(VISIBLE);
                    }
                    noticeContent.setText(noticeInfo.getContent());
                    // Reposts only when there is something to rotate to; a single item is rendered
                    // once and stays.
                    if (noticeInfos.size() > 1) {
                        handler.postDelayed(this, 5000);
                    }
                    if (!TextUtils.isEmpty(noticeInfo.getTipDesc())){
                        noticeTip.setVisibility(View.VISIBLE);
                        noticeTip.setText(noticeInfo.getTipDesc());
                        // The tip's listener is replaced on each item shown, so a null listener
                        // from the item clears the previous one.
                        noticeTip.setOnClickListener(noticeInfo.getOnTipClickListener());

                    }else {
                        noticeTip.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    public void setNoticeItems(List<NoticeInfo> noticeInfos) {
        // Stops before swapping the list so a rotation queued for the old list cannot run against
        // the new one. A null or empty list leaves the last rendered item on screen and posts
        // nothing.
        this.stop();
        this.noticeInfos = noticeInfos;
        if (noticeInfos == null || noticeInfos.isEmpty()) {
            return;
        }
        start();
    }

    /**
     * Resets the index to -1 so the first run shows item 0; because this also runs on attach,
     * reattaching restarts the rotation from the first item.
     */
    private void start() {
        if (noticeInfos != null && noticeInfos.size() > 0) {
            currentNoticeIndex = -1;
            handler.post(noticeRunnable);
        }
    }

    public void stop() {
        this.handler.removeCallbacks(this.noticeRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        this.stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    /**
     * Returns null when no list is set or the index is outside the list.
     */
    private NoticeInfo getCurrent() {
        if (noticeInfos == null || currentNoticeIndex < 0 || currentNoticeIndex >= noticeInfos.size()) {
            return null;
        }
        return noticeInfos.get(currentNoticeIndex);
    }

    /**
     * A tap on the bar prefers the item's click listener and opens the redirect URL only when
     * there is no listener. Nothing happens before the first run has set a valid index.
     */
    @Override
    public void onClick(View view) {
        NoticeInfo noticeInfo = getCurrent();
        if (noticeInfo != null && noticeInfo.getOnClickListener() != null) {
            noticeInfo.getOnClickListener().onClick(view);
        } else if (noticeInfo != null && !TextUtils.isEmpty(noticeInfo.getRedirectUrl())) {
            OrderUtil.openURL(noticeInfo.getRedirectUrl());
        }
    }
}
