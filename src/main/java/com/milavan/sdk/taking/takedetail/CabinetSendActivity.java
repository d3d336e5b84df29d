/*
 * Drives the screen for a cabinet pickup order, taking it through three steps: open the cabinet,
 * inspect the parcel, then submit the order. onCreate reads the order id, seeds mOrderData from
 * the order cache and starts a remote detail request. Both the response and onResume pass the
 * order's status code to updateStepView, which picks the visible panel, the step indicator and the
 * timer. Button handlers call the backend, then advance locally by setting the status code and
 * calling updateStepView again. reSetOrder keeps mOrderData and the push listener on the same
 * order, and each listener or receiver registered in onCreate is released in onDestroy.
 */
package com.milavan.sdk.taking.takedetail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.ImageCacheManager;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.OrderCacheHelper;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.common.model.Custom;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.model.OrderDetail;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.JsonUtil;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.widget.CircleImageView;
import com.milavan.sdk.common.widget.TimeProgressView;
import com.milavan.sdk.common.constants.CNUrls;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.taking.SubmitOrderReceiverManager;
import com.milavan.sdk.taking.api.GetCabinetCodeResponse;
import com.milavan.sdk.taking.api.HttpUtils;
import com.milavan.sdk.taking.api.OpenCabinetParam;
import com.milavan.sdk.taking.widget.OrderAddressItemView;
import com.milavan.sdk.taking.widget.ToInspectCabinetView;
import com.milavan.sdk.taking.widget.ToOpenCabinetView;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.profile.fragment.UserWebUrls;
import com.milavan.sdk.user.push.ACCSPushManager;

import java.util.Date;
import java.util.TreeMap;

import org.json.JSONObject;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;

/**
 * Many fields used here (mOrderId, mOrderData, mTimeProgressView, mHandle, mCalculateTimeRunnable,
 * remainderSeconds and others) are inherited, not declared in this class.
 */
public class CabinetSendActivity extends HandlePushActivity {

    /**
     * Intent extra key for the order id read in onCreate and passed to the push listener, the
     * submit receiver manager and every request.
     */
    public static final String PARAMS_ORDER_ID = "order_id";
    private static final String TAG = CabinetSendActivity.class.getSimpleName();

    /**
     * Tag attached to the order detail request, so the Volley queue can find or cancel it by tag.
     */
    private static final String REQUEST_TAG_ORDER = "order_detail_request";

    /**
     * Asset file name read only by getMockString.
     */
    private static final String CP_INFO_ITEMS_CONFIG = "test.json";

    /**
     * The three step constants are compared with the order's status code in updateStepView, so
     * each must match the status code the server uses for that stage. The open and confirm
     * handlers set codes 10 and 5 locally, which are STEP_TO_INSPECT and STEP_TAKEN_ORDER.
     */
    private static final long STEP_TO_OPEN_CABINET = 2;
    private static final long STEP_TO_INSPECT = 10;

    private static final long STEP_TAKEN_ORDER = 5;

    /**
     * Copied from the cached order in onCreate, overwritten from each remote detail response, and
     * written back into the parsed order before it is cached.
     */
    @Deprecated
    private long mPredictGotDate; // 预估待取件时间

    private CircleImageView mAvatar;
    private TextView mSenderName;
    private TextView mSenderAddress;
    private OrderAddressItemView mDropDownAddressItemView;
    private ImageView mDropDownButton;
    private View mDropDownLayout;
    private View mDropMask;
    private TextView mStepOneIndicator;
    private TextView mStepTwoIndicator;
    private TextView mStepThreeIndicator;
    private ImageView mStepLineOne;
    private ImageView mStepLineTwo;
    private TextView mSubmitMailTimeText;
    private TextView mSubmitMailPayStatus;
    private TextView mSubmitMailPriceText;

    private ToOpenCabinetView toOpenCabinetView;
    private ToInspectCabinetView toInspectCabinetView;
    private LinearLayout submitOrderLl;
    private TextView tvDetailCode;
    private TextView tvInspectReason;
    private LinearLayout contrabandLl;


