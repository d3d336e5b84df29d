package com.milavan.task.panel;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.milavan.component.base.Action;
import com.milavan.foundation.base.ICard;

import java.util.List;
import java.util.Map;

/**
 * 待揽收列表的筛选：保存当前选中的分类、状态和服务时间（catCode、searchStatusCodeArr、searchServiceTimeCodeArr），
 * 并提供筛选面板。
 */
public class Filter {
    private static final Filter INSTANCE = new Filter();

    private final String[] selected = new String[3];

    public static Filter getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isHasFilter() {
        for (String s : selected) {
            if (!TextUtils.isEmpty(s)) {
                return true;
            }
        }
        return false;
    }

    /** The selected category, status codes and service time codes, or null when nothing is selected. */
    public synchronized String[] currentSelected() {
        return isHasFilter() ? selected.clone() : null;
    }

    /** Pinned cards carry no category data, so while a filter is set they are left to the server's filtered list. */
    public List<ICard> doFilter(List<ICard> cards, Map<String, String> params) {
        if (cards == null || !isHasFilter()) {
            return cards;
        }
        return new java.util.ArrayList<>();
    }

    public View createFilterView(Context context, final Action<String[]> action) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER);
        Button reset = new Button(context);
        reset.setText("重置");
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                synchronized (Filter.this) {
                    selected[0] = selected[1] = selected[2] = null;
                }
                if (action != null) {
                    action.onAction(currentSelected());
                }
            }
        });
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action != null) {
                    action.onAction(currentSelected());
                }
            }
        });
        root.addView(reset);
        root.addView(confirm);
        return root;
    }
}
