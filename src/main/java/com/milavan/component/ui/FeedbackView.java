/*
 * Builds a feedback form: a wrapping row of tappable option labels above a free-text box.
 * setSelections creates one TextView per CNTag and stores the tag on the view. onClick flips the
 * tags' selected flags in multi or single mode, redraws them through resetView and reveals the
 * text box after the first tap. getResult then reads the tags and the typed text back into a map
 * for the caller.
 */
package com.milavan.component.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.component.R;
import com.milavan.foundation.bean.CNTag;
import com.milavan.foundation.util.DisplayUtil;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackView extends LinearLayout implements View.OnClickListener {
    FlexboxLayout layout = null;
    EditText editText = null;
    /**
     * Holds every option view added by setSelections, in order; onClick in single mode and
     * getResult walk this list.
     */
    private List<TextView> selectionViews = new ArrayList<TextView>();
    /**
     * True by default, so taps toggle options independently until setMuti(false) is called.
     */
    boolean isMuti = true;

    public FeedbackView(Context context) {
        super(context);
        init(context);
    }

    public FeedbackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FeedbackView(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public FeedbackView(Context context, AttributeSet attrs,
                        int defStyle, int defstyleattr) {
        super(context, attrs, defStyle, defstyleattr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        layout = new FlexboxLayout(context);
        // wrap, justify flex-start, direction row
        layout.setFlexWrap(1);
        layout.setJustifyContent(0);
        layout.setFlexDirection(0);
        selectionViews.clear();
        addView(layout);

        editText = new EditText(context);
        editText.setHint("请描述下您的意见");
        // Stays hidden until the first option tap in onClick makes it visible.
        editText.setVisibility(GONE);
        addView(editText);
    }

    /**
     * 设置选项
     */
    public void setSelections(List<CNTag> selections) {
        int margin = DisplayUtil.dip2px(5);
        // Views are appended; options from an earlier call stay in place alongside the new ones.
        for (CNTag tag : selections) {
            TextView textView = new TextView(getContext());
            textView.setText(tag.getTag());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // The CNTag rides on the view so onClick and getResult can recover and change it
            // later.
            textView.setTag(tag);
            textView.setCompoundDrawablePadding(DisplayUtil.dip2px(10));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textView.setCompoundDrawableTintMode(PorterDuff.Mode.SRC);
            }

            textView.setOnClickListener(this);
            // Draws the initial state from the tag's own selected flag, so tags passed in already
            // selected appear checked.
            resetView(textView, tag);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin * 2);
            layout.addView(textView, params);
            selectionViews.add(textView);
        }
    }

    /**
     * 设置单选还是多选
     */
    public void setMuti(boolean isMuti) {
        this.isMuti = isMuti;

    }

    @Override
    public void onClick(View v) {
        if (isMuti) {
            CNTag tag = (CNTag) v.getTag();
            tag.setSelected(!tag.isSelected());
            resetView((TextView) v, tag);
        } else {
            // Single mode selects only the tapped view and clears every other one; tapping the
            // already selected option leaves it selected.
            for (TextView selection : selectionViews) {
                CNTag tag = (CNTag) selection.getTag();
                tag.setSelected(v == selection);
                resetView(selection, tag);
            }
        }

        editText.setVisibility(VISIBLE);
    }

    private void resetView(TextView view, CNTag tag) {
        view.setTextColor(DisplayUtil.getColor(tag.isSelected() ?
                R.color.dwd_main_color : R.color.dwd_disable));
        Drawable drawable = DisplayUtil.getDrawable(tag.isSelected() ?
                R.drawable.icon_selected : R.drawable.icon_un_selected);
        // When the icon can't be loaded, the view keeps whatever left drawable it had before.
        if (drawable != null) {
            drawable.setBounds(0, 0, DisplayUtil.sp2px(15), DisplayUtil.sp2px(15));
            view.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * 返回结果
     */
    public Map<String, Object> getResult() {
        Map<String, Object> map = new HashMap<String, Object>();
        boolean isOK = false;
        // Keys are "type" plus the tag id mapped to 1 or 0, and "star" holds the id of the last
        // selected tag in list order. Example: ids 3 and 7 with only 7 selected and no text gives
        // {type3=0, type7=1, star=7}.
        for (View view : selectionViews) {
            CNTag tag = (CNTag) view.getTag();
            map.put("type" + tag.getId(), tag.isSelected() ? 1 : 0);
            if (tag.isSelected()) {
                isOK = true;
                map.put("star", tag.getId());
            }
        }
        String text = "" + editText.getText();
        if (!TextUtils.isEmpty(text)) {
            map.put("msg", text);
        } else if (!isOK) {
            map = null;
        }
        return map;
    }
}
