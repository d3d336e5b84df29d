/*
 * Shows a courier's pickup order, lets the courier act on it, and keeps the screen in step with
 * the order's state. onCreate takes the order id from the intent URI or from a Task JSON extra,
 * then starts two requests: one for the order detail, which initViewsAndEvents renders, and one
 * for the switches that reveal entries in the popup menu. The rendered Order is kept in
 * orderDetail, which the countdown timer, the button handlers, the menu actions and the push
 * listener all read. findViews must run first because every later step touches the views or
 * topMenu. The timer re-runs refresBookingTime each second while the activity is resumed, and push
 * events for this order show a toast and, for cancel or number-submitted events, redirect and
 * close the screen.
 */
package com.milavan.sdk.taking.takedetail;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.model.Booking;
import com.milavan.sdk.common.model.Custom;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.model.OrderDetail;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.util.Times;
import com.milavan.sdk.common.widget.NumberPanel;
import com.milavan.sdk.common.constants.CNUrls;
import com.milavan.sdk.router.Routers;
import com.milavan.sdk.router.URLMaps;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.TakingHelper;
import com.milavan.sdk.taking.api.InvalidateCancelParam;
import com.milavan.sdk.taking.api.OrderDetailParam;
import com.milavan.sdk.taking.api.TakeOrderParam;
import com.milavan.sdk.taking.api.TakingMenuSwitch;
import com.milavan.sdk.taking.api.TakingMenuSwitchParam;
import com.milavan.sdk.taking.entity.CancelOrderEntity;
import com.milavan.sdk.taking.entity.Task;
import com.milavan.sdk.taking.model.CancelReason;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.messagebox.MessageCenterManager;
import com.milavan.sdk.user.profile.fragment.UserWebUrls;
import com.milavan.sdk.user.push.ACCSPushManager;
import com.litesuits.android.log.Log;

import org.json.JSONObject;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;

