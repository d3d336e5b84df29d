/*
 * Full-screen overlay that slides a panel down from a top offset while fading it in. The panel
 * holds a grid of selectable tags, a caller-supplied view, or a vertical text menu. Each show
 * method fills the inner container and sets its background, top margin and padding, then calls
 * _show, which animates the panel in and registers the overlay with InsightUtil. A tap on a child
 * carrying a CNTag reports onSelected. A tap on the overlay outside the panel reports onCancel.
 * Both then call doHide and drop the listener, so a listener lasts for one pick only.
 */
package com.milavan.component.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.component.R;
import com.milavan.component.insight.InsightUtil;
import com.milavan.component.insight.base.InsightNodeDef;
import com.milavan.component.ui.tags.TagStyleFactory;
import com.milavan.component.util.Toolkit;
import com.milavan.foundation.bean.CNTag;
import com.milavan.foundation.bean.TagView;
import com.milavan.foundation.util.DisplayUtil;

import java.util.List;

/**
 * 滑动浮层
 */
@InsightNodeDef(desc = "菜单浮层", key = "CNSlideLayout", moduleType = "native", type = 1000)
public class CNSlideLayout extends FrameLayout implements View.OnClickListener {

    public static final String TAG = "CNSlideLayout";

    /**
     * Inflated panel root. rootLp is the same object handed to addView, so the show methods change
     * its topMargin in place instead of setting new layout params.
     */
    View            containerRoot;
    FrameLayout.LayoutParams rootLp = null;
    LinearLayout    container = null;
    /**
     * setTags compares the position within a line against the literal 2, which is the last slot of
     * a line of three, so the two values only agree at 3.
     */
    int            perCountLine = 3;
    /**
     * Lets _show tell a first show, which slides the panel in, from a repeat show while open,
     * which only fades it back in.
     */
    boolean isShowing = false;

    IPicker listener = null;

    /**
     * onSelected receives the CNTag stored on the tapped view. onCancel fires for taps on the
     * overlay outside the panel.
     */
    public interface IPicker {
        void onSelected(CNTag dev);
        void onCancel();
    }

    public CNSlideLayout(Context context) {
        super(context);
        init(context);
    }

    public CNSlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CNSlideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        containerRoot = LayoutInflater.from(context).inflate(R.layout.cn_slide_layout, null);
        container = containerRoot.findViewById(R.id.menu_container);
        rootLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // swallow clicks on the panel itself so they don't close it
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        addView(containerRoot, rootLp);
        // Taps on the dimmed area reach onClick with no tag and are treated as a cancel.
        setOnClickListener(this);

