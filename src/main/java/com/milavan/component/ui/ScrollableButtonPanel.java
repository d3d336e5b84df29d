/*
 * A horizontally scrolling row of text buttons inflated from a layout, where each button runs the
 * Runnable mapped to its label. setButtons rebuilds the row from a map and reads textSize and
 * textBgResId at that moment, so those setters only affect rows built after them.
 */
package com.milavan.component.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.component.R;
import com.milavan.foundation.util.DisplayUtil;

import java.util.Map;

public class ScrollableButtonPanel extends FrameLayout {

    public interface OnButtonClickListener {
        void onButtonClick(String text);
    }

    private HorizontalScrollView scrollLayout;
    private LinearLayout linearLayout;
    private float textSize;
    private int textBgResId;

    public ScrollableButtonPanel(Context context) {
        super(context);
        init(context);
    }

    public ScrollableButtonPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflate the layout for the button panel
        LayoutInflater.from(context).inflate(R.layout.layout_scrollable_button_panel, this, true);
        scrollLayout = findViewById(R.id.scroll_layout);
        linearLayout = findViewById(R.id.linear_layout_buttons);
    }

    /**
     * Clears and rebuilds every button in the map's iteration order, so a LinkedHashMap keeps
     * insertion order. Labels are map keys, so no two buttons share a label, and a null Runnable
     * gives a button that does nothing.
     */
    public void setButtons(Map<String, Runnable> stringStringMap) {
        linearLayout.removeAllViews(); // 清空现有按钮

        for (Map.Entry<String, Runnable> entry : stringStringMap.entrySet()) {
            String text = entry.getKey();

            TextView button = new TextView(getContext());
            button.setText(text);
            button.setTag(text);
            button.setTextColor(0xff000000);
            // A size of zero or less falls back to 14 sp, and a background id of 0 falls back to
            // the card drawable.
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize > 0 ? textSize : 14);
            button.setGravity(Gravity.CENTER);
            button.setBackgroundResource(textBgResId > 0 ? textBgResId : R.drawable.card);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // These margins are raw pixels, unlike the padding below, which is converted from dp.
            layoutParams.setMargins(8, 0, 15, 0);
            button.setLayoutParams(layoutParams);

            button.setClickable(true);
            button.setFocusable(true);

            int padding = DisplayUtil.dip2px(8);
            int topPadding = DisplayUtil.dip2px(4);
            button.setPadding(padding, topPadding, padding, topPadding);

            // 设置点击事件监听器
            button.setOnClickListener(v -> {
                Runnable runnable = entry.getValue();
                if (runnable != null) {
                    runnable.run();
                }
            });

            linearLayout.addView(button);
        }
    }

    /**
     * Takes a colour string for Color.parseColor, such as "#RRGGBB", and applies it to both the
     * scroll view and the inner row; an unparseable string throws IllegalArgumentException.
     */
    public void setBackgroundColor(String color) {
        scrollLayout.setBackgroundColor(Color.parseColor(color));
        linearLayout.setBackgroundColor(Color.parseColor(color));
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextBgResId(int textBgResId) {
        this.textBgResId = textBgResId;
    }

}