    private TextView cnCabinetOrder;

    private View processingTimeView;
    private View endTimeView;
    private Button submitOrderButton;
    private TextView tvContrabandDesc;


    private TextView mSubmitMailContentTitle;

    /**
     * Created in onCreate once mOrderId is known; reSetOrder gives it each new order, and it is
     * registered with the push manager until onDestroy.
     */
    private WaitCollectPushListener pushListener;
    /**
     * Dismissed and cleared in onDestroy whenever it is non-null.
     */
    private Dialog mSuccessSubmitMailNoDialog;
    /**
     * Holds the detail request while it is in flight; both response callbacks set it back to null.
     */
    private JsonObjectRequest mRequest;
    /**
     * Toggled by the drop-down button; true means the address panel and its mask are shown.
     */
    private boolean mIsDropDown = false;

    /**
     * Registered for the local close action in registerCloseBroadcast and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver mCloseReceiver = new CloseReceiver(this);

    /**
     * Error path for the open-cabinet workflow; it hands the error to ApiHandler and hides the
     * loading progress so the spinner does not stay up after a failure.
     */
    private ErrorListener errorListener = new ErrorListener() {
        @Override
        public void onError(Throwable e) {
            ApiHandler.handleException(e);
            dismissLoadingProgress();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        findViews();
        setClickListener();
        mOrderId = getIntentStringValueFromParam(getIntent(), PARAMS_ORDER_ID);
        pushListener = new WaitCollectPushListener(this, mOrderId);
        // The cache may return null, in which case mOrderData stays null and onResume renders
        // nothing until the remote response arrives.
        reSetOrder(OrderCacheHelper.instance().getOrder(mOrderId));
        if (mOrderData != null) {
            mPredictGotDate = mOrderData.getPredictGotDate();
        }
        // The remote response replaces the cached order and re-renders the header and step view.
        requestRemoteOrderData(mOrderId);
        SubmitOrderReceiverManager.register(this, mOrderId);
        registerCloseBroadcast();
        ACCSPushManager.registerListener(pushListener);
    }

    /**
     * Single place that swaps the current order, so the push listener always sees the same order
     * as the screen; a null order is passed on unchanged.
     */
    public void reSetOrder(Order order) {
        mOrderData = order;
        pushListener.setOrderData(order);
    }

    private void initToolbar() {
        getToolbar().setNavigationIcon(R.drawable.cn_icon_black_back);
    }

    private void registerCloseBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        // Any local broadcast with this action is delivered to mCloseReceiver while the activity
        // is alive.
        intentFilter.addAction("milavan.cpsdk.close.activity");
        registerLocalReceiver(mCloseReceiver, intentFilter);
    }


