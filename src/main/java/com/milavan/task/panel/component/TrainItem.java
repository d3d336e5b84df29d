/*
 * A row with a title, a description and an action button, inflated once by every constructor.
 * setInfo fills the three texts and styles the button, and setListener attaches the button's click
 * handler. Type 0 gives a filled, corner-rounded button with white 12dp text; any other type gives
 * a transparent button with main-colour 16dp text.
 */
package com.milavan.task.panel.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.milavan.foundation.util.DisplayUtil;
import com.milavan.sdk.user.R;

public class TrainItem extends FrameLayout {

    /**
     * Looked up once in init; each is null if the inflated layout lacks the id, which setText and
     * setListener tolerate.
     */
    TextView titleView = null;
    TextView btnView = null;
    TextView descView = null;

    public TrainItem(Context context) {
        super(context);
        init(context);
    }

    public TrainItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TrainItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflated with no parent, then added as this FrameLayout's only child, so it is sized by
        // FrameLayout's default child parameters.
        View target = LayoutInflater.from(context).inflate(R.layout.train_view_item, null);
        titleView = (TextView) target.findViewById(R.id.title);
        btnView = (TextView) target.findViewById(R.id.btn);
        descView = (TextView) target.findViewById(R.id.desc);
        addView(target);
    }

    public void setInfo(String title, String desc, String btn, int type) {
        setText(titleView, title);
        setText(descView, desc);
        setText(btnView, btn);
        // Type only chooses between two styles: 0, and everything else. TrainView passes 1 for
        // completed steps.
        if (btnView != null) {
            if (type == 0) {
                btnView.setBackground(DisplayUtil.getDrawable(R.drawable.blue_corner_bg));
                btnView.setTextColor(DisplayUtil.getColor(R.color.white_color));
                btnView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
            } else {
                btnView.setBackgroundColor(DisplayUtil.getColor(R.color.transparent_color));
                btnView.setTextColor(DisplayUtil.getColor(R.color.dwd_main_color));
                btnView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            }
        }
    }


    /**
     * Does nothing when the layout has no button view.
     */
    public void setListener(OnClickListener oc) {
        if (btnView != null) {
            btnView.setOnClickListener(oc);
        }
    }

    /**
     * Null or empty text sets GONE; otherwise the text is set and the view made visible again, so
     * calling setInfo a second time can bring back a view that was hidden.
     */
    void setText(TextView view, String content) {
        if (view == null) {
            return;
        }

        if (TextUtils.isEmpty(content)) {
            view.setVisibility(GONE);
        } else {
            view.setText(content);
            view.setVisibility(VISIBLE);
        }
    }

}
