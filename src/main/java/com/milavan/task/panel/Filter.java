package com.milavan.task.panel;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.component.base.Action;
import com.milavan.component.bean.ResponseDo;
import com.milavan.foundation.base.ICard;
import com.milavan.task.Constains;
import com.milavan.task.dto.FilterDto;
import com.milavan.task.dto.filter.FilterCat;
import com.milavan.task.dto.filter.ServiceTime;

import java.util.ArrayList;
import java.util.Arrays;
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

    /**
     * The panel lists the categories and, for the chosen one, its service times, as the gateway's
     * filter-condition API answers; the reset and confirm buttons sit below them.
     */
    public View createFilterView(Context context, final Action<String[]> action) {
        final LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        final LinearLayout cats = new LinearLayout(context);
        cats.setOrientation(LinearLayout.HORIZONTAL);
        final LinearLayout times = new LinearLayout(context);
        times.setOrientation(LinearLayout.HORIZONTAL);
        panel.addView(cats);
        panel.addView(times);
        loadConditions(cats, times);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER);
        panel.addView(root);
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
        return panel;
    }

    private void loadConditions(final LinearLayout cats, final LinearLayout times) {
        CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
        builder.setApi(Constains.APIS.API_FILTER).setVersion("1.0");
        new CNMtopNetwork().requestData(builder.build(), ResponseDo.class, new ICNNetWorkResultListener<ResponseDo>() {
            @Override
            public void onSuccess(ResponseDo data) {
                if (data != null && data.data != null) {
                    showConditions(JSON.toJavaObject(data.data, FilterDto.class), cats, times);
                }
            }

            @Override
            public void onFail(String code, String msg, String bizMsg) {
            }
        });
    }

    void showConditions(final FilterDto dto, final LinearLayout cats, final LinearLayout times) {
        cats.removeAllViews();
        if (dto == null || dto.getCatList() == null) {
            return;
        }
        for (final FilterCat cat : dto.getCatList()) {
            Button button = new Button(cats.getContext());
            button.setText(cat.getCatTxt());
            button.setSelected(cat.getCatCode() != null && cat.getCatCode().equals(selected[0]));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    synchronized (Filter.this) {
                        if (!TextUtils.equals(selected[0], cat.getCatCode())) {
                            selected[2] = null;
                        }
                        selected[0] = cat.getCatCode();
                    }
                    for (int i = 0; i < cats.getChildCount(); i++) {
                        cats.getChildAt(i).setSelected(cats.getChildAt(i) == v);
                    }
                    showTimes(cat, "true".equals(dto.getCanMultiSelect()), times);
                }
            });
            cats.addView(button);
            if (button.isSelected()) {
                showTimes(cat, "true".equals(dto.getCanMultiSelect()), times);
            }
        }
    }

    /** Several service times are joined with commas when the conditions allow multiple choice. */
    private void showTimes(FilterCat cat, final boolean multi, final LinearLayout times) {
        times.removeAllViews();
        if (cat.getServiceTimeList() == null) {
            return;
        }
        for (final ServiceTime time : cat.getServiceTimeList()) {
            final Button button = new Button(times.getContext());
            button.setText(time.getServiceTimeTxt());
            button.setSelected(codes().contains(time.getServiceTimeCode()));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    synchronized (Filter.this) {
                        List<String> codes = multi ? codes() : new ArrayList<String>();
                        if (!codes.remove(time.getServiceTimeCode())) {
                            codes.add(time.getServiceTimeCode());
                        }
                        selected[2] = codes.isEmpty() ? null : TextUtils.join(",", codes);
                    }
                    List<String> codes = codes();
                    for (int i = 0; i < times.getChildCount(); i++) {
                        Button b = (Button) times.getChildAt(i);
                        b.setSelected(codes.contains(codeOf(b)));
                    }
                }
            });
            button.setTag(time.getServiceTimeCode());
            times.addView(button);
        }
    }

    private static String codeOf(Button b) {
        return (String) b.getTag();
    }

    private synchronized List<String> codes() {
        return TextUtils.isEmpty(selected[2]) ? new ArrayList<String>()
                : new ArrayList<>(Arrays.asList(selected[2].split(",")));
    }
}