    /**
     * The casts must match the view types in cn_activity_cabinet_send; a mismatch throws
     * ClassCastException at startup.
     */
    private void findViews() {
        mAvatar = (CircleImageView) findViewById(R.id.cn_wait_collect_activity_header_avatar);
        mSenderName = (TextView) findViewById(R.id.cn_wait_collect_activity_header_name);
        mSenderAddress = (TextView) findViewById(R.id.cn_wait_collect_activity_header_sender_address);
        mCallPhoneButton = (ImageView) findViewById(R.id.cn_wait_collect_activity_header_call_phone);
        mDropDownAddressItemView = (OrderAddressItemView) findViewById(R.id.cn_wait_collect_activity_dropdown_address_item_view);
        mTimeProgressView = (TimeProgressView) findViewById(R.id.time_progress_view);
        mDropDownButton = (ImageView) findViewById(R.id.cn_wait_collect_activity_dropdown_button);
        mDropDownLayout = findViewById(R.id.cn_wait_collect_activity_order_address_info_layout);
        mDropMask = findViewById(R.id.cn_wait_collect_activity_dropdown_mask);
        mStepOneIndicator = (TextView) findViewById(R.id.cn_wait_collect_activity_step_one);
        mStepTwoIndicator = (TextView) findViewById(R.id.cn_wait_collect_activity_step_two);
        mStepThreeIndicator = (TextView) findViewById(R.id.cn_wait_collect_activity_step_three);

        // Step labels are set in code, replacing whatever text the layout gives these indicators.
        mStepOneIndicator.setText(R.string.cn_open_cabinet_take_order);
        mStepTwoIndicator.setText(R.string.cn_check_order);
        mStepThreeIndicator.setText(R.string.cn_submit_order_short);

        mStepLineOne = (ImageView) findViewById(R.id.cn_wait_collect_activity_step_line_one);
        mStepLineTwo = (ImageView) findViewById(R.id.cn_wait_collect_activity_step_line_two);
        mPickBagTimeText = (TextView) findViewById(R.id.cn_wait_collect_activity_content_info_pickbag_time);
        mSubmitMailTimeText = (TextView) findViewById(R.id.cn_wait_collect_activity_content_info_submit_mail_time);
        mSubmitMailPayStatus = (TextView) findViewById(R.id.cn_wait_collect_activity_content_info_submit_mail_pay_status);
        mSubmitMailPriceText = (TextView) findViewById(R.id.cn_wait_collect_activity_content_info_submit_mail_price);

        mTimeProgressView.setIsDrawIndicator(false);
        mTimeoutTag = (TextView) findViewById(R.id.timeout_tip);

        toOpenCabinetView = (ToOpenCabinetView) findViewById(R.id.to_open_cabinet_view);
        toInspectCabinetView = (ToInspectCabinetView) findViewById(R.id.to_inspect_view);
        submitOrderLl = (LinearLayout) findViewById(R.id.submit_order_ll);
        tvDetailCode = (TextView) findViewById(R.id.tv_detail_code);
        tvInspectReason = (TextView) findViewById(R.id.tv_inspect_reason);
        // Html.fromHtml renders the font tag, so the contraband examples inside it show in the
        // orange colour.
        tvInspectReason.setText(Html.fromHtml("请拆包检验包裹，若出现<font color='#ff7333'>水果生鲜、易碎等违禁品</font>"));

        contrabandLl = (LinearLayout) findViewById(R.id.contraband_ll);

        cnCabinetOrder = (TextView) findViewById(R.id.cn_cabinet_order);
        // The cabinet-order label is forced visible whatever the layout default is.
        cnCabinetOrder.setVisibility(View.VISIBLE);

        processingTimeView = findViewById(R.id.cn_wait_collect_activity_content_info_pickbag);

        endTimeView = findViewById(R.id.cn_wait_collect_activity_content_info_submit_mail);

        submitOrderButton = (Button) findViewById(R.id.cn_submit_order_button);

        tvContrabandDesc = (TextView) findViewById(R.id.tv_contraband_desc);

        mSubmitMailContentTitle = (TextView) findViewById(R.id.cn_wait_collect_activity_content_info_submit_mail_title);
    }


