/*
 * Builds one penalty-history row as a standalone view holding an action label and a point
 * deduction, for a parent layout to insert itself.
 */
package com.milavan.sdk.taking.orderdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.milavan.sdk.common.model.OrderDetail;
import com.milavan.sdk.taking.R;

public class PunishHistoryViewHolder {
    @NonNull
    private final TextView key;
    @NonNull
    private final TextView value;
    @NonNull
    private final View root;

    @SuppressLint("InflateParams")
    public PunishHistoryViewHolder(@NonNull Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the root's layout_ attributes are dropped and the row
        // takes default params from whichever layout adds it.
        root = inflater.inflate(R.layout.cn_item_punish_history, null);
        key = root.findViewById(R.id.key);
        value = root.findViewById(R.id.value);
    }

    public void bindData(@NonNull OrderDetail.PunishListWrapper.PunishHistory history) {
        key.setText(history.action);
        // score goes through %d, so it has to be an integer type; e.g. 5 puts 5 between the fixed
        // words of the deduction text.
        value.setText(String.format("扣 %d 分", history.score));
    }

    @NonNull
    public View getView() {
        return root;
    }
}
