/*
 * Shows a one-line status strip whose inner layout changes color and visibility with a status
 * code: INIT hides it, APPLY shows a colored title plus a right-hand action text, and PROCESSING
 * and COMPLETE show only the title in their own colors. Every constructor inflates the strip and
 * then calls updateStatus with INIT, so the strip starts hidden, and getStatus reports the last
 * status that updateStatus accepted.
 */
package com.milavan.wireless.sdk.uikit.label;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.milavan.wireless.sdk.uikit.R;

/**
 *
 * 状态栏， 左标题，右动作
 */

public class LabelStatusBar extends FrameLayout {
    /**
     * Last status applied by updateStatus; unknown codes never reach it, so it stays one of the
     * four Status values.
     */
    @Status
    private int mStatus = Status.INIT;

    private TextView labelTitle;
    private TextView labelAction;
    private View labelRoot;

    public LabelStatusBar(Context context) {
        super(context);
        init(context);
    }

    public LabelStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LabelStatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the XML root's layout params are not applied; addView below
        // gives width MATCH_PARENT and a fixed height from the label_status_bar_height dimension
        // instead.
        labelRoot = inflater.inflate(R.layout.layout_label_status_bar, null);
        addView(labelRoot, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.label_status_bar_height));

        labelTitle = (TextView) labelRoot.findViewById(R.id.label_title);
        labelAction = (TextView) labelRoot.findViewById(R.id.label_action);
        // Puts the strip into its hidden starting state and records INIT; the INIT branch touches
        // only labelRoot, so it does not depend on the text views.
        updateStatus(Status.INIT, null, null);
    }

    /**
     * Applies one of the Status codes; any other value falls to default and changes nothing, not
     * even mStatus.
     */
    public void updateStatus(@Status int status, CharSequence action, CharSequence title) {

        switch (status) {
            case Status.APPLY:
                mStatus = status;
                labelRoot.setVisibility(VISIBLE);
                labelAction.setVisibility(VISIBLE);
                labelTitle.setVisibility(VISIBLE);
                labelRoot.setBackgroundResource(R.color.label_status_bar_bg_apply);
                labelTitle.setTextColor(getResources().getColorStateList(R.color.label_status_bar_title_apply));
                labelAction.setText(action);
                labelTitle.setText(title);
                break;

            case Status.PROCESSING:
                mStatus = status;
                labelRoot.setVisibility(VISIBLE);
                // The action is hidden in this state, yet its text is still replaced below.
                labelAction.setVisibility(GONE);
                labelTitle.setVisibility(VISIBLE);
                labelRoot.setBackgroundResource(R.color.label_status_bar_bg_processing);
                labelTitle.setTextColor(getResources().getColorStateList(R.color.label_status_bar_title_processing));
                labelAction.setText(action);
                labelTitle.setText(title);
                break;

            case Status.COMPLETE:
                mStatus = status;
                labelRoot.setVisibility(VISIBLE);
                labelAction.setVisibility(GONE);
                labelTitle.setVisibility(VISIBLE);
                labelRoot.setBackgroundResource(R.color.label_status_bar_bg_complete);
                labelTitle.setTextColor(getResources().getColorStateList(R.color.label_status_bar_title_complete));
                labelAction.setText(action);
                labelTitle.setText(title);
                break;

            case Status.INIT:
                mStatus = status;
                // Only the root is hidden; texts and colors from the previous state are left on
                // the views.
                labelRoot.setVisibility(GONE);
                break;

            default:
                break;
        }
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Integer codes used with updateStatus and returned by getStatus.
     */
    public @interface Status {
        int INIT = 0;
        int APPLY = 1;
        int PROCESSING = 2;
        int COMPLETE = 3;
    }
}