public class TakingSenderDetailActivity extends ToolbarActivity
    implements View.OnClickListener, OrderStatusListener.OrderStatusObserver {

    /**
     * Log tag used when the H5 page sends data back through onNewIntent.
     */
    private static final String TAG = "TakingSenderDetailActivity";

    /**
     * Popup opened from exceptionButton that holds the modify-time, reassign and cancel entries.
     * Each entry stays hidden until loadingMenuSwitch makes it visible.
     */
    private PopupWindow topMenu;

    private TextView orderNumText, leftTimeText, orderWarnText, senderPhoneText,
        senderAddressText, senderNameText, receiverNameText, receiverPhoneText, receiverAddressText;
    private Button exceptionButton, navigateButton, telButton, inputCodeButton;

    /**
     * Id of the order on this screen. It comes from the URI's order_id, or from the Task when the
     * Task has one; a Task id wins because it is read second.
     */
    private String orderID;
    private NumberPanel numberPanel;
    private CountDownTimer countDownTimer;
    private Task task;
    /**
     * Last order rendered by initViewsAndEvents, shared by the timer, clicks and menu actions. It
     * stays null until the first detail request succeeds, so each reader checks it first.
     */
    private Order orderDetail;
    /**
     * Push listener for the current order. It is swapped out on every render and unregistered in
     * onDestroy and before the screen redirects.
     */
    private OrderStatusListener orderListener;
    /**
     * Set from from_taking=true in the URI and cleared once the first order is rendered; nothing
     * else in this activity reads it.
     */
    private boolean isFromTakingNeedTips;

    private TextView toolbarTitle;

    private View wrapView;

    @Override protected int getLayoutResource() {
        return R.layout.cn_activity_taking;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViews();

        // The deep-link URI carries order_id and from_taking; a launch without data leaves orderID
        // null here.
        Uri uri = getIntent().getData();
        if (uri != null) {
            uri.getQueryParameter("task");
            orderID = uri.getQueryParameter("order_id");
            String fromTaking = uri.getQueryParameter("from_taking");
            isFromTakingNeedTips = "true".equalsIgnoreCase(fromTaking);

        }
        String taskJson = getIntent().getStringExtra("task_json");
        // When the extra yields a Task, its booking times are drawn at once, before the server
        // detail arrives, so the time banner is not blank while loading.
        task = JSON.parseObject(taskJson, Task.class);

        if (task != null) {
            refresBookingTime(task);
            //获取快递员任务后，跳转当前页，是Task类，有orderID字段，所以判断task。
            if (task.orderId != null) {
                orderID = task.orderId;
            }
        }

        //如果intent和uri中的orderID都为空，则判定页面数据不完整
        if (orderID == null) {
            finish();
            toast("无订单信息");
        } else {
            // The detail and the menu-switch requests run in parallel. The switch handler also
            // calls refreshMenuByOrderStatus, so whichever request returns last applies the
            // status-based button hiding.
            loadingOrderDetailFromServer(orderID);
            loadingMenuSwitch();
        }
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A launch that reaches an activity instance that already exists lands here instead of
        // onCreate, carrying data sent back by a web page.
        handleH5IntentData(intent);
    }

    /**
     * Reads the JSON in the "data" extra and uses its order_id and modified fields. The detail is
     * reloaded only when modified is true or when the screen had no id yet; in the second case the
     * returned id is adopted and a reload is forced. Any parse error, including a missing extra,
     * is caught and only printed, so the screen keeps its current state.
     */
    private void handleH5IntentData(Intent intent) {//处理H5返回数据
        try {
            String h5BackData = intent.getStringExtra("data");
            JSONObject jsonObject = new JSONObject(h5BackData);

            String order_id = jsonObject.optString("order_id");
            boolean modified = jsonObject.optBoolean("modified");

            Log.i(TAG, "h5BackData: " + h5BackData);
            if (orderID == null) {
                if (order_id == null) {
                    finish();
                    toast("无订单信息");
                    return;
                }
                modified = true;
                orderID = order_id;
            }

            if (modified) {
                loadingOrderDetailFromServer(orderID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Unregisters the push listener so the static push manager stops calling into a destroyed
        // activity.
        if (orderListener != null) {
            ACCSPushManager.unregisterListener(orderListener);
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Restarts the per-second refresh on return. Before the first detail load orderDetail is
        // null and no timer starts; initViewsAndEvents starts it later.
        startTimerIfNeed(orderDetail);
    }

    @Override protected void onPause() {
        super.onPause();
        // The timer runs only while visible, which avoids refreshing views that are off screen.
        stopTimerIfNeed();
    }

    /**
     * Push callback: acts only when the id matches this screen, compared case-insensitively. The
     * listener is unregistered before redirecting so no further events reach the finishing
     * activity, then the canceled order opens in the detail page.
     */
    @Override public void onCanceled(String orderId) {
        if (orderId.equalsIgnoreCase(orderID)) {
            ACCSPushManager.unregisterListener(orderListener);
            toast(R.string.cn_order_canceld);
            //查看已取消订单
            Routers.startTakingOrderDetail(activity, orderId, "taking_order_uncompleted_list");
            finish();
        }
    }

    /**
     * Shows the paid notice for this order but, unlike the other two callbacks, keeps the screen
     * open and the listener registered.
     */
    @Override public void onPaied(String orderId) {
        if (orderId.equalsIgnoreCase(orderID)) {
            toast(R.string.cn_order_paied);
            Toast.makeText(MessageCenterManager.mContext, "", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Once the waybill number has been submitted the order leaves this screen's scope, so the
     * listener is dropped and the order opens in the detail page.
     */
    @Override public void onNumberSubmited(String orderId) {
        if (orderId.equalsIgnoreCase(orderID)) {
            ACCSPushManager.unregisterListener(orderListener);
            toast(R.string.cn_order_number_submited);
            //查看已提交面单的订单
            Routers.startTakingOrderDetail(activity, orderId, "taking_order_uncompleted_list");
            finish();
        }
    }

    /**
     * Asks the server which menu actions are enabled and turns the matching popup entries visible.
     * Entries are only ever shown here, never hidden, and errors go to the shared default handler.
     * topMenu must already exist, which holds because findViews runs at the start of onCreate.
     */
    private void loadingMenuSwitch() {

        Work.make()
            .sub(new TakingMenuSwitchParam().startAction())
            .ui(new EndAction<TopDataWrap<TakingMenuSwitch>>() {

                @Override public void end(TopDataWrap<TakingMenuSwitch> data) {
                    TakingMenuSwitch menuSwitch = data.data;

                    if (menuSwitch.isModifyOpen) {
                        topMenu.getContentView()
                            .findViewById(R.id.modifyTimeButton)
                            .setVisibility(View.VISIBLE);
                    }

                    if (menuSwitch.isRearrangeOpen) {
                        topMenu.getContentView()
                            .findViewById(R.id.reAssignButton)
                            .setVisibility(View.VISIBLE);
                    }

                    if (menuSwitch.isCancelOpen) {
                        topMenu.getContentView()
                            .findViewById(R.id.cancelButton)
                            .setVisibility(View.VISIBLE);
                    }
                    refreshMenuByOrderStatus(orderDetail);
                }

            })
            .onError(ApiHandler.defaultErrorListener())
            .cancelWhen(ApiHandler.defaultCancelable(this))
            .flow();
    }

    /**
     * exceptionButton is the only way to open topMenu, so hiding it for any status other than
     * awaiting pickup also takes away the modify, reassign and cancel entries. A null order leaves
     * the button as it is.
     */
    private void refreshMenuByOrderStatus(Order orderDetail) {
        if (orderDetail != null && !orderDetail.isNeedTakingStatus()) {//非待取件状态下没有异常件上报按钮
            exceptionButton.setVisibility(View.GONE);
        }
    }

    /**
     * A progress dialog covers the load. On success the order inside OrderDetail is rendered. On
     * failure the handler's message appears in a dialog whose confirm button closes the activity,
     * so the screen never stays open without data. Both callbacks are tied to this activity's
     * cancelable.
     */
    private void loadingOrderDetailFromServer(String orderId) {
        showProgressDialog("加载中...");
        Work.make()
                .sub(new OrderDetailParam(orderId).startAction())
                .ui(new EndAction<TopDataWrap<OrderDetail>>() {
                    @Override public void end(TopDataWrap<OrderDetail> data) {
                        dismissProgressDialog();
                        initViewsAndEvents(data.data.getOrderInfo());
                    }
                })
                .onError(new ErrorListener() {

                    @Override public void onError(Throwable error) {
                        String msg = ApiHandler.createExceptionHandler(false).handleException(error).getErrorMsg();
                        dismissProgressDialog();
                        dialogBuilder("加载失败", msg)
                                .setPositiveButton(R.string.cn_confirm, new DialogInterface.OnClickListener() {
                                    @Override public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).create().show();
                    }
                })
                .cancelWhen(ApiHandler.defaultCancelable(this))
                .flow();
    }


    /**
     * Renders an order and re-arms everything that depends on it. It runs after each detail load
     * and after a successful pickup, so it must be safe to repeat: the old push listener is
     * unregistered before a new one is registered, and startTimerIfNeed cancels any running timer.
     * A null order changes nothing.
     */
    private void initViewsAndEvents(final Order order) {
        if (order != null) {

            orderDetail = order;
            if (isFromTakingNeedTips) {
                isFromTakingNeedTips = false;
            }
            refresBookingTime(order);
            //订单状态变更监听
            if (orderListener != null) {
                ACCSPushManager.unregisterListener(orderListener);
            }
            orderListener = new OrderStatusListener(this);
            ACCSPushManager.registerListener(orderListener);

            orderNumText.setText(order.getOrderId());
            Custom sender = order.getSender();
            if (sender != null) {
                String senderName = sender.getName();//用于展示的姓名
                // Names longer than 4 characters switch the sender name, phone and address to
                // smaller dimension sizes, and appendDot runs with a limit of 7. Shorter names
                // keep the layout sizes and are shown unchanged.
                if (senderName != null && senderName.length() > 4) {
                    senderName = StringUtil.appendDot(senderName, 7);
                    senderNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.cn_receiver_name_phone));
                    senderPhoneText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.cn_receiver_name_phone));
                    senderAddressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.cn_receiver_address));
                }
                senderNameText.setText(senderName);

                senderPhoneText.setText(sender.getPhone());

                // The address is built by plain concatenation of province, city, area and detail.
                // A null part would appear as the text "null".
                String senderAddress = sender.getProvName() + sender.getCityName() + sender.getAreaName() + sender.getAddress();
                senderAddressText.setText(senderAddress);
            }

            Custom receiver = order.getReceiver();
            if (receiver != null) {
                String receiverName = receiver.getName();//用于展示的姓名
                // Unlike the sender, the receiver name always goes through appendDot(…, 7) when it
                // is non-null, and the text sizes are left alone.
                if (receiverName != null) {
                    receiverName = StringUtil.appendDot(receiverName, 7);
                }
                receiverNameText.setText(receiverName);

                receiverPhoneText.setText(receiver.getPhone());

                String receiverAddress = receiver.getProvName() + receiver.getCityName() + receiver.getAreaName() + receiver.getAddress();
                receiverAddressText.setText(receiverAddress);
            }
            // The main button's label follows the status: enter code while awaiting pickup, submit
            // waybill number after pickup. An order that already has its number goes to the detail
            // page, but this screen stays open.
            if (order.isNeedTakingStatus()) {
                inputCodeButton.setText(R.string.cn_button_input_code);
            } else if (order.isNeedSubmitMailNoStatus()) {
                inputCodeButton.setText(R.string.cn_button_submit_mail_no);
            } else if (order.isAlreadySubmitMailNoStatus()) {//订单已提交面单，打开订单详情页
                toast("订单已完成");
                Routers.startTakingOrderDetail(activity, orderID, "taking_order_uncompleted_list");
            }

            refreshMenuByOrderStatus(orderDetail);
            startTimerIfNeed(orderDetail);
        }
    }

    /**
     * Draws the time banner and its background color from the booking window. While awaiting
     * pickup it compares the SDK's clock with carryoutStartTime and carryoutEndTime. Before the
     * start it shows the window, inside it shows the time left, and after the end it shows the
     * overtime text, shows the penalty notice and stops the timer, so the overtime banner stays
     * fixed.
     */
    private void refresBookingTime(Booking order) {
        if (order == null) {
            return;
        }
        if (order.isNeedTakingStatus()) {//待取件状态
            long currentTime = CourierSDK.instance().getCurrentTimeMillis();
            if (currentTime < order.carryoutStartTime) {
                leftTimeText.setText(Times.described(order.carryoutStartTime, order.carryoutEndTime));
                wrapView.setBackgroundColor(getResources().getColor(R.color.cn_color_order_normal));
            } else if (currentTime < order.carryoutEndTime) {
                // Example: end 10:30:00 and now 10:10:00 give left = 1,200,000 ms. If
                // timeoutWarningInterval is 1,800,000, that is below it and the "overtime soon"
                // style applies. The int cast holds the difference only while it is under
                // Integer.MAX_VALUE ms, about 24.8 days.
                int left = (int) (order.carryoutEndTime - currentTime);
                String formated = Times.formatLeftTime(left);
                if (left < order.timeoutWarningInterval) {//开始即将预约超时
                    leftTimeText.setText(getString(R.string.cn_order_overtime_soon, formated));
                    wrapView.setBackgroundColor(getResources()
                        .getColor(R.color.cn_color_order_orvertime_soon));
                } else {
                    leftTimeText.setText(formated);
                    wrapView.setBackgroundColor(getResources().getColor(R.color.cn_color_order_normal));
                }
            } else {
                leftTimeText.setText(R.string.cn_order_overtime);
                orderWarnText.setText(R.string.cn_order_overtime_punish);
                wrapView.setBackgroundColor(getResources().getColor(R.color.cn_color_order_orvertime));
                stopTimerIfNeed();//倒计时结束
            }
        } else if (order.isNeedSubmitMailNoStatus()) {//已经提交验证码，待提交面单状态

            // After pickup, the moment of pickup (takePackageTimestamp) is compared with the
            // window end rather than the current clock. Pickup before the end shows
            // takePackageSpendTime formatted; pickup at or after the end shows the overtime state.
            long currentTime = order.takePackageTimestamp;
            if (currentTime < order.carryoutEndTime) {//还没有超时
                leftTimeText.setText(Times.formatLeftTime(order.takePackageSpendTime));
            } else {//已超时
                orderWarnText.setText(R.string.cn_order_overtime_punish);
                leftTimeText.setText(R.string.cn_order_overtime);
                wrapView.setBackgroundColor(getResources().getColor(R.color.cn_color_order_orvertime));
                stopTimerIfNeed();//倒计时结束
            }
        }
    }

    /**
     * Cancels any earlier timer first so two timers never refresh the same views. A new one starts
     * only when the window end is still ahead. Each tick reads the orderDetail field, not the
     * argument, so a later reload is picked up without restarting.
     */
    private void startTimerIfNeed(Order order) {
        stopTimerIfNeed();
        if (order != null) {
            long currentTime = CourierSDK.instance().getCurrentTimeMillis();
            if (currentTime < order.carryoutEndTime) {
                // Integer.MAX_VALUE ms as the total acts as an open-ended ticker, one tick per
                // second for about 24.8 days. The timer is stopped by onPause, a restart, or
                // refresBookingTime on overtime, which is why onFinish does nothing.
                countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
                    @Override public void onTick(long millisUntilFinished) {
                        refresBookingTime(orderDetail);
                    }

                    @Override public void onFinish() {

                    }
                };
                countDownTimer.start();
            }
        }
    }

    /**
     * Clears the field as well as cancelling, so the null check above also tells whether a timer
     * is active.
     */
    private void stopTimerIfNeed() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    /**
     * Binds every view and creates topMenu once per activity. Later methods rely on these fields
     * being non-null.
     */
    private void findViews() {
        wrapView = findViewById(R.id.wrapView);

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        orderNumText = (TextView) findViewById(R.id.orderNumText);
        leftTimeText = (TextView) findViewById(R.id.leftTimeText);
        orderWarnText = (TextView) findViewById(R.id.orderWarnText);
        senderPhoneText = (TextView) findViewById(R.id.senderPhoneText);
        senderAddressText = (TextView) findViewById(R.id.senderAddressText);
        senderNameText = (TextView) findViewById(R.id.senderNameText);
        receiverNameText = (TextView) findViewById(R.id.receiverNameText);
        receiverPhoneText = (TextView) findViewById(R.id.receiverPhoneText);
        receiverAddressText = (TextView) findViewById(R.id.receiverAddressText);

        exceptionButton = (Button) findViewById(R.id.exceptionButton);
        navigateButton = (Button) findViewById(R.id.navigateButton);
        telButton = (Button) findViewById(R.id.telButton);
        inputCodeButton = (Button) findViewById(R.id.inputCodeButton);

        orderWarnText.setOnClickListener(this);
        exceptionButton.setOnClickListener(this);
        navigateButton.setOnClickListener(this);
        telButton.setOnClickListener(this);
        inputCodeButton.setOnClickListener(this);

        final View menu = LayoutInflater.from(this)
            .inflate(R.layout.cn_menu_taking_order_more, null);
        // One listener serves all three menu entries. Modify-time and reassign open pages with the
        // current orderID, cancel goes through gotoCancelOrder, and the popup is dismissed after
        // any entry.
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override public void onClick(View v) {
                if (v.getId() == R.id.modifyTimeButton) {
                    Phoenix.navigation(activity, URLMaps.getTakingModifyTimePage())
                        .appendQueryParameter("order_id", orderID)
                        .start();
                } else if (v.getId() == R.id.reAssignButton) {
                    Phoenix.navigation(activity, URLMaps.getTakingRearrangePage())
                        .appendQueryParameter( "backpage", "taking_order_uncompleted_list")
                        .appendQueryParameter("order_id", orderID)
                        .start();
                } else if (v.getId() == R.id.cancelButton) {
                    gotoCancelOrder(orderDetail);
                }
                topMenu.dismiss();
            }
        };

        menu.findViewById(R.id.modifyTimeButton).setOnClickListener(clickListener);
        menu.findViewById(R.id.reAssignButton).setOnClickListener(clickListener);
        menu.findViewById(R.id.cancelButton).setOnClickListener(clickListener);

        topMenu = new PopupWindow(menu, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together with setOutsideTouchable, the background drawable lets a touch outside the
        // popup dismiss it.
        topMenu.setBackgroundDrawable(new BitmapDrawable());
        topMenu.setFocusable(true);
        topMenu.setTouchable(true);
        topMenu.setOutsideTouchable(true);
    }

    /**
     * Views are matched by identity. Navigate, call and take/submit do nothing until orderDetail
     * is loaded, while the warning text opens the penalty rules page at any time.
     */
    @Override public void onClick(final View v) {
        if (v == exceptionButton) {
            // Pressing the same button a second time closes the popup instead of stacking another
            // one.
            if (!topMenu.isShowing()) {
                topMenu.showAsDropDown(v);
            } else {
                topMenu.dismiss();
            }
        } else if (v == navigateButton) {
            if (orderDetail != null) {
                TakingHelper.navigationMap(this, orderDetail);
            }
        } else if (v == telButton) {
            if (orderDetail != null) {
                TakingHelper.callAliPhone(this, orderDetail.getSender());
            }
        } else if (v == inputCodeButton) {
            if (orderDetail != null) {
                takeOrSubmitOrder(orderDetail);
            }
        } else if (v == orderWarnText) {
            Phoenix.navigation(activity, UserWebUrls.punish()).start();
        }
    }

    /**
     * 待取件状态订单输入验证码取件，待提交面单状态订单提交面单
     *
     * @param order 订单详情model
     */
    private void takeOrSubmitOrder(final Order order) {
        // The number panel is created on the first click and reused after that. Its completion
        // callback sends the code with the order id and sender id; a failure shows the message
        // inside the panel so the courier can retry.
        if (order.isNeedTakingStatus()) {//取件，展示输入验证码的面板
            if (numberPanel == null) {
                numberPanel =
                    new NumberPanel(this, new NumberPanel.NumberCallback() {
                        @Override public void onComplete(String number) {
                            showProgressDialog("提交中...");
                            Work.make()
                                .sub(new TakeOrderParam(order.getOrderId(), number,
                                    order.getSenderId()).startAction())
                                .ui(new EndAction<TopDataWrap<OrderDetail>>() {

                                    @Override public void end(TopDataWrap<OrderDetail> data) {
                                        // From the pickup response only takePackageSpendTime and
                                        // statusCode are copied into the order being shown. The
                                        // other fields are kept, and the re-render then moves the
                                        // screen into the submit-number state.
                                        numberPanel.dismiss();
                                        dismissProgressDialog();
                                        Order orderNew = data.data.getOrderInfo();
                                        orderDetail.takePackageSpendTime = orderNew.takePackageSpendTime;
                                        orderDetail.statusCode = orderNew.statusCode;

                                        initViewsAndEvents(orderDetail);
                                    }
                                })
                                .onError(new ErrorListener() {
                                    @Override public void onError(Throwable error) {
                                        dismissProgressDialog();
                                        String msg = ApiHandler.createExceptionHandler(false)
                                            .handleException(error)
                                            .getErrorMsg();
                                        numberPanel.showError(msg);
                                    }
                                })
                                .cancelWhen(ApiHandler.defaultCancelable(TakingSenderDetailActivity.this.activity))
                                .flow();
                        }
                    });
            }
            numberPanel.showPanel();
        } else if (order.isNeedSubmitMailNoStatus()) {//已经提交验证码，待提交面单状态
            //取过包裹，点击提交运单号按钮进入二三维码扫描界面
            CNUrls.nav2ScanMailNoActivity(activity, order);
        } else {
            // Any other status cannot be acted on here, so the raw status code is shown.
            toast("订单状态错误：" + order.statusCode);
        }
    }

    /**
     * 取消订单
     *
     * @param order 订单详情model
     */
    private void gotoCancelOrder(final Order order) {
        // Asks the server whether this order may be canceled before opening the cancel page.
        // Success passes extra.can.cancel=true and a CancelOrderEntity with the reasons, receiver
        // address and name. A TopException passes false together with the server's sub_msg, or
        // null when that is empty. Errors of any other type leave the screen unchanged.
        if (order != null) {
            Work.make()
                .sub(new InvalidateCancelParam(order.getOrderId()).startAction())
                .ui(new EndAction<TopDataWrap<CancelReason>>() {

                    @Override public void end(TopDataWrap<CancelReason> data) {
                        // The response can arrive after the activity has finished; starting a page
                        // from it then is skipped.
                        if (!isActivityRunning()) {
                            return;//界面已结束，不再处理结果
                        }

                        final CancelReason response = data.data;
                        if (response != null) {

                            CancelOrderEntity cancelOrderEntity = new CancelOrderEntity();
                            cancelOrderEntity.orderId = order.getOrderId();
                            cancelOrderEntity.senderId = order.getSenderId();
                            cancelOrderEntity.reasons = response.getReasons().getString();
                            cancelOrderEntity.address = order.getReceiverAddress();
                            // The receiver may be missing, in which case the name is null.
                            cancelOrderEntity.name = order.getReceiver() != null ? order.getReceiver().getName() : null;

                            Phoenix.navigation(activity, "taking_cancel_order")
                                .appendQueryParameter("order_id", order.getOrderId())
                                .thenExtra()
                                .putBoolean("extra.can.cancel", true)
                                .putSerializable("extra.cancel.order.entity", cancelOrderEntity)
                                .start();
                            if (topMenu != null) {
                                topMenu.dismiss();
                            }
                        }
                    }
                })
                .onError(new ErrorListener() {

                    @Override public void onError(Throwable error) {
                        // Only API errors carry sub_msg. The cancel page still opens so the
                        // courier sees why the cancel is refused.
                        if (error instanceof TopException) {
                            TopException exception = (TopException) error;

                            String failReason = null;
                            if (!TextUtils.isEmpty(exception.topError.sub_msg)) {
                                failReason = exception.topError.sub_msg;
                            }
                            Phoenix.navigation(activity, "taking_cancel_order")
                                .appendQueryParameter("order_id", order.getOrderId())
                                .thenExtra()
                                .putBoolean("extra.can.cancel", false)
                                .putString("extra.fail.reason", failReason)
                                .start();
                            if (topMenu != null) {
                                topMenu.dismiss();
                            }
                        }
                    }
                })
                .cancelWhen(ApiHandler.defaultCancelable(this.activity))
                .flow();
        }
    }
}
