/*
 * Shows the detail of one completed taking order: payment state, send and added price, reward with
 * its validation label, pickup and apply times with the elapsed hours and minutes, carrier and
 * mail number, order ID, address, and a penalty history list. onActivityCreated binds every view
 * first through initView and only then reads the "order" Parcelable and the "params_punish" JSON
 * from the arguments, because initData and updatePunishHistory write straight into those views.
 * updateData lets the host refresh the same views later with a new order and penalty wrapper, so
 * it must only be called after onActivityCreated has run.
 */
package com.milavan.sdk.taking.orderdetail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.model.OrderDetail;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.widget.OrderAddressItemView;
import com.milavan.sdk.user.profile.fragment.UserWebUrls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailFragment extends BaseFragment {

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private OrderAddressItemView mOrderAddressItemView;
    private Order mOrderInfo;
    /**
     * Penalty data parsed from the "params_punish" argument; only its punishList is read, by
     * updatePunishHistory.
     */
    private OrderDetail.PunishListWrapper mPunishWrapper;
    private TextView mRealIncome;
    private TextView mSendPrice;
    private TextView mReward;
    private TextView mRewardDesc;
    private TextView mRewardForWriteHelpDesc;
    private TextView mRewardForWriteHelp;
    private TextView mAddedPrice;
    private TextView mTakePackageTime;
    private TextView mApplyOrderTime;
    private TextView mTotalCostTimeHour;
    private TextView mTotalCostTimeMinute;
    private TextView mCpAndMailNo;
    private TextView mOrderId;
    private TextView mPrint;
    private TextView mPayStatusTitle;
    private LinearLayout mPunishLayout;
    /**
     * Rows added to mPunishLayout by the last updatePunishHistory call, kept so the next call can
     * remove exactly those rows and leave the layout's own children in place.
     */
    private List<View> mPunishViews = new ArrayList<>();
    private View mUnpayHint;
    private View mPayedInfoView;

    public OrderDetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with attachToRoot false so the fragment manager attaches it; getView() only
        // returns this view after onCreateView, which is why the lookups wait until
        // onActivityCreated.
        View view = inflater.inflate(R.layout.cn_order_detail_fragment_layout, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedinstanceState) {
        super.onActivityCreated(savedinstanceState);

        // initView must run before parseArguments, since parsing calls initData at once and would
        // hit unset TextView fields otherwise.
        initView();
        parseArguments();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Removing the listener on the first tap makes later taps on mPrint do nothing, so the
            // printing label is set only once.
            mPrint.setOnClickListener(null);
            mPrint.setText(R.string.cn_printing);
        }
    };

    /**
     * Nothing happens without the "order" key. Any exception while reading the bundle, parsing the
     * JSON or filling the views finishes the host activity, as long as the fragment is still
     * attached to one.
     */
    private void parseArguments() {
        Bundle bundle = getArguments();

        if (bundle != null) {

            try {
                if (bundle.containsKey("order")) {
                    mOrderInfo = bundle.getParcelable("order");
                    String json = bundle.getString("params_punish");
                    mPunishWrapper = JSON.parseObject(json, OrderDetail.PunishListWrapper.class);
                    initData(mOrderInfo);

                    // Penalty rows are built only when the JSON parsed to a wrapper; otherwise the
                    // penalty layout stays as inflated.
                    if (mPunishWrapper != null) {
                        updatePunishHistory(mPunishWrapper.punishList);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * Caches every widget from the inflated layout, so getView() must already be non-null. The
     * rule link is the only view given a click handler here.
     */
    private void initView() {
        mRealIncome = (TextView) getView().findViewById(R.id.cn_order_detail_fragment_income_price);
        mSendPrice = (TextView) getView().findViewById(R.id.cn_order_detail_fragment_send_price);
        mReward = (TextView) getView().findViewById(R.id.cn_order_detail_fragment_reward);
        mRewardDesc = (TextView) getView().findViewById(R.id.cn_order_detail_fragment_reward_desc);
        mRewardForWriteHelpDesc = (TextView) getView().findViewById(R.id.cn_order_detail_fragment_reward_write_help_desc);
        mRewardForWriteHelp = (TextView) getView().findViewById(R.id.cn_order_detail_fragment_reward_write_help);

        mAddedPrice = (TextView) getView().findViewById(R.id.cn_order_detail_fragment_added_price);
        mTakePackageTime = (TextView) getView().findViewById(R.id.cn_order_detail_fragment_take_package_time);
        mApplyOrderTime = (TextView) getView().findViewById(R.id.cn_order_detail_fragment_apply_order_time);
        mTotalCostTimeHour = (TextView) getView().findViewById(R.id.cn_order_detail_fragment_cost_time_hour);
        mTotalCostTimeMinute = (TextView) getView().findViewById(R.id.cn_order_detail_fragment_cost_time_minute);
        mCpAndMailNo = (TextView) getView().findViewById(R.id.cn_order_detail_fragment_cp_and_mailno);
        mOrderId = (TextView) getView().findViewById(R.id.cn_order_detail_fragment_id);

        mOrderAddressItemView = (OrderAddressItemView) getView().findViewById(R.id.cn_order_detail_fragment_address_info_view);
        mPayStatusTitle = (TextView) getView().findViewById(R.id.cn_order_detail_fragment_unpayed_title);
        mUnpayHint = getView().findViewById(R.id.cn_order_detail_fragment_unpayed_hint);
        mPayedInfoView = getView().findViewById(R.id.cn_order_detail_fragment_payed_info);
        mPrint = (TextView) getView().findViewById(R.id.print_tv);
        mPunishLayout = getView().findViewById(R.id.cn_view_punish_history_layout);


        getView().findViewById(R.id.cn_rule_punish).setOnClickListener(onPunishRuleClick());
    }

    /**
     * A null order changes nothing. Pay state 0 means unpaid: the hint shows and the paid block
     * with prices and reward is skipped. Any other state shows the paid block; 1 also fills the
     * income and sets the title to the currency unit, 2 sets the cash-paid title, and other values
     * leave the title as it was.
     */
    private void initData(Order orderInfo) {

        if (orderInfo != null) {
            boolean unPayed = orderInfo.getPayState() == 0;

            mUnpayHint.setVisibility(unPayed ? View.VISIBLE : View.GONE);
            mPayedInfoView.setVisibility(unPayed ? View.GONE : View.VISIBLE);
            // Income is cleared first so that a refresh into any state other than 1 does not keep
            // an earlier amount.
            mRealIncome.setText("");
            if (unPayed) {

                mPayStatusTitle.setText("用户尚未支付");

            } else {
                // Prices print with two decimals, e.g. 12.5 becomes 12.50 plus the unit; a zero or
                // negative price hides the whole row instead of printing 0.00.
                if (orderInfo.getRealPrice() > 0) {
                    mSendPrice.setText(String.format("%.2f元", orderInfo.getRealPrice()));
                } else {
                    getView().findViewById(R.id.cn_order_detail_fragment_send_price_layout).setVisibility(View.GONE);
                }
                if (orderInfo.getAddedPrice() > 0) {
                    mAddedPrice.setText(String.format("%.2f元", orderInfo.getAddedPrice()));
                } else {
                    getView().findViewById(R.id.cn_order_detail_fragment_added_price_layout).setVisibility(View.GONE);
                }
                // getShowReward returns a Boolean object; the null check keeps unboxing from
                // throwing, and null is treated like false, hiding the reward row.
                if (orderInfo.getShowReward() != null && orderInfo.getShowReward()) {
                    if (!TextUtils.isEmpty(orderInfo.getRewardDesc())) {
                        String desc = String.valueOf(orderInfo.getRewardDesc());
                        String statusDesc = orderInfo.getValidateStatusDesc();
                        // The server's status description takes priority; only when it is empty is
                        // a fixed label picked from the status code, and codes other than "0", "1"
                        // or "2" add no label. E.g. an empty description with code "1" appends the
                        // label for "1" in brackets.
                        if (!StringUtil.isEmpty(statusDesc)) {
                            desc = desc + "(" + statusDesc + ")";
                        } else {
                            if ("0".equals(orderInfo.getValidateStatusCode())) {
                                desc = desc + "(无效订单)";
                            } else if ("1".equals(orderInfo.getValidateStatusCode())) {
                                desc = desc + "(判定中)";
                            } else if ("2".equals(orderInfo.getValidateStatusCode())) {
                                desc = desc + "(有效订单)";
                            }
                        }
                        mRewardDesc.setText(desc);
                    }
                    // Code "0" forces a zero reward even when getReward is positive; otherwise a
                    // positive reward prints with two decimals, e.g. 3 becomes 3.00, and zero or
                    // less shows the no-reward text.
                    if ("0".equals(orderInfo.getValidateStatusCode())) {
                        mReward.setText("0裹米");
                    } else if (orderInfo.getReward() > 0) {
                        mReward.setText(String.format("%.2f裹米", orderInfo.getReward()));
                    } else {
                        mReward.setText("此单无奖励");
                    }
                } else {
                    getView().findViewById(R.id.cn_order_detail_fragment_reward_price_layout).setVisibility(View.GONE);
                }
                if (orderInfo.getPayState() == 1) {
                    mRealIncome.setText(String.format("%.2f", orderInfo.getRealIncome()));
                    mPayStatusTitle.setText("元");
                } else if (orderInfo.getPayState() == 2) {
                    mPayStatusTitle.setText("用户已现金支付");
                }
            }

            // The pattern gives 24-hour times in the device's default time zone, e.g. 2 pm shows
            // as 14:00 after the date.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            if (orderInfo.getTakePackageTime() != null) {
                mTakePackageTime.setText(simpleDateFormat.format(orderInfo.getTakePackageTime()));
            }
            if (orderInfo.getApplyOrderTime() != null) {
                mApplyOrderTime.setText(simpleDateFormat.format(orderInfo.getApplyOrderTime()));
            }
            // Elapsed time is counted in whole minutes from apply to pickup, then split into hours
            // and leftover minutes. E.g. apply 10:00:00 and pickup 11:35:40 give 5740 s, 95 min,
            // so 1 hour and 35 minutes; pickup at 10:00:30 gives 0 min, which is shown as 1.
            if ((orderInfo.getApplyOrderTime() != null) && (orderInfo.getTakePackageTime() != null)) {
                long totalSeconds = (orderInfo.getTakePackageTime().getTime() - orderInfo.getApplyOrderTime().getTime()) / 1000;
                long totalMinutes = totalSeconds / 60;
                long hour = totalMinutes / 60;
                long minute = totalMinutes % 60;
                if (minute == 0) minute = 1; // 耗时最少也要显示1分钟
                // The hour number and its unit label become visible only when at least one full
                // hour passed; under an hour only the minute field is set.
                if (hour > 0) {
                    mTotalCostTimeHour.setText(String.valueOf(hour));
                    getView().findViewById(R.id.cn_order_detail_fragment_cost_time_hour_desc).setVisibility(View.VISIBLE);
                }
                if (minute > 0) {
                    mTotalCostTimeMinute.setText(String.valueOf(minute));
                }
            }
            // Carrier name first, then a full-width colon and the mail number only when a number
            // exists, so an empty mail number leaves the carrier name alone.
            StringBuilder buffer = new StringBuilder();
            buffer.append(orderInfo.getPackageCpName());
            if (!TextUtils.isEmpty(orderInfo.getPackageMailNo())) {
                buffer.append("：");
                buffer.append(orderInfo.getPackageMailNo());
            }
            mCpAndMailNo.setText(buffer.toString());
            mOrderId.setText(String.format("订单编号：%s", orderInfo.getOrderId()));
            // The address view is told to show user info and source before setValue hands it the
            // order.
            mOrderAddressItemView.showUserInfo(true);
            mOrderAddressItemView.showSource(true);
            mOrderAddressItemView.setValue(orderInfo, true, true);
        }
    }

    /**
     * Rebuilds the penalty rows. Rows tracked in mPunishViews are removed first, so repeated calls
     * from updateData never stack duplicates. A null list hides the whole layout; an empty list
     * keeps it visible with no rows.
     */
    private void updatePunishHistory(List<OrderDetail.PunishListWrapper.PunishHistory> historyList) {
        for (View old : mPunishViews) {
            mPunishLayout.removeView(old);
        }
        mPunishViews.clear();
        if (historyList != null) {
            mPunishLayout.setVisibility(View.VISIBLE);
            for (OrderDetail.PunishListWrapper.PunishHistory item : historyList) {
                PunishHistoryViewHolder viewHolder = new PunishHistoryViewHolder(getContext());
                viewHolder.bindData(item);
                //最后一个index是规则布局
                int index = mPunishLayout.getChildCount() - 1;
                mPunishLayout.addView(viewHolder.getView(), index);
                mPunishViews.add(viewHolder.getView());
            }
        } else {
            mPunishLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a new listener on each call; a tap opens the penalty rules page through the web view
     * helper with the fragment's current context.
     */
    public View.OnClickListener onPunishRuleClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WVNavhelper.gotoWVWebView(getContext(), UserWebUrls.punish());
            }
        };
    }

    /**
     * Refreshes a screen that is already shown, so the views must be bound first. A null order
     * leaves the order views unchanged, and a null wrapper keeps the current penalty rows.
     */
    public void updateData(Order orderInfo, OrderDetail.PunishListWrapper punishWrapper) {
        initData(orderInfo);
        if (punishWrapper != null) {
            updatePunishHistory(punishWrapper.punishList);
        }
    }
}
