/*
 * Shows a rejected taking order: the put-in-box deadline with the time highlighted, dispatch and
 * reject times, the reason and photo when present, and the order tags, plus a button that asks the
 * server for a cabinet code to reopen the box. onViewCreated binds the views, then reads the
 * "order" argument and fills everything through initData, which updateData reruns for a new order.
 * The reopen flow casts the host to OrderDetailActivity to show and hide a loading indicator and
 * to hand a new cabinet code back, so the fragment only works inside that activity.
 */
package com.milavan.sdk.taking.orderdetail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.util.DateTimeUtil;
import com.milavan.sdk.common.util.PhoneCallUtils;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.api.GetCabinetCodeResponse;
import com.milavan.sdk.taking.api.HttpUtils;
import com.milavan.sdk.taking.widget.OrderTagItemView;
import com.milavan.sdk.user.ApiHandler;
import com.squareup.picasso.Picasso;

public class OrderRejectFragment extends BaseFragment {

    private TextView mRefuseTip;
    private TextView mReopenCabinet;
    private TextView mDispatchTime;
    private TextView mRejectTime;
    private TextView mRefuseReason;
    private Order mOrderInfo;
    /**
     * Deadline value copied from the order; only values above zero produce the highlighted tip.
     */
    private long mPutInBoxDeadline;
    private OrderTagItemView mOrderTagItemView;
    private ImageView mRefuseImage;

