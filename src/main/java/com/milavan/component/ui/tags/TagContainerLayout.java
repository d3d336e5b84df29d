package com.milavan.component.ui.tags;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.milavan.foundation.bean.CNTag;
import com.milavan.foundation.bean.TagView;
import com.milavan.foundation.view.WrapViewGroup;

import java.util.List;

/**
 * Shows a list of CNTag as TagViews that wrap into rows, and reports a tap on one of them with
 * the list, the tapped view and its position.
 */
public class TagContainerLayout extends WrapViewGroup implements View.OnClickListener {

    public interface OnTagClickListener {
        void onTagClick(List<CNTag> childs, TagView view, int position);
    }

    private List<CNTag> tags;
    private OnTagClickListener listener;
    private boolean touchDisabled = false;

    public TagContainerLayout(Context context) {
        super(context);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagContainerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    /**
     * Tags only show; touches pass through to the parent (for example a list row).
     */
    public void disableTouch() {
        touchDisabled = true;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setClickable(false);
        }
    }

    public void setTags(List<CNTag> tags) {
        this.tags = tags;
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            CNTag tag = tags.get(i);
            TagView view = new TagView(getContext());
            if (tag.getStyle() != null) {
                view.setTagStyle(tag.getStyle());
            }
            view.setText(tag.getTag());
            if (tag.getImg() != null) {
                view.setImage(tag.getImg());
            }
            view.setSelected(tag.isSelected());
            view.setTag(i);
            if (!touchDisabled) {
                view.setOnClickListener(this);
            }
            addView(view);
        }
    }

    public List<CNTag> getTags() {
        return tags;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return touchDisabled || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !touchDisabled && super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (listener != null && tags != null && v.getTag() instanceof Integer) {
            listener.onTagClick(tags, (TagView) v, (Integer) v.getTag());
        }
    }
}