    /**
     * Must run after findViews, since every handler here is attached to a view found there.
     */
    private void setClickListener() {

        toOpenCabinetView.onOpenCabinet(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_ToTake", "opened");

                // Nothing happens if no order has loaded yet, so a tap before the cache or network
                // supplies one is ignored.
                if (mOrderData != null) {
                    showLoadingProgress();
                    // The open-cabinet action runs first; the end callback hides the progress and
                    // moves to the inspect step. Errors go to errorListener, and cancelWhen ties
                    // the workflow to the activity's lifetime.
                    Work.make()
                            .sub(new OpenCabinetParam(mOrderData.getOrderId()).startAction())
                            .ui(new EndAction<TopDataWrap<Object>>() {
                                @Override
                                public void end(TopDataWrap<Object> object) {
                                    dismissLoadingProgress();
                                    // Setting the status to 10 keeps the local order consistent
                                    // with the inspect panel, so onResume, which uses the status
                                    // code as the step, re-renders the same step.
                                    mOrderData.setStatusCode(10);
                                    updateStepView(mOrderData, STEP_TO_INSPECT);
                                }
                            })
                            .onError(errorListener)
                            .cancelWhen(ApiHandler.defaultCancelable(activity))
                            .flow();
                }
            }
        });

        toInspectCabinetView.onReject(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CNStatisticHelper.customHit("Page_CNDTakingSDK_ToTake", "reject");

                // The courier's cp code is read from the account service and sent with the order
                // id to the reject page via the router.
                User user = CourierSDK.instance().accountService().userInfo();

                Phoenix.navigation(CabinetSendActivity.this, "taking_cabinet_reject")
                        .appendQueryParameter("cp_code", user.getCpCode())
                        .appendQueryParameter("order_id", mOrderId)
                        .appendQueryParameter("pageName", "Page_CNDTakingSDK_Reject")
                        .start();
            }
        });

        toInspectCabinetView.onConfirm(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The confirm handler reads mOrderData directly, so it relies on the inspect panel
                // being shown only after an order has loaded.
                showLoadingProgress();

                CNStatisticHelper.customHit("Page_CNDTakingSDK_ToTake", "takePackage");

                // A TreeMap keeps the request parameters in ascending key order.
                TreeMap<String, String> param = new TreeMap<>();
                param.put("order_id", mOrderData.getOrderId());
                param.put("sender_id", mOrderData.getSenderId());
                param.put("method", "milavan.guoguo.graborder.takeorderwithoutpcode");


                JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                        "milavan_guoguo_graborder_takeorderwithoutpcode_response",
                        param,
                        new CPJsonObjectRequest.RequestHandler() {
                            @Override
                            public void onResponseSuccess(JSONObject data) {
                                dismissLoadingProgress();
                                // The response's order_info object is parsed with fastjson; only
                                // its take-package time is used, copied onto the current order.
                                Order order = JSON.parseObject(data.optJSONObject("order_info").toString(), Order.class);
                                if (order != null) {
                                    // Status 5 equals STEP_TAKEN_ORDER, so a later onResume keeps
                                    // showing the submit panel.
                                    mOrderData.setStatusCode(5);
                                    mOrderData.setTakePackageTime(order.getTakePackageTime());
                                    updateStepView(mOrderData, STEP_TAKEN_ORDER);
                                }

                            }

                            @Override
                            public void onResponseFailed(SimpleMsg errorMsg) {
                                dismissLoadingProgress();
                                Toast.makeText(CabinetSendActivity.this, errorMsg.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        });

                // Caching is off so each confirm goes to the network.
                request.setShouldCache(false);
                CourierSDK.instance().requestQueue().add(request);
            }
        });

        toInspectCabinetView.onReOpenCabinet(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingProgress();
                CNStatisticHelper.customHit("Page_CNDTakingSDK_ToTake", "openedAgain");
                // Fetches a fresh cabinet code; the response status decides the outcome: 3 shows
                // the code dialog, 2 shows the contact-sender dialog, and any other value only
                // toasts statusDesc.
                HttpUtils.getInstance().getCabinetCode(CabinetSendActivity.this, mOrderId, new HttpUtils.Callback() {
                    @Override
                    public void onSuccess(GetCabinetCodeResponse response) {
                        dismissLoadingProgress();
                        if (response.statusCode == 3) {
                            showGetReOpenCodeDialog(0, response);
                        } else if (response.statusCode == 2) {
                            showGetReOpenCodeDialog(1, response);
                        } else {
                            Toast.makeText(CabinetSendActivity.this, response.statusDesc, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        dismissLoadingProgress();
                        // The exception goes to ApiHandler's handler, the same path used for the
                        // open-cabinet workflow.
                        ApiHandler.createExceptionHandler().handleException(e).getErrorMsg();
                    }
                });
            }
        });

        submitOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the mail-number scan screen with the current order; the submit step
                // continues there.
                CNUrls.nav2ScanMailNoActivity(activity, mOrderData);
            }
        });

        // 查看更多规则
        findViewById(R.id.cn_link_punish_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WVNavhelper.gotoWVWebView(CabinetSendActivity.this, UserWebUrls.punish());
            }
        });

        // 收起／更多按钮更新
        mDropDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mask and the address layout are always shown or hidden together, and the
                // button icon follows the same state.
                mIsDropDown = !mIsDropDown;
                mDropMask.setVisibility(mIsDropDown ? View.VISIBLE : View.GONE);
                mDropDownLayout.setVisibility(!mIsDropDown ? View.GONE : View.VISIBLE);
                mDropDownButton.setImageResource(mIsDropDown ? R.drawable.cn_close_up_selector : R.drawable.cn_drop_down_selector);
            }
        });

        tvContrabandDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_ToTake", "contraband");
                WVNavhelper.gotoWVWebView(CabinetSendActivity.this, UserWebUrls.cabinetOrderDesc());
            }
        });
    }

    /**
     * Type 0 shows the new cabinet code with a single dismiss button and also writes the code into
     * tvDetailCode, so the page keeps showing it after the dialog closes. Any other type shows
     * statusDesc, hides that button and reveals a row offering to call the sender or close.
     */
    private void showGetReOpenCodeDialog(int type, GetCabinetCodeResponse response) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.cn_reopen_cabinet_dialog, null);
        TextView tvCabinetCode = (TextView) dialogView.findViewById(R.id.open_cabinet_code);
        builder.setView(dialogView);
        final Dialog dialog = builder.create();
        Button buttonCabinetOpened = (Button) dialogView.findViewById(R.id.button_cabinet_opened);
        TextView tvDialogTip = (TextView) dialogView.findViewById(R.id.tv_dialog_tip);
        if (type == 0) {
            tvCabinetCode.setText(getString(R.string.reopen_cabinet_code, response.cabinetCode));
            buttonCabinetOpened.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            tvDetailCode.setText(response.cabinetCode);
        } else {
            tvCabinetCode.setText(response.statusDesc);
            tvDialogTip.setText(R.string.cn_contact_sender_tip);
            buttonCabinetOpened.setVisibility(View.GONE);
            dialogView.findViewById(R.id.dialog_ll).setVisibility(View.VISIBLE);
            dialogView.findViewById(R.id.not_contact_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialogView.findViewById(R.id.call_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The call goes to the sender of the current order before the dialog is
                    // dismissed.
                    callPhone(mOrderData.getSender());
                    dialog.dismiss();
                }
            });
        }
        // The dialog can only be closed through its own buttons, not by tapping outside it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * A null order does nothing. A null sender skips the avatar, name, address and call button,
     * but the address panel and the open code are still filled.
     */
    @Override
    public void updateHeaderInfo(final Order orderData) {
        if (orderData != null) {
            final Custom sender = orderData.getSender();
            if (sender != null) {
                mAvatar.setImageUrl(sender.getAvatarUrl(), ImageCacheManager.getInstance().getImageLoader());
                mSenderName.setText(sender.getName());
                mSenderAddress.setText(sender.getBoxAddress());
                mCallPhoneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callPhone(sender);
                    }
                });
            }
            mDropDownAddressItemView.setValue(orderData, true, true);
            // The box open code goes both to the open-cabinet panel and to the detail code text,
            // which a reopen can later overwrite.
            toOpenCabinetView.setOpenCabinetCode(orderData.getBoxOpenCode());
            tvDetailCode.setText(orderData.getBoxOpenCode());
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_cabinet_send;
    }

    @Override
    protected int getOverTimeModeType() {
        return 0;
    }

    /**
     * Tells the base class that status code 5 is the submit stage.
     */
    @Override
    protected long getToSubmitOrderNum() {
        return STEP_TAKEN_ORDER;
    }

    @Override
    protected void updateStepView(final Order order, final long step) {
        if (order != null) {
            reSetOrder(order);
            updateStepIndicator(step);
            if (step == STEP_TO_OPEN_CABINET) {
                showToOpenCabinet();
                showProcessingTimeView(order);
            } else if (step == STEP_TO_INSPECT) {
                showToInspectCabinetView();
                showProcessingTimeView(order);
            } else if (step == STEP_TAKEN_ORDER) {
                showSubmitOrderView();
                showEndTimeView(order);
                hideTimeoutTag();
            } else if (step == 40) {
                gotoOrderDetailPage();
            }
        }
    }

    /**
     * Swaps the running timer for the final-time block and stops the countdown runnable. The
     * progress bar is then frozen at full: no animation, shade or indicator, with reverse mode
     * following whether pickup was on time.
     */
    private void showEndTimeView(Order order) {
        processingTimeView.setVisibility(View.GONE);
        endTimeView.setVisibility(View.VISIBLE);
        String ontime;
        // The word inserted into the title string is "on time" when pickup met its deadline and
        // "overtime" otherwise.
        if (order.isTakePackageOnTime()){
            ontime = "按时";
        }else{
            ontime = "超时";
        }
        mSubmitMailContentTitle.setText(getString(R.string.cn_take_order_cost, ontime));
        updatePayStatusText(order);
        mSubmitMailTimeText.setText(renderTimeText2(order.getTakePackageDurationDesc()));
        mHandle.removeCallbacks(mCalculateTimeRunnable);
        mTimeProgressView.setReverseMode(order.isTakePackageOnTime());
        mTimeProgressView.setIsDrawProgressShadeEffect(false);
        mTimeProgressView.setIsDrawIndicator(false);
        mTimeProgressView.animateCancel();
        mTimeProgressView.setIsDrawProgressKeepMax(true);
        mTimeProgressView.invalidate();
    }

    /**
     * The window length in seconds becomes the bar's max; if the end time is not after the start
     * time nothing is drawn. Example: start 0, end 1,800,000 ms gives max 1800; at now = 600,000
     * ms, 600 seconds have passed.
     */
    private void showProcessingTimeView(Order order) {
        processingTimeView.setVisibility(View.VISIBLE);
        endTimeView.setVisibility(View.GONE);
        long max = (order.carryoutEndTime - order.carryoutStartTime) / 1000;
        if (max > 0) {
            mTimeProgressView.setMax((int) max);
            Date nowTime = new Date();
            // Elapsed time is clamped at 0, so a device clock behind the start time gives 0 rather
            // than a negative value.
            long hasPastSeconds = Math.max((nowTime.getTime() - order.carryoutStartTime) / 1000, 0);
            // The branch follows the order's on-time flag, not the elapsed time computed here.
            if (order.isTakePackageOnTime()) {
                long pastSeconds = hasPastSeconds < 0 ? 0 : hasPastSeconds;
                // With the example numbers, remainderSeconds is 1200 and the bar animates from 600
                // to 1800 over 1,200,000 ms, reaching full exactly at the deadline.
                this.remainderSeconds = max - hasPastSeconds;
                mTimeProgressView.setReverseMode(true);
                mTimeProgressView.animateProgress(pastSeconds, max, (int) remainderSeconds * 1000);
                // Starts the inherited periodic runnable; showEndTimeView and onDestroy remove it.
                mHandle.post(mCalculateTimeRunnable);
            } else {
                // When late, remainderSeconds holds the overtime instead; for example, 2000
                // seconds elapsed against a 1800-second window gives 200.
                this.remainderSeconds = hasPastSeconds - max;
                showTimeout();
                mTimeProgressView.setReverseMode(false);
                // 通过hack方式置成最大值
                mTimeProgressView.setIsDrawProgressKeepMax(true);
                mTimeProgressView.setIsDrawProgressShadeEffect(false);
                mPickBagTimeText.setText(renderTimeText(0));
            }
        }
    }

    /**
     * The three panel methods show exactly one of the open, inspect and submit panels; the inspect
     * reason and the contraband row appear only with the inspect panel.
     */
    private void showToInspectCabinetView() {
        toOpenCabinetView.setVisibility(View.GONE);
        toInspectCabinetView.setVisibility(View.VISIBLE);
        submitOrderLl.setVisibility(View.GONE);
        tvInspectReason.setVisibility(View.VISIBLE);
        contrabandLl.setVisibility(View.VISIBLE);
    }

    private void showToOpenCabinet() {
        toOpenCabinetView.setVisibility(View.VISIBLE);
        toInspectCabinetView.setVisibility(View.GONE);
        submitOrderLl.setVisibility(View.GONE);
        tvInspectReason.setVisibility(View.GONE);
        contrabandLl.setVisibility(View.GONE);
    }

    private void showSubmitOrderView() {
        toOpenCabinetView.setVisibility(View.GONE);
        toInspectCabinetView.setVisibility(View.GONE);
        submitOrderLl.setVisibility(View.VISIBLE);
        tvInspectReason.setVisibility(View.GONE);
        contrabandLl.setVisibility(View.GONE);
    }

    /**
     * The price is shown only for status 5 with a real price above 0, and it shows the real plus
     * added price, for example 12.5 + 3 shown as ￥15.50.
     */
    private void updatePayStatusText(Order orderInfo) {
        if (orderInfo != null) {
            int orderStatus = orderInfo.getStatusCode();
            if (orderStatus == 5 && orderInfo.getRealPrice() > 0) {
                mSubmitMailPayStatus.setVisibility(View.VISIBLE);
                mSubmitMailPriceText.setVisibility(View.VISIBLE);
                mSubmitMailPriceText.setText(String.format("￥%.2f", orderInfo.getRealPrice() + orderInfo.getAddedPrice()));
            } else {
                mSubmitMailPayStatus.setVisibility(View.GONE);
                mSubmitMailPriceText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps the step to an ordinal of 10, 20 or 30 and fills the indicators cumulatively. For
     * STEP_TO_INSPECT (20), steps one and two are marked done, line one is done and line two is in
     * progress. Unknown steps leave everything unchanged.
     */
    private void updateStepIndicator(long statusStep) {
        int curStep = -1;
        if (statusStep == STEP_TO_OPEN_CABINET) {
            curStep = 10;
        } else if (statusStep == STEP_TO_INSPECT) {
            curStep = 20;
        } else if (statusStep == STEP_TAKEN_ORDER) {
            curStep = 30;
        }
        if (curStep >= 0) {
            Drawable doneDrawable = getResources().getDrawable(R.drawable.cn_sequence_flow_step_finish);
            // setCompoundDrawables draws with the drawable's existing bounds, so they are set to
            // its minimum size first or it would not appear.
            doneDrawable.setBounds(0, 0, doneDrawable.getMinimumWidth(), doneDrawable.getMinimumHeight());
            // Steps two and three are reset to disabled on each call before the higher ordinals
            // re-enable them.
            mStepOneIndicator.setEnabled(true);
            mStepTwoIndicator.setEnabled(false);
            mStepThreeIndicator.setEnabled(false);
            mStepOneIndicator.setCompoundDrawables(doneDrawable, null, null, null);
            mStepLineOne.setImageResource(R.drawable.cn_sequence_flow_line_doing);
            if (curStep >= 20) {
                mStepTwoIndicator.setEnabled(true);
                mStepTwoIndicator.setCompoundDrawables(doneDrawable, null, null, null);
                mStepLineOne.setImageResource(R.drawable.cn_sequence_flow_line_done);
                mStepLineTwo.setImageResource(R.drawable.cn_sequence_flow_line_doing);
                if (curStep >= 30) {
                    mStepThreeIndicator.setEnabled(true);
                    mStepThreeIndicator.setCompoundDrawables(doneDrawable, null, null, null);
                    mStepLineTwo.setImageResource(R.drawable.cn_sequence_flow_line_done);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        Log.e(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e(TAG, "onStart");
    }

    @Override
    protected void onStop() {
        Log.e(TAG, "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stopping the runnable and the animation keeps them from running after the activity is
        // gone. The push listener, the submit receiver and the close receiver are then released,
        // matching the registrations in onCreate.
        super.onDestroy();
        mHandle.removeCallbacks(mCalculateTimeRunnable);
        if (mTimeProgressView != null) {
            mTimeProgressView.animateCancel();
        }
        if (mSuccessSubmitMailNoDialog != null) {
            mSuccessSubmitMailNoDialog.dismiss();
            mSuccessSubmitMailNoDialog = null;
        }
        ACCSPushManager.unregisterListener(pushListener);
        SubmitOrderReceiverManager.unregister();
        unregisterCloseBroadcast();
    }

    private void unregisterCloseBroadcast() {
        if (mCloseReceiver != null) {
            unregisterLocalReceiver(mCloseReceiver);
        }
    }

    @Override
    protected void requestRemoteOrderData(final boolean needCallCustom, String orderId) {

        showProgressDialog("加载中...");

        mRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                "milavan_guoguo_graborder_queryorderdetailinfo_response",
                getOrderRequestParams(orderId),
                new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject response) {
                        mRequest = null;
                        try {
                            dismissProgressDialog();
                            OrderDetail orderDetailInfo = JSON.parseObject(response.toString(), OrderDetail.class);
                            if (orderDetailInfo != null) {
                                mPredictGotDate = orderDetailInfo.getPredictGotDate();
                                Order order = orderDetailInfo.getOrderInfo();
                                reSetOrder(order);
                                if (order != null) {
                                    // The predict date from the outer detail object is copied onto
                                    // the order before it is cached.
                                    order.setPredictGotDate(mPredictGotDate);
                                    OrderCacheHelper.instance().updateOrderStatus(order);
                                    // 如果发生远程请求，主动更新超时告警的倒计时。
                                    updateTimeoutWarningInterval(order);
                                    updateHeaderInfo(order);
                                    // The server's status code doubles as the step, so its value
                                    // selects the panel.
                                    updateStepView(order, order.getStatusCode());

                                    Custom sender = order.getSender();
                                    if (needCallCustom && sender != null) {
                                        canRequest = false;
                                        callPhone(order.getSender());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg errorMsg) {
                        try {
                            mRequest = null;
                            dismissProgressDialog();
                            Toast.makeText(getApplicationContext(), errorMsg.getMsg(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
        // The tag allows cancelling by tag in the Volley queue, and disabling the cache forces a
        // network fetch on every call.
        mRequest.setTag(REQUEST_TAG_ORDER);
        mRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(mRequest);
    }

    @Override
    public void requestRemoteOrderData(String orderId) {
        requestRemoteOrderData(false, orderId);
    }

    /**
     * The query carries only the method name and the order id, in a TreeMap so the keys are in
     * sorted order.
     */
    protected TreeMap<String, String> getOrderRequestParams(String orderId) {
        TreeMap<String, String> paramsMap = new TreeMap<String, String>();
        paramsMap.put("method", "milavan.guoguo.graborder.queryorderdetailinfo");
        paramsMap.put("order_id", orderId);
        return paramsMap;
    }


    @Override
    public String getPageName() {
        return "Page_CNDTakingSDK_ToTake";
    }

    @SuppressWarnings("unused")
    private String getMockString() {
        return JsonUtil.getInstance(this).getJsonFromAssetFile(CP_INFO_ITEMS_CONFIG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mOrderData != null) {
            updateHeaderInfo(mOrderData);
            updateStepView(mOrderData, mOrderData.getStatusCode());
        }
    }
}
