package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the UI library's search bar: a row with a back button, the search text field and a
 * search button.
 */
public class AUSearchBar extends LinearLayout {
    private final TextView mBackButton;
    private final AUEditText mSearchEditView;
    private final TextView mSearchButton;

    public AUSearchBar(Context context) {
        this(context, null);
    }

    public AUSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mBackButton = new TextView(context);
        mBackButton.setText("<");
        mSearchEditView = new AUEditText(context);
        mSearchEditView.setSingleLine();
        mSearchButton = new TextView(context);
        mSearchButton.setText(android.R.string.search_go);
        addView(mBackButton);
        addView(mSearchEditView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mSearchButton);
    }

    public TextView getBackButton() {
        return mBackButton;
    }

    public AUEditText getSearchEditView() {
        return mSearchEditView;
    }

    public TextView getSearchButton() {
        return mSearchButton;
    }
}