        Toolkit.init(this);
    }

    /**
     * Rebuilds the row from scratch. A null list leaves it empty. Each CNTag is stored on its
     * TagView so onClick can hand it back.
     */
    public void setTags(List<CNTag> tags) {
        container.removeAllViews();
        if (null == tags) return;
        int count = tags.size();
        for (int i = 0; i < count; i++) {
            CNTag tagInfo = tags.get(i);
            TagView tagView = new TagView(getContext());
            tagView.setText(tagInfo.getTag());
            tagView.setTagStyle(TagStyleFactory.picker(tagInfo.isSelected()));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tagView.setTag(tagInfo);
            tagView.setOnClickListener(this);
            container.addView(tagView, lp);
            // A weighted spacer follows every tag except the third of each line. For tags 0 to 3,
            // spacers go after 0, 1 and 3, which spreads three tags across the width.
            if (i % perCountLine !=2){
                View fillView = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 10);
                params.weight = 1;
                container.addView(fillView, params);
            }
        }
    }

    /**
     * viewHeight becomes the panel's top margin, so the panel drops down from just below that
     * offset.
     */
    public void showPickerPanel(List<CNTag> tags, int viewHeight, IPicker listener) {
        this.listener = listener;
        setTags(tags);
        container.setBackground(DisplayUtil.getDrawable(R.drawable.cn_picker_bg));

        containerRoot.setPadding(0, 0, 0, 0);

        rootLp.topMargin = viewHeight;
        _show();
    }

    /**
     * Does not set a listener, so the listener from an earlier show, if still held, receives the
     * result.
     */
    public void showPickerPanel(View contentView, int viewHeight) {
        container.removeAllViews();
        container.addView(contentView);
        container.setBackground(DisplayUtil.getDrawable(R.drawable.cn_picker_bg));

        containerRoot.setPadding(0, 0, 0, 0);

        rootLp.topMargin = viewHeight;
        _show();
    }

    public static class MODE {
        public static final int MODE_TOP_RIGHT = 0;
        public static final int MODE_CENTER = 1;
    }

    /**
     * Mode 0 places the panel under anchorView: the top margin is the anchor's screen y plus its
     * height, and the left padding is the anchor's x minus 100dp, clamped at 0. For example, x =
     * 450px at 3x density gives a padding of 150px. MODE_CENTER ignores the anchor. Any other mode
     * passes null layout params and keeps the previous margin, padding and background.
     */
    public void showViewPanel(View contentView, View anchorView, int mode) {
        container.removeAllViews();
        FrameLayout.LayoutParams contentLayoutParams = null;
        if (mode == 0) {
            contentLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            int[] loc = new int[2];
            anchorView.getLocationOnScreen(loc);
            container.setBackground(DisplayUtil.getDrawable(R.drawable.cn_picker_bg));
            // loc holds screen coordinates but is used as a margin inside this layout, so the two
            // line up when the overlay begins at the top of the screen.
            rootLp.topMargin = loc[1] + anchorView.getHeight();
            containerRoot.setPadding(Math.max(loc[0]-DisplayUtil.dip2px(100), 0), 0, 0, 0);
        }else if(mode == MODE.MODE_CENTER){
            contentLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            container.setBackground(DisplayUtil.getDrawable(R.drawable.cn_menu_bg));
            rootLp.topMargin = 0;
            int padding = DisplayUtil.dip2px(60);
            containerRoot.setPadding(padding, DisplayUtil.dip2px(350),padding,padding);
            contentLayoutParams.gravity = Gravity.CENTER;
        }
        container.addView(contentView,contentLayoutParams);

        _show();
    }

    /**
     * A null or empty list returns before any state changes. Each item carries its CNTag, so
     * tapping it reports onSelected.
     */
    public void showMenu(List<CNTag> menuData,  IPicker listener){
        if(menuData == null || menuData.size() <=0)
            return;

        this.listener = listener;

        LinearLayout contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);

       for(int i  = 0; i < menuData.size(); ++i){
           CNTag menuItem = menuData.get(i);
           TextView item = new TextView(getContext());
           item.setText(menuItem.getTag());
           item.setTag(menuItem);
           item.setGravity(Gravity.CENTER_VERTICAL);
           item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
           item.setTextColor(DisplayUtil.getColor(R.color.black_color));
           item.setPadding(0, DisplayUtil.dip2px(10), 0, DisplayUtil.dip2px(10));
           item.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
           item.setOnClickListener( this);
           LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
           params.gravity = Gravity.CENTER;
           contentLayout.addView(item, params);
       }
       // A null anchor is fine here because the center branch never reads it.
       showViewPanel(contentLayout, null, MODE.MODE_CENTER);
    }



    /**
     * Alpha is reset to 0 on every call so a repeat show fades in again. getContext() must be an
     * Activity for the pushModule cast to succeed.
     */
    private void _show() {
        container.setAlpha(0);
        container.setVisibility(View.VISIBLE);

        setVisibility(View.VISIBLE);
        if (isShowing) {
            container.animate().alpha(1).setDuration(200).start();
            return;
        }
        isShowing = true;
        // Posted so the container has been laid out. Before that getHeight() is 0 and the panel
        // would not start above its final position.
        post(new Runnable() {
            @Override
            public void run() {
                container.setTranslationY(-container.getHeight());
                container.animate().alpha(1).translationY(0).setDuration(200).start();
            }
        });

        InsightUtil.pushModule((Activity) getContext(), this);
    }

    /**
     * isShowing is cleared at once, but both views are only set to GONE when the 200ms slide-up
     * ends.
     */
    public void doHide() {
        container.animate().translationY(-container.getHeight()).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                container.setVisibility(View.GONE);
                setVisibility(View.GONE);
            }
        }).start();
        isShowing = false;

        InsightUtil.closeModule((Activity) getContext(),TAG);
    }

    /**
     * The menu_container check covers only the panel's own click listener, which does nothing.
     * Clearing the listener afterwards means later taps trigger no callback until a show method
     * sets a new one.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menu_container)
            return;

        CNTag tag = (CNTag) v.getTag();

        if (null == tag) {
            if (null != listener)
                listener.onCancel();
        } else {
            if (null != listener)
                listener.onSelected(tag);
        }
        doHide();
        listener = null;
        Log.v(TAG, "selected:" + (tag == null ? "" : tag.getId()));
    }
}
