/*
 * Base class for order pages, sharing the pickup countdown, the timeout tag and the customer call
 * flow. Subclasses supply the order data, header and step updates, and the remote reload. A
 * self-reposting Runnable on a main-thread Handler counts remainderSeconds down once per second.
 * It writes the remaining time into mPickBagTimeText and picks the timeout tag from
 * timeoutWarningInterval. Calling first checks the alias number against the real one, may show a
 * one-time notice stored in preferences, and then dials the alias number.
 */
package com.milavan.sdk.taking.takedetail;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.model.Custom;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.common.util.Times;
import com.milavan.component.ui.CNDialog;
import com.milavan.sdk.common.widget.TimeProgressView;
import com.milavan.sdk.router.Routers;
import com.milavan.sdk.taking.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 订单页面公共部分：倒计时、超时标签展示、拨打消费者电话。
 */
public abstract class HandlePushActivity extends ToolbarActivity {

    protected TextView mTimeoutTag;
    protected TextView mPickBagTimeText;
    protected TimeProgressView mTimeProgressView;
    protected final static long STEP_SUBMITE_MAILNO_SUCCESS = 40L;
    protected ImageView mCallPhoneButton;//拨打消费者电话按钮

    protected Order mOrderData;//顶部组件展示的数据
    protected String mOrderId;//暂存传入的 order_id 方便后续使用

    protected abstract int getOverTimeModeType();
    protected abstract void updateStepView(Order data, long step);
    protected abstract long getToSubmitOrderNum();
    /**
     * 根据订单动态更新HeaderView
     */
    public abstract void updateHeaderInfo(Order orders);

    /**
     * 请求订单数据
     */
    public abstract void requestRemoteOrderData(String orderId);

    /**
     * @param isNeedCheckState 是否需要检查最新状态
     * @param orderId 订单号
     */
    protected abstract void requestRemoteOrderData(boolean isNeedCheckState, String orderId);

    /**
     * 阿里小号与原始号码相同时，先重新请求订单数据。
     * 否则第一次拨打前（依据 SharedPreferences）弹出沟通须知对话框，确认后再拨号；
     * 已提示过则直接拨号。
     * @param order
     */

