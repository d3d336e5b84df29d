/*
 * Binds one CpPersonInfoItem to a list row that shows a title, an optional value, optional tips, a
 * gap or divider, up to two action buttons and an arrow. The views are looked up once after
 * inflation, and setObject then switches their visibility and content for each item. A single
 * click listener, set beforehand through setOnActionClickListener, is shared by the value text and
 * both buttons. Each of these views is tagged with the bound item, so the listener can tell which
 * row was tapped.
 */
package com.milavan.sdk.user.profile.viewmodel;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.user.R;

public class PersonInfoViewHolder extends BaseViewHolder {

    private View mContainer;
    private View mDivider;
    private View mGap;
    private TextView mTitle;
    private TextView mValue;
    private TextView mTips;
    private Button mAction;
    private Button mExclusiveAction;
    private View.OnClickListener actionListener;
    private View arrow;
    private View valueLayout;

    public PersonInfoViewHolder(View itemView) {
        super(itemView);
    }

    public PersonInfoViewHolder(Context context, ViewGroup root, int resId) {
        super(context, root, resId);
        setupViews();
    }

    /**
     * Uses the default row layout; getLayoutId is static because the super call needs it before
     * the instance exists.
     */
    public PersonInfoViewHolder(Context context, ViewGroup root) {
        super(context, root, getLayoutId());
        setupViews();
    }

    private void setupViews() {
        mContainer = findViewById(R.id.cn_person_info_fragment_item_container);
        mDivider = findViewById(R.id.cn_person_info_fragment_item_divider);
        mGap = findViewById(R.id.cn_person_info_fragment_item_gap);
        mTitle = (TextView) findViewById(R.id.cn_person_info_fragment_item_title);
        valueLayout = findViewById(R.id.action_layout);
        mValue = (TextView) findViewById(R.id.cn_person_info_fragment_item_value);
        mTips = (TextView) findViewById(R.id.cn_persion_info_tips);
        mExclusiveAction = (Button) findViewById(R.id.exclusive_action);
        mAction = (Button) findViewById(R.id.action);
        arrow = findViewById(R.id.arrow);
    }

    @Override
    public void setObject(Object object) {
        super.setObject(object);

        if (object == null || !(object instanceof CpPersonInfoItem)) {
            return;
        }
        CpPersonInfoItem cnPersonInfoItem = (CpPersonInfoItem) object;

        mTitle.setText(cnPersonInfoItem.getTitle());
        final String value = cnPersonInfoItem.getValue();
        // An empty value hides the value layout. Otherwise the value text becomes clickable
        // through the shared listener, with the item as its tag.
        if (StringUtil.isEmpty(value)) {
            valueLayout.setVisibility(View.GONE);
        } else {
            valueLayout.setVisibility(View.VISIBLE);
            mValue.setText(value);
            mValue.setOnClickListener(actionListener);
            mValue.setTag(cnPersonInfoItem);
        }

        // A color of -1 restores text_primary, so a recycled row does not keep a custom color from
        // an earlier item.
        if (cnPersonInfoItem.valueTextColor != -1){
            mValue.setTextColor(cnPersonInfoItem.valueTextColor);
        } else {
            mValue.setTextColor(getResources().getColor(R.color.text_primary));
        }

        // Gap and divider exclude each other: a row that shows the gap hides its divider, and a
        // row without the gap shows the divider.
        mGap.setVisibility(cnPersonInfoItem.isShowGap() ? View.VISIBLE : View.GONE);
        mDivider.setVisibility(cnPersonInfoItem.isShowGap() ? View.GONE : View.VISIBLE);
        if (StringUtil.isEmpty(cnPersonInfoItem.getTips())) {
            mTips.setVisibility(View.GONE);
        } else {
            mTips.setVisibility(View.VISIBLE);
            mTips.setText(cnPersonInfoItem.getTips());
        }
        if (cnPersonInfoItem.showAction) {
            mAction.setVisibility(View.VISIBLE);
            mAction.setText(cnPersonInfoItem.actionName);

            // The assert runs only when assertions are enabled; otherwise a null listener just
            // leaves the button without a click handler.
            assert actionListener != null;
            mAction.setOnClickListener(actionListener);
            mAction.setTag(cnPersonInfoItem);

            // Phone rows show the action as primary-colored text on a transparent background.
            if (cnPersonInfoItem.type == CpPersonInfoItem.TYPE_PHONE) {
                mAction.setBackgroundColor(Color.TRANSPARENT);
                mAction.setTextColor(getResources().getColor(R.color.primary_color));
            }
        } else {
            mAction.setVisibility(View.GONE);
        }

        if (cnPersonInfoItem.showExclusiveAction) {
            mExclusiveAction.setTag(cnPersonInfoItem);
            mExclusiveAction.setVisibility(View.VISIBLE);
            mExclusiveAction.setText(cnPersonInfoItem.exclusiveActionName);

            assert actionListener != null;
            mExclusiveAction.setOnClickListener(actionListener);

        } else {
            mExclusiveAction.setVisibility(View.GONE);
        }

        if (cnPersonInfoItem.showArrow) {
            arrow.setVisibility(View.VISIBLE);
        } else {
            arrow.setVisibility(View.GONE);
        }
    }

    /**
     * Must be called before setObject, because binding copies the current listener onto the views;
     * changing it later does not affect rows already bound.
     */
    public void setOnActionClickListener(View.OnClickListener listener) {
        actionListener = listener;
    }

    private static int getLayoutId() {
        return R.layout.cn_person_info_fragment_item;
    }
}
