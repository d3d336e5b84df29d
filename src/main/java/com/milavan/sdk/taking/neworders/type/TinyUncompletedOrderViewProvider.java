/*
 * Renders the compact row for an order that is not yet completed. Task groups use it for each
 * nested row, and UncompletedOrderViewProvider's holder extends it. On each bind it hides the
 * three status slots, reports the read state if the order is unread, and toggles a reassigning
 * cover. It then fills slots and colors them from the status code, the time left until
 * carryoutEndTime and the price.
 */
package com.milavan.sdk.taking.neworders.type;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.Times;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.entity.Task;
import com.milavan.sdk.taking.neworders.ReportReadStateRequest;
import com.milavan.sdk.top.model.TopDataWrap;

import me.drakeet.multitype.ItemViewProvider;
import me.drakeet.multitype.MultiTypeAdapter;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;

public class TinyUncompletedOrderViewProvider extends ItemViewProvider<UncompletedOrder, TinyUncompletedOrderViewProvider.ViewHolder> {

    private static final String TAG = TinyUncompletedOrderViewProvider.class.getSimpleName();

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull final LayoutInflater inflater,
                                            @NonNull final ViewGroup parent) {
        final View root = inflater.inflate(R.layout.cn_item_orders_uncompleted_tiny, parent, false);

        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final UncompletedOrder task) {
        holder.setTask(task);
    }


    @SuppressWarnings({"SpellCheckingInspection", "PointlessBooleanExpression"})
    static class ViewHolder extends BaseTaskViewHolder {

        // Color ints passed straight to setTextColor for the status slots.
        private static final int BLACK = -13421773;
        private static final int DEEP_RED = -769226;
        private static final int LITE_RED = -43746;

        private final LinearLayout assigningCover;

        private TextView leftStatusText;
        private TextView centerStatusText;
        private TextView rightStatusText;

        ViewHolder(final View itemView) {
            super(itemView);
            leftStatusText = (TextView) findViewById(R.id.left_status_text);
            centerStatusText = (TextView) findViewById(R.id.center_status_text);
            rightStatusText = (TextView) findViewById(R.id.right_status_text);
            assigningCover = (LinearLayout) findViewById(R.id.assigning_cover);
        }

        @Override
        @SuppressLint("DefaultLocale")
        void setTask(final Task task) {
            super.setTask(task);

            final long now = System.currentTimeMillis();

            // The slots are hidden first so a recycled holder shows only what this task sets. Each
            // setter below makes its slot visible again, and the last call for a slot wins.
            resetStatusTexts();
            reportReadStateIfNeed(task);
            updateAssignCover(task);

            // The time left is split into whole hours, minutes and seconds, each truncated toward
            // zero. Example: 3,725,000 ms gives 1, 2 and 5, shown as "01:02:05". -5,000 ms gives
            // 0, 0 and -5.
            final long leftTime = task.carryoutEndTime - now;
            final int hour = (int) (leftTime / 1000 / 60 / 60);
            final int minute = (int) (leftTime / 1000 / 60 % 60);
            final int second = (int) (leftTime / 1000 % 60 % 60);

            // A task is overdue when no part is positive, which includes less than one second
            // left: 500 ms gives 0, 0 and 0.
            final boolean overdue = hour <= 0 && minute <= 0 && second <= 0;

            // For an order waiting for pickup inside the warning interval, the countdown goes in
            // the center slot in LITE_RED.
            if (!overdue && leftTime < task.timeoutWarningInterval && task.statusCode == Task.StatusCode.WAIT_FOR_TAKE_ORDER.value) {
                setCenterStatusText(String.format("%02d:%02d:%02d", hour, minute, second), LITE_RED);
            }

            // For an order waiting for pickup with more than the warning interval left: before
            // carryoutStartTime, the left slot shows the text Times.described builds from the
            // start and end times. After that, the center slot shows a countdown in BLACK.
            if (!overdue
                    && leftTime > task.timeoutWarningInterval && task.statusCode == Task.StatusCode.WAIT_FOR_TAKE_ORDER.value) {

                if (now < task.carryoutStartTime) {
                    setLeftStatusText(Times.described(task.carryoutStartTime, task.carryoutEndTime), BLACK);
                }
                else {
                    setCenterStatusText(String.format("%02d:%02d:%02d", hour, minute, second), BLACK);
                }
            }

            // Only overdue pickups get the timeout text and background. Every other case resets
            // the background to white because holders are reused.
            if (overdue && task.statusCode == Task.StatusCode.WAIT_FOR_TAKE_ORDER.value) {
                setCenterStatusText(getString(R.string.cn_timeout), DEEP_RED);
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.cn_orders_timeout));
            } else {
                itemView.setBackgroundColor(Color.WHITE);
            }

            // An unpaid order without a real price shows only its description, in the right slot.
            if (task.statusCode == Task.StatusCode.NO_PAYED.value && task.realPrice == null) {
                setRightStatusText(task.statusDesc, BLACK);
            }

            // An unpaid order with a price shows the description on the left, the price in the
            // center and the currency label from resources on the right.
            if (task.statusCode == Task.StatusCode.NO_PAYED.value && task.realPrice != null) {
                setLeftStatusText(task.statusDesc, BLACK);
                setCenterStatusText(task.realPrice, LITE_RED);
                setRightStatusText(getString(R.string.cn_yuan), LITE_RED);
            }

            if (task.statusCode == Task.StatusCode.WAIT_FOR_TIMEOUT_CLOSE.value) {
                setLeftStatusText(task.statusDesc, BLACK);
                setRightStatusText(getString(R.string.cn_wait_for_feedback), DEEP_RED);
            }

            // Any status not handled above shows just its description on the left.
            if (task.statusCode != Task.StatusCode.WAIT_FOR_TAKE_ORDER.value
                    && task.statusCode != Task.StatusCode.NO_PAYED.value
                    && task.statusCode != Task.StatusCode.WAIT_FOR_TIMEOUT_CLOSE.value) {
                setLeftStatusText(task.statusDesc, BLACK);
            }
        }

        // The cover may be absent from the layout, so it is toggled only when it was found.
        private void updateAssignCover(final Task task) {
            if(assigningCover != null) {
                if(task.assignStatus == Task.ReassignStatus.REASSIGNING.value) {
                    assigningCover.setVisibility(View.VISIBLE);
                } else {
                    assigningCover.setVisibility(View.GONE);
                }
            }
        }

        // The task is marked read before the request is sent, so rebinding while the request is
        // pending sends no duplicate. When a response reaches the EndAction, the flag takes the
        // server's success value, so a false answer lets a later bind report again. On error the
        // flag stays true and the error is only logged.
        private void reportReadStateIfNeed(final Task task) {
            if (!task.hasBeenRead) {
                task.hasBeenRead = true;
                Work.make()
                        .sub(new ReportReadStateRequest(task.orderId).startAction())
                        .next(new EndAction<TopDataWrap<ReportReadStateRequest.ResponseData>>() {
                            @Override
                            public void end(final TopDataWrap<ReportReadStateRequest.ResponseData> data) {
                                task.hasBeenRead = data.data.success;
                            }
                        })
                        .onError(new ErrorListener() {
                            @Override
                            public void onError(final Throwable e) {
                                Log.e(TAG, "[3808]", e);
                            }
                        })
                        .flow();
            }
        }

        // Each of the three setters shows one slot, then fills it and colors it.
        void setLeftStatusText(final String text, final int color) {
            leftStatusText.setVisibility(View.VISIBLE);
            leftStatusText.setText(text);
            leftStatusText.setTextColor(color);
        }

        void setCenterStatusText(final String text, final int color) {
            centerStatusText.setVisibility(View.VISIBLE);
            centerStatusText.setText(text);
            centerStatusText.setTextColor(color);
        }

        void setRightStatusText(final String text, final int color) {
            rightStatusText.setVisibility(View.VISIBLE);
            rightStatusText.setText(text);
            rightStatusText.setTextColor(color);
        }

        void resetStatusTexts() {
            leftStatusText.setVisibility(View.GONE);
            rightStatusText.setVisibility(View.GONE);
            centerStatusText.setVisibility(View.GONE);
        }

        // Compact rows register no tag provider and attach no adapter to the flows view.
        @Override
        void onSetupExtraTagFlows(final RecyclerView flows, final MultiTypeAdapter adapter) {
            return;
        }
    }
}
