package com.milavan.cs.home.homepage.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.milavan.cs.home.homepage.UsertrackerConst;
import com.milavan.sdk.common.helper.CNStatisticHelper;

import java.util.Map;

/**
 * Base of the home page's item views: inflates the item's layout into itself and, on a tap, records
 * the item's action with its track params on the home page before the item handles the tap.
 */
public abstract class HomeItemView extends FrameLayout {

    public HomeItemView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public HomeItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(getLayoutFile(), this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v);
            }
        });
    }

    protected void onItemClick(View view) {
        if (!TextUtils.isEmpty(getActionName())) {
            CNStatisticHelper.customHit(UsertrackerConst.HOME_PAGE_KEY, getActionName(), getUserTrackParams());
        }
    }

    protected abstract int getLayoutFile();

    protected abstract String getActionName();

    protected abstract Map<String, String> getUserTrackParams();
}
