/*
 * Builds a grid of operation nodes from a JSON object: each key becomes one node, and nodes are
 * placed into horizontal rows that are stacked vertically. Each node's label is the request's
 * identifierDesc, or the key when that is empty. Its icon switches to a failure image when
 * operateState is "operate_fail".
 */
package com.milavan.component.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.milavan.component.R;

public class AliveProgressLayout extends LinearLayout {
    /**
     * Row width limit. For example, 12 keys give rows of 5, 5 and 2 slots.
     */
    private static final int MAX_ITEMS_PER_ROW = 5;

    public AliveProgressLayout(Context context) {
        super(context);
        init(context, null);
    }

    public AliveProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AliveProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        int paddingHorizontal = dpToPx(context, 10);
        setPadding(paddingHorizontal, getPaddingTop(), paddingHorizontal, getPaddingBottom());
    }


    public void createNodesFromData(JSONObject data) {
        // Null or empty data returns before removeAllViews, so the nodes already shown stay.
        if (data == null || data.size() == 0) {
            return;
        }
        removeAllViews();
        // init sets horizontal orientation, but this layout holds rows, so it switches to vertical
        // to stack them.
        setOrientation(VERTICAL);
        LinearLayout currentRow = null;
        int itemCount = 0;

        for (String key : data.keySet()) {
            // A new row starts on the first key and after every fifth. The count goes up even when
            // addNode skips an empty value, so such a row shows fewer than five nodes.
            if (itemCount == 0 || itemCount == MAX_ITEMS_PER_ROW) {
                currentRow = new LinearLayout(getContext());
                currentRow.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                currentRow.setLayoutParams(rowParams);
                addView(currentRow);
                itemCount = 0;
            }

            addNode(currentRow, key, data.getJSONObject(key));
            itemCount++;
        }
    }

    private void addNode(LinearLayout row, String operateType, JSONObject operationData) {
        if (operationData == null || operationData.isEmpty() || row == null) {
            return;
        }

        // Inflated against the row without attaching, so the item's XML layout params are resolved
        // for the row. The explicit addView below then attaches it.
        LinearLayout operationItem = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.layout_operation_item, row, false);

        ImageView operationImage = operationItem.findViewById(R.id.operation_image);
        TextView operationText = operationItem.findViewById(R.id.operation_text);

        JSONObject operate_request = operationData.getJSONObject("request");
        String desc = null;
        if (operate_request != null) {
            desc = operate_request.getString("identifierDesc");
        }

        operationText.setText(!TextUtils.isEmpty(desc) ? desc : operateType);

        // Only the "operate_fail" state changes the image; any other state keeps the layout's
        // default icon.
        if ("operate_fail".equals(operationData.getString("operateState"))) {
            operationImage.setImageResource(R.drawable.operate_failed);
        }

        row.addView(operationItem);
    }

    private int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel. For example, 10dp at density 2.75 gives 27.5 + 0.5, which
        // is 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