    protected void callPhone(final Custom order) {

        if(!TextUtils.isEmpty(order.getAliPhoneNo())
                && order.getAliPhoneNo().equals(order.getPhone())
                && canRequest){

            // When the alias number merely repeats the real phone, the order is reloaded with a
            // state check instead of dialing. Nothing in this class clears canRequest.
            requestRemoteOrderData(true, mOrderId);

        } else {
            // The preference defaults to true, so the notice appears until the user confirms it
            // once.
            boolean showTips = PreferencesUtils.getBoolean("aliphone", true);
            if(showTips && order.isAliTinyPhoneValid()) {

                Dialog dialog = new CNDialog.Builder(this)
                        .setTitle("沟通须知")
                        .setMessage(getString(R.string.cn_aliphone_tips))
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setTitleIcon(R.drawable.cn_icon_error)
                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                PreferencesUtils.putBoolean("aliphone", false);
                                callAliPhone(order);
                            }
                        }).create();
                dialog.show();
            } else {

                callAliPhone(order);
            }
        }
    }

    protected void callAliPhone(Custom order){

        if(order.isAliTinyPhoneValid()) {
            // The enabled phone icon is set even when no alias number is present, in which case no
            // dial intent is sent.
            mCallPhoneButton.setImageResource(R.drawable.cn_icon_tel_out);

            if(!TextUtils.isEmpty(order.getAliPhoneNo())) {
                // A VIEW intent with a tel: URI hands the number to the system dialer.
                Intent phoneIntent = new Intent("android.intent.action.VIEW",
                        Uri.parse("tel:" + order.getAliPhoneNo()));
                startActivity(phoneIntent);
            }

        } else {

            // For an invalid alias number, the icon switches to its disabled state and a
            // non-cancelable dialog explains that the customer can no longer be called.
            mCallPhoneButton.setImageResource(R.drawable.cn_icon_tel_out_disabled);
            dialogBuilder(R.drawable.cn_error_icon,
                    "不能拨打消费者电话了",
                    "订单已结束，如需联系消费者，可联系客服帮忙")
                    .setCancelable(false)
                    .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        }
    }

    protected boolean canRequest = true;

    //快超时的 warning interval
    protected long timeoutWarningInterval = 30 * 60 * 1000;

    protected void updateTimeoutWarningInterval(@NonNull Order order) {
        // Replaces the default with the order's own warning window.
        timeoutWarningInterval = order.timeoutWarningInterval;
    }

    protected void hideTimeoutTag(){
        mTimeoutTag.setVisibility(View.GONE);
    }

    /**
     * 超时文案展示
     */
    protected void showTimeout(){

        mTimeoutTag.setVisibility(View.VISIBLE);
        mTimeoutTag.setText(R.string.cn_timeout);
        mTimeoutTag.setBackgroundResource(R.drawable.cn_bg_time_timeout);
    }

    /**
     *  即将超时文案展示
     */
    protected void showTimeoutSoon(){

        mTimeoutTag.setVisibility(View.VISIBLE);
        mTimeoutTag.setText(R.string.cn_timeout_soon);
        mTimeoutTag.setBackgroundResource(R.drawable.cn_bg_time_is_about_to_timeout);
    }

    /**
     * Created when the activity is constructed, so the Handler uses the main looper and the
     * Runnable may touch views.
     */
    protected Handler mHandle = new Handler();
    protected long remainderSeconds = 0L;

    /**
     * At each tick, the Runnable first removes any pending copy of itself so only one countdown is
     * queued. At zero it switches the progress view to overtime mode, shows 00:00:00 and stops
     * reposting. Otherwise it decrements, shows either the reservation window or the countdown,
     * and reposts after 1000 ms. Finally it sets the tag from the already decremented value: at
     * 1200 s left, 1,200,000 < 1,800,000 gives the timeout-soon tag.
     */
    protected Runnable mCalculateTimeRunnable = new Runnable() {

        @Override
        public void run() {

            mHandle.removeCallbacks(this);

            if (remainderSeconds <= 0) {

                mTimeProgressView.setReverseMode(false);
                mTimeProgressView.setIsDrawProgressKeepMax(true);
                mTimeProgressView.setIsDrawProgressShadeEffect(false);
                mTimeProgressView.openOverTimeMode(getOverTimeModeType());
                mPickBagTimeText.setText(renderTimeText(0));

            } else {

                remainderSeconds--;
                long now = System.currentTimeMillis();

                // A reservation order still before its carry-out start shows the start to end time
                // range instead of the countdown.
                if(mOrderData.isReservationBookingType()
                        && now < mOrderData.carryoutStartTime) {

                    mPickBagTimeText.setText(Times.formattedWithHHmmRange(mOrderData.carryoutStartTime,
                            mOrderData.carryoutEndTime));
                } else {

                    mPickBagTimeText.setText(renderTimeText(remainderSeconds));
                }

                mHandle.removeCallbacks(mCalculateTimeRunnable);
                mHandle.postDelayed(this, 1000);
            }

            if(remainderSeconds <= 0){

                //已超时
                showTimeout();
            } else if(remainderSeconds * 1000 < timeoutWarningInterval) {

                //即将超时
                showTimeoutSoon();
            } else {

                //未超时
                hideTimeoutTag();
            }
        }
    };

    /**
     * Splits seconds into hours, minutes and seconds. For example, 3725 gives minute = 62, hour =
     * 1, then minute = 2, second = 5, rendered as "01:02:05". Hours above 99 are capped at
     * "99:59:59" to keep two digits.
     */
    protected SpannableString renderTimeText(long second) {

        long minute = second / 60;
        long hour = minute / 60;
        minute %= 60;
        second %= 60;
        String timeText = String.format("%02d:%02d:%02d", hour, minute, second);
        if(hour > 99){
            timeText = "99:59:59";
        }
        return renderTimeText2(timeText);
    }

    /**
     * Finds the first digit 1 to 9 and colours everything before it. For "01:02:05" only index 0
     * is coloured. For "00:00:00" there is no match, so the span covers the empty range 0 to 0.
     */
    protected SpannableString renderTimeText2(String timeText) {

        // 第一个非零数字之前的部分置灰
        Pattern p = Pattern.compile("[1-9]");
        Matcher m = p.matcher(timeText);
        int startIndex = 0;
        if (m.find()) {
            startIndex = m.start();
        }
        SpannableString sp = new SpannableString(timeText);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#e7e7e7")), 0, startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * 跳转订单详情页
     */
    protected void gotoOrderDetailPage(){

        // Opens the order detail route for the stored mOrderId.
        Routers.startTakingOrderDetail(activity, mOrderId, "taking_order_uncompleted_list");
    }

}