    public OrderRejectFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cn_order_reject_fragment_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before parseArguments because initData writes into them straight away.
        initView();
        parseArguments();
    }

    private void initView() {
        mRefuseTip = (TextView) getView().findViewById(R.id.cn_order_refuse_fragment_refuse_tip);
        mReopenCabinet = (TextView) getView().findViewById(R.id.cn_order_refuse_fragment_open_again);
        mDispatchTime = (TextView) getView().findViewById(R.id.cn_order_refuse_dispatch_time);
        mRejectTime = (TextView) getView().findViewById(R.id.cn_order_refuse_taking_time);
        mRefuseReason = (TextView) getView().findViewById(R.id.cn_order_refuse_reason);
        mRefuseImage = (ImageView) getView().findViewById(R.id.cn_order_refuse_image);
        mOrderTagItemView = (OrderTagItemView) getView().findViewById(R.id.cn_order_tag_info_view);
    }

    private void parseArguments() {
        Bundle bundle = getArguments();

        if (bundle != null) {

            // initData reads mOrderInfo without a null check, so arguments given to this fragment
            // need the "order" key.
            if (bundle.containsKey("order")) {
                mOrderInfo = bundle.getParcelable("order");
            }
            initData();
        }
    }


    /**
     * mOrderInfo must be non-null. Each optional part appears only when its data exists: the
     * reason and image views switch between GONE and VISIBLE, while absent times leave their text
     * as inflated. The reopen listener reads mOrderInfo when clicked, so after updateData it uses
     * the new order ID.
     */
    private void initData() {

        mPutInBoxDeadline = mOrderInfo.getPutInBoxDeadline();
        if (mPutInBoxDeadline > 0) {
            String rejectedDeadline = DateTimeUtil.longToString(mPutInBoxDeadline, "HH:mm");
            String desc = String.format(getString(R.string.cn_order_refused_time), rejectedDeadline);
            // The colour span covers the first place where the formatted time appears. E.g. if the
            // time is 18:30 and starts at index 7, characters 7 to 11 are coloured;
            // EXCLUSIVE_INCLUSIVE lets text inserted right after the time take the colour too.
            int keywordIndex = desc.indexOf(rejectedDeadline);

            SpannableStringBuilder style = new SpannableStringBuilder(desc);
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cn_btn_orange_dark)), keywordIndex,
                    keywordIndex + rejectedDeadline.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            mRefuseTip.setText(style);
        }
        if (mOrderInfo.getApplyOrderTime() != null) {
            String applyOrderTime = DateTimeUtil.dateToString(mOrderInfo.getApplyOrderTime(), "yyyy-MM-dd HH:mm");
            mDispatchTime.setText(getString(R.string.cn_dispatch_time, applyOrderTime));
        }

        if (mOrderInfo.getRejectPackageTime() != null) {
            // This runs when the reject-package time is present and formats it.
            String takePackageTime = DateTimeUtil.dateToString(mOrderInfo.getRejectPackageTime(), "yyyy-MM-dd HH:mm");
            mRejectTime.setText(getString(R.string.cn_reject_time, takePackageTime));
        }

        if (TextUtils.isEmpty(mOrderInfo.getRejectReason())) {
            mRefuseReason.setVisibility(View.GONE);
        } else {
            mRefuseReason.setVisibility(View.VISIBLE);
            mRefuseReason.setText(getString(R.string.cn_reject_reason, mOrderInfo.getRejectReason()));
        }

        if (TextUtils.isEmpty(mOrderInfo.getRejectImgUrl())) {
            mRefuseImage.setVisibility(View.GONE);
        } else {
            mRefuseImage.setVisibility(View.VISIBLE);
            // Picasso loads the image asynchronously into the view using the fragment's context.
            Picasso.with(getContext()).load(mOrderInfo.getRejectImgUrl()).into(mRefuseImage);
        }
        mOrderTagItemView.showSource(true);
        mOrderTagItemView.setValue(mOrderInfo);

        mReopenCabinet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CNStatisticHelper.customHit("Page_CNDTakingSDK_OrderDetail", "openedAgain");

                // The cast throws if the host is any other activity; activity is final so the
                // callback can still use it after the request returns.
                final OrderDetailActivity activity = (OrderDetailActivity) getActivity();
                activity.showLoadingProgress();
                HttpUtils.getInstance().getCabinetCode(getActivity(), mOrderInfo.getOrderId(), new HttpUtils.Callback() {
                    @Override
                    public void onSuccess(GetCabinetCodeResponse response) {
                        activity.dismissLoadingProgress();
                        // Success opens a type 0 dialog with the code, the over-limit status opens
                        // a type 1 contact dialog, and any other status only shows statusDesc as a
                        // toast. Both callbacks dismiss the loading indicator first.
                        if (response.statusCode == GetCabinetCodeResponse.GET_BOX_OPEN_CODE_SUCCESS) {//3:成功 2：禁忌柜子
                            showGetReOpenCodeDialog(0, response.cabinetCode, response.statusDesc);
                        } else if(response.statusCode ==GetCabinetCodeResponse.BOX_OPEN_COUNT_OVER_LIMIT){
                            showGetReOpenCodeDialog(1, response.cabinetCode , response.statusDesc);
                        } else {
                            Toast.makeText(getActivity(), response.statusDesc, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        activity.dismissLoadingProgress();
                        // Failures go to the shared API exception handler; this code shows no
                        // dialog or toast of its own.
                        ApiHandler.createExceptionHandler().handleException(e).getErrorMsg();
                    }
                });
            }

        });
    }

    /**
     * Type 0 shows the reopen code, lets one button close the dialog and sends the code to the
     * host activity; any other type shows statusDesc with a contact tip and offers either closing
     * or dialling the sender. Touches outside the dialog do not close it.
     */
    private void showGetReOpenCodeDialog(int type, String cabinetCode ,String statusDesc) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.cn_reopen_cabinet_dialog, null);
        TextView codeTextView = (TextView) rootView.findViewById(R.id.open_cabinet_code);
        builder.setView(rootView);
        final Dialog dialog = builder.create();
        Button btnCabinetOpend = (Button) rootView.findViewById(R.id.button_cabinet_opened);
        TextView dialogTip = (TextView) rootView.findViewById(R.id.tv_dialog_tip);

        if(type==0){
            codeTextView.setText(getString(R.string.reopen_cabinet_code, cabinetCode));
            btnCabinetOpend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            OrderDetailActivity activity = (OrderDetailActivity)getActivity();
            // The new code is pushed to the host as soon as the dialog is built, before the user
            // taps anything.
            activity.updateCabinetCode(cabinetCode);
        } else {
            codeTextView.setText(statusDesc);
            dialogTip.setText(R.string.cn_contact_sender_tip);
            btnCabinetOpend.setVisibility(View.GONE);
            rootView.findViewById(R.id.dialog_ll).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.not_contact_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            rootView.findViewById(R.id.call_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dials the sender's phone number held on the order, so getSender must return
                    // non-null for this order.
                    PhoneCallUtils.requestDial(getActivity(), mOrderInfo.getSender().getAliPhoneNo());
                    dialog.dismiss();
                }
            });
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    public void updateData(Order order) {
        mOrderInfo = order;
        initData();
    }
}
