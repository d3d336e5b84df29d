/*
 * Shows a title and a content TextView, inflated from layout_select_content into this layout. The
 * texts are filled from the selectTitle and selectContent attributes, and the title's left margin
 * comes from titleMarginLeft, falling back to the space3 dimension. The setters replace either
 * text later. They use the views that init looks up, so they work only after init has run.
 */
package com.milavan.wireless.sdk.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.wireless.sdk.uikit.shortcut.ShortcutRelativeLayout;

public class SelectContentView extends ShortcutRelativeLayout {
    private TextView mTitleView;
    private TextView mContentView;

    public SelectContentView(Context context) {
        super(context);
    }

    public SelectContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectContentView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        // Inflates into this view, so tv_title and tv_content become its children and can be found
        // below.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_select_content, this);

        mTitleView = (TextView) findViewById(R.id.tv_title);
        mContentView = (TextView) findViewById(R.id.tv_content);

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SelectContentView);
        String title = arr.getString(R.styleable.SelectContentView_selectTitle);
        String content = arr.getString(R.styleable.SelectContentView_selectContent);
        mTitleView.setText(title);
        mContentView.setText(content);

        int titleMarginLeft = arr.getDimensionPixelOffset(R.styleable.SelectContentView_titleMarginLeft,
                getResources().getDimensionPixelOffset(R.dimen.space3));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleView.getLayoutParams();
        // The params object is changed in place; it is the one the title holds, so the margin
        // applies at the next layout.
        params.leftMargin = titleMarginLeft;

        // Recycled only after every attribute has been read.
        arr.recycle();
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setTitle(int resId) {
        mTitleView.setText(resId);
    }

    public void setContent(String content) {
        mContentView.setText(content);
    }

    public void setContent(int resId) {
        mContentView.setText(resId);
    }
}
