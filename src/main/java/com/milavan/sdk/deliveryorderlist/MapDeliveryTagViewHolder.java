/*
 * Binds the header row above the to-deliver orders: it shows how many orders have no phone and
 * offers two actions. Mass message calls the adapter's sendMassSMS directly. Finishing all orders
 * first asks for confirmation in a dialog and then only sends a broadcast, leaving the actual
 * finishing to whoever receives it.
 */
package com.milavan.sdk.deliveryorderlist;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.component.ui.CNDialog;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverymap.domain.OrderGroup;

public class MapDeliveryTagViewHolder extends BaseViewHolder {
    private TextView orderCount;
    private Activity context;
    private TextView massMessage, allDelivered;

    /**
     * The listeners keep the adapter and read adapter.orderGroup at click time, so the dialog
     * reflects the group loaded when the button is pressed.
     */
    public MapDeliveryTagViewHolder(View itemView, final MapDeliveryOrderListTabAdapter adapter, Activity context) {
        super(itemView);
        this.context = context;
        orderCount = (TextView) itemView.findViewById(R.id.order_count_tv);
        massMessage = (TextView) itemView.findViewById(R.id.mass_message);
        allDelivered = (TextView) itemView.findViewById(R.id.all_delivered);
        massMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.sendMassSMS();
            }
        });
        allDelivered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmAllFinished(adapter.orderGroup);

            }
        });

    }


    /**
     * A count of 0 hides the text; otherwise 3 becomes "3件" placed into the format resource.
     */
    public void setTagCount(int count) {
        if (count == 0) {
            orderCount.setVisibility(View.GONE);
        } else {
            orderCount.setVisibility(View.VISIBLE);
            orderCount.setText(getFormatString(R.string.cn_order_count_without_phone, count + "件", R.color.map_text_count_color));
        }
    }

    /**
     * Both spans cover characters 0 to data.length() of the formatted text, so they mark the value
     * only when the format string starts with it. The size is 12 in dip units because the second
     * argument is true.
     */
    private SpannableStringBuilder getFormatString(int id, String data, int colorId) {
        SpannableStringBuilder textData = new SpannableStringBuilder(getContext().getString(id, data));
        ForegroundColorSpan redColor = new ForegroundColorSpan(getResources().getColor(colorId));
        textData.setSpan(redColor, 0, data.length(), 0);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
        textData.setSpan(absoluteSizeSpan, 0, String.valueOf(data).length(), 0);
        return textData;

    }

    /**
     * The message is filled with the group's uncompleted count. Only the confirm button
     * broadcasts; cancel just dismisses, and touches outside do not close the dialog.
     */
    private void confirmAllFinished(final OrderGroup orderGroup) {
        CNDialog.Builder builder = new CNDialog.Builder(context);
        builder.setNoTitlebar(true);
        builder.setMessage(String.format(getResources().getString(R.string.map_finish_all_orders_tips), orderGroup.unCompleteCount));
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        notifyAllOrderFinished();
                    }
                });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setCanceledOnTouchOutside(false);
        builder.create().show();
    }

    private void notifyAllOrderFinished(){
        Intent intent = new Intent("all_order_finished");
        getContext().sendBroadcast(intent);

    }
}
