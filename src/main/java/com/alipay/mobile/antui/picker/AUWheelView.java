package com.alipay.mobile.antui.picker;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.mobile.antui.model.PickerDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One picker wheel: a vertical list of items of which the one in the middle row is selected.
 * `offset` empty rows pad each end so the first and last items can reach the middle. Wheels are
 * chained through `next` (register) so a cascade can refresh the wheel below.
 */
public class AUWheelView extends ScrollView {
    private static final int ITEM_HEIGHT_DP = 40;

    public interface OnWheelViewListener {
        void onSelected(boolean isUserScroll, int selectedIndex, String item);
    }

    public AUWheelView next;
    private final LinearLayout container;
    private final List<String> items = new ArrayList<String>();
    private List<PickerDataModel> curData;
    private OnWheelViewListener listener;
    private int textSize = 16;
    private boolean lineVisible = true;
    private int offset = 2;
    private int selectedIndex;
    private final int itemHeight;

    public AUWheelView(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                context.getResources().getDisplayMetrics());
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
        setLayoutParams(new LinearLayout.LayoutParams(0, itemHeight * (offset * 2 + 1), 1));
    }

    public void register(AUWheelView next) {
        this.next = next;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setLineVisible(boolean lineVisible) {
        this.lineVisible = lineVisible;
    }

    public void setOffset(int offset) {
        this.offset = offset;
        setLayoutParams(new LinearLayout.LayoutParams(0, itemHeight * (offset * 2 + 1), 1));
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> list, int selected) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        buildRows();
        setSeletion(selected);
    }

    public void setPickerDateModel(List<PickerDataModel> models) {
        curData = models;
        List<String> names = new ArrayList<String>();
        if (models != null) {
            for (PickerDataModel model : models) {
                names.add(model == null ? "" : model.name);
            }
        }
        items.clear();
        items.addAll(names);
        buildRows();
    }

    public List<PickerDataModel> getCurData() {
        return curData;
    }

    public void setSelectedModel(int index) {
        setSeletion(index);
    }

    public PickerDataModel getSelectModel() {
        if (curData == null || selectedIndex < 0 || selectedIndex >= curData.size()) {
            return null;
        }
        return curData.get(selectedIndex);
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public String getSeletedItem() {
        return selectedIndex >= 0 && selectedIndex < items.size() ? items.get(selectedIndex) : null;
    }

    /**
     * Moves the wheel to index and, once the wheel has scrolled there, reports it as a
     * programmatic (non-user) selection, so a listener set right after this call hears it.
     */
    public void setSeletion(final int index) {
        selectedIndex = items.isEmpty() ? 0 : Math.max(0, Math.min(index, items.size() - 1));
        refreshColors();
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, selectedIndex * itemHeight);
                notifySelected(false);
            }
        });
    }

    private void notifySelected(boolean isUserScroll) {
        if (listener != null && !items.isEmpty()) {
            listener.onSelected(isUserScroll, selectedIndex, items.get(selectedIndex));
        }
    }

    private void buildRows() {
        container.removeAllViews();
        for (int i = 0; i < offset; i++) {
            container.addView(makeRow(""));
        }
        for (String item : items) {
            container.addView(makeRow(item));
        }
        for (int i = 0; i < offset; i++) {
            container.addView(makeRow(""));
        }
    }

    private TextView makeRow(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        return tv;
    }

    private void refreshColors() {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tv = (TextView) container.getChildAt(i);
            boolean selected = i - offset == selectedIndex;
            tv.setTextColor(selected ? Color.BLACK : Color.GRAY);
            tv.setBackgroundColor(selected && lineVisible ? Color.rgb(238, 238, 238) : Color.TRANSPARENT);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP && !items.isEmpty()) {
            int index = Math.round(getScrollY() / (float) itemHeight);
            selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
            smoothScrollTo(0, selectedIndex * itemHeight);
            refreshColors();
            notifySelected(true);
        }
        return handled;
    }
}
