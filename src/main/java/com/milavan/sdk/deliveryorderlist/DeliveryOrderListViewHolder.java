/*
 * Binds one DeliveryOrder to a list row (receiver name and address, distance, labels, tag image,
 * SMS status and check box) and wires the row's taps to detail navigation, selection, SMS,
 * calling, adding a phone number and long-press completion. An adapter calls setData for each
 * position; it stores the order in mDeliveryOrder, which every click handler and network callback
 * reads later. Selection changes and completed orders leave the holder as broadcasts, not
 * callbacks. Phone updates go through mPresenter and come back through onUpdatePhoneSuccess or
 * onUpdatePhoneFailed. Two sets, created only when a stored date is not today, limit statistics
 * hits to one per order per holder.
 */
package com.milavan.sdk.deliveryorderlist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.phoenix.IntentReceiver;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.CPUtil;
import com.milavan.sdk.common.util.DateTimeUtil;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.component.ui.CNDialog;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverydatasource.DeliveryOrderContract;
import com.milavan.sdk.deliverydatasource.DeliveryOrderPresenter;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.module.OrderLabel;
import com.milavan.sdk.taking.widget.AddPhoneDialog;
import com.milavan.sdk.taking.widget.ServiceOrderLinearLayout;
import com.milavan.sdk.util.SendMessageUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

public class DeliveryOrderListViewHolder extends BaseViewHolder implements DeliveryOrderContract.View {
    /**
     * entranceType is only ever compared with TYPE_FROM_ORDER, so any other value, including
     * TYPE_FROM_SCAN and the default 0, logs SMS and call hits under the scan page.
     */
    public static final int TYPE_FROM_ORDER = 1;
    public static final int TYPE_FROM_SCAN = 2;
    /**
     * Extra key for the order's POI id in the "order_check_state_changed" broadcast.
     */
    public static final String KEY_GROUP_ID = "keyGroupId";

    private static final String TAG = DeliveryOrderListViewHolder.class.getSimpleName();


    /**
     * Order currently bound by setData; it stays null until then, and every click handler reads it
     * at click time.
     */
    private DeliveryOrder mDeliveryOrder;
    private int mPosition;


    private TextView mNotifyCount;
    private TextView mReceiverName;
    private TextView mReceiverAddress;
    private TextView mDistance;
    private TextView mLabel;
    private TextView mCategory;
    private View mOrderCell;
    private View mSendMessageAction;
    private View mMakePhoneCallAction;
    private View mAddPhone;
    private View mCategoryLayout;
    private ImageView mCheckState;

    /**
     * Date last saved under ORDER_TAG, read once at construction; the constructor compares it with
     * nowTime to decide whether posSet exists.
     */
    private String tagTime = PreferencesUtils.getString("ORDER_TAG", "");
    /**
     * Today as yyyyMMdd, fixed when the holder is built, so a holder that lives past midnight
     * keeps the earlier date.
     */
    private String nowTime = DateTimeUtil.getNowString("yyyyMMdd");


    private View dividerView;

    @Override
    public void setPresenter(DeliveryOrderContract.Presenter presenter) {
        // mPresenter is assigned only here; the constructor builds a DeliveryOrderPresenter with
        // this view but keeps no reference to it.
        mPresenter = presenter;
    }

    private DeliveryOrderContract.Presenter mPresenter;

    /**
     * Date last saved under TIME_OUT_TAG; it decides whether tagSet is created, in the same way
     * that tagTime decides posSet.
     */
    private String timeOutTag = PreferencesUtils.getString("TIME_OUT_TAG", "");

    /**
     * Orders whose complaint-label hit has already been sent by this holder. It stays null when
     * ORDER_TAG already held today's date at construction, and then setData skips complaint-label
     * hits completely.
     */
    private Set<DeliveryOrder> posSet = null;

    /**
     * Orders whose timeout, cabinet or post tag hit has already been sent by this holder; it is
     * null, and those hits are skipped, when TIME_OUT_TAG already held today's date at
     * construction.
     */
    private Set<DeliveryOrder> tagSet = null;

    private View topDividerView;

    /**
     * Checked by the long-press listener; when false the long press is not consumed and no
     * completion dialog appears.
     */
    private boolean isCanLongClick = true;

    private LinearLayout label_ll;
    private ServiceOrderLinearLayout service_ll;


    public int getEntranceType() {
        return entranceType;
    }

    public void setEntranceType(int entranceType) {
        this.entranceType = entranceType;
    }

    /**
     * Defaults to 0, which counts as "not from order" in the statistics branches.
     */
    private int entranceType;


    private LinearLayout checkStateLl;

    private ImageView tag_image_view;

    private Activity mContext;

    /**
     * Kept so onUpdatePhoneSuccess can close the dialog once the server has accepted the number.
     */
    private Dialog mAddPhoneDialog;

    private TextView sms_send_status;
    private TextView resend_tv;

    public DeliveryOrderListViewHolder(Context context, ViewGroup parent, int layoutRes) {
        super(context, parent, layoutRes);
        // The context must be an Activity: the detail navigation calls startActivityForResult on
        // it.
        mContext = (Activity) context;

        // An empty stored date or a date other than today means no complaint-label hits have been
        // logged today, so tracking is enabled; for example, ORDER_TAG "20240101" against nowTime
        // "20240102" creates posSet.
        if (TextUtils.isEmpty(tagTime) || !tagTime.equals(nowTime)) {
            posSet = new HashSet<>();
        }
        if (TextUtils.isEmpty(timeOutTag) || !timeOutTag.equals(nowTime)) {
            tagSet = new HashSet<>();
        }

        // Views must exist before any setData call, since setData writes to them without null
        // checks.
        setupViews();
        new DeliveryOrderPresenter(this);
    }

    private boolean isNeedShowCategory = true;

    public void setNeedShowCategory(boolean isNeedShowCategory) {
        this.isNeedShowCategory = isNeedShowCategory;
    }

    /**
     * Looks up the row's views and attaches the listeners; each listener reads mDeliveryOrder when
     * it fires, so it always acts on the order from the latest setData.
     */
    private void setupViews() {
        mCheckState = (ImageView) findViewById(R.id.check_state);
        mNotifyCount = (TextView) findViewById(R.id.notify_count);
        mReceiverName = (TextView) findViewById(R.id.receiver_name);
        mReceiverAddress = (TextView) findViewById(R.id.receiver_address);
        mDistance = (TextView) findViewById(R.id.distance);
        mLabel = (TextView) findViewById(R.id.label);
        mCategory = (TextView) findViewById(R.id.category);
        mCategoryLayout = findViewById(R.id.category_layout);

        mOrderCell = findViewById(R.id.order_cell);
        mSendMessageAction = findViewById(R.id.action_send_message);
        mMakePhoneCallAction = findViewById(R.id.action_make_phone_call);
        mAddPhone = findViewById(R.id.add_phone);

        checkStateLl = (LinearLayout) findViewById(R.id.check_state_ll);

        dividerView = findViewById(R.id.divider_view);
        topDividerView = findViewById(R.id.top_divider_view);

        label_ll = (LinearLayout) findViewById(R.id.label_ll);
        service_ll = (ServiceOrderLinearLayout) findViewById(R.id.service_ll);

        tag_image_view = (ImageView) findViewById(R.id.tag_image_view);

        sms_send_status = (TextView) findViewById(R.id.sms_send_status);

        resend_tv = (TextView) findViewById(R.id.resend_tv);
        resend_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reSendMessage();
            }
        });

        //勾选订单
        checkStateLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true toggles the check box and broadcasts the change, provided SendMessageUtils
                // does not report the order as failed.
                checkOrderStatus(true);
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "singleSelect");
            }
        });

        //包裹信息 - 进入包裹详情
        mOrderCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "PackageList_details_click");
                // Mail number, order id and position are passed both as query parameters and as
                // extras; the detail screen's result (request code 1002) goes to the hosting
                // Activity's onActivityResult, not to this holder.
                Phoenix.navigation(getContext(), "delivery_order_detail")
                        .appendQueryParameter("mail_number", mDeliveryOrder.getMailNo())
                        .appendQueryParameter("order_id", mDeliveryOrder.getOrderId())
                        .appendQueryParameter("orderPosition", String.valueOf(mPosition))
                        .thenExtra()
                        .putString("mail_number", mDeliveryOrder.getMailNo())
                        .putString("order_id", mDeliveryOrder.getOrderId())
                        .putInt("orderPosition", mPosition)
                        .ifIntentNonNullSendTo(new IntentReceiver() {
                            @Override
                            public void onReceived(@NonNull Intent intent) {
                                mContext.startActivityForResult(intent, 1002);
                            }
                        });
            }
        });

        //包裹信息 - 长点->完成包裹
        mOrderCell.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false lets the system treat the press as unhandled; setItemEnabled
                // also switches long-clicking off for orders that are not unfinished.
                if (isCanLongClick) {
                    finishOrder();
                    return true;
                } else {
                    return false;
                }
            }
        });

        //补充手机号
        mAddPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mailNumber = mDeliveryOrder.getMailNo();
            }
        });

        //立即通知收件人
        mSendMessageAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage();
            }
        });

        //打电话给收件人
        mMakePhoneCallAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makePhoneCall();
            }
        });


        //收件人电话为空时，补充收件人电话
        mAddPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (entranceType == TYPE_FROM_ORDER) {
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "addPhone");
                }

                // The dialog reports the edited order here; a progress dialog stays up until
                // onUpdatePhoneSuccess or onUpdatePhoneFailed dismisses it.
                AddPhoneDialog.OnOrderUpdatedListener update = new AddPhoneDialog.OnOrderUpdatedListener() {
                    @Override
                    public void onUpdated(DeliveryOrder order) {
                        showProgressDialog("上传中...");
                        mPresenter.updatePhone(order);
                    }
                };
                // Stored in a field because only onUpdatePhoneSuccess closes it, and only after
                // the server accepts the number.
                mAddPhoneDialog =   new AddPhoneDialog(v.getContext())
                        .setOrder(mDeliveryOrder)
                        .setOnOrderUpdatedListener(update)
                        .show();

            }
        });
    }

    /**
     * Asks the server to resend the failed SMS identified by getFailedSmsId. The order is captured
     * in a final local so the callback updates the order that was actually sent; the views are
     * refreshed only when the holder still shows that same instance (an identity check), because a
     * recycled holder may meanwhile show another order.
     */
    private void reSendMessage() {
        final DeliveryOrder order = mDeliveryOrder;
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                "milavan_yima_sms_sendrepeat_response",
                getResendParams(), new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject response) {
                        order.setLastSmsStatus(DeliveryOrder.SMS_STATUS_SEND_SUCCESS);
                        if (order == mDeliveryOrder) {
                            onSmsSendSuccess();
                        }
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg errorMsg) {
                        order.setLastSmsStatus(DeliveryOrder.SMS_STATUS_SEND_FAIL);
                        if (order == mDeliveryOrder) {
                            onSmsSendFail();
                        }
                    }
                });
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
        // Volley delivers responses on the main thread, so the callbacks cannot overwrite this
        // SENDING status before this click handler returns.
        mDeliveryOrder.setLastSmsStatus(DeliveryOrder.SMS_STATUS_SENDING);
        onSmsSending();
    }

    /**
     * Changes only the text and colour and hides resend; the visibility of the status text stays
     * as it was.
     */
    private void onSmsSending() {
        sms_send_status.setText(R.string.cn_sms_sending);
        sms_send_status.setTextColor(getContext().getResources().getColor(R.color.cn_text_gray));

        resend_tv.setVisibility(View.GONE);
    }

    private void onSmsSendSuccess() {
        sms_send_status.setText(R.string.cn_sms_send_success);
        sms_send_status.setTextColor(getContext().getResources().getColor(R.color.text_content));
        sms_send_status.setVisibility(View.VISIBLE);

        resend_tv.setVisibility(View.GONE);
    }

    /**
     * Failure is the only SMS state that shows the resend button.
     */
    private void onSmsSendFail() {
        sms_send_status.setText(R.string.cn_sms_send_fail);
        sms_send_status.setTextColor(getContext().getResources().getColor(R.color.cn_send_fail));
        sms_send_status.setVisibility(View.VISIBLE);

        resend_tv.setVisibility(View.VISIBLE);
    }

    /**
     * The TreeMap keeps keys sorted ("method" before "repeat_id"); the repeat id is the failed SMS
     * id written as a decimal string.
     */
    private TreeMap<String, String> getResendParams() {
        TreeMap<String, String> finalParams = new TreeMap<String, String>();
        finalParams.put("method", "milavan.yima.sms.sendrepeat");
        finalParams.put("repeat_id", Long.toString(mDeliveryOrder.getFailedSmsId()));
        return finalParams;
    }


    private boolean isVisibleOf(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    public void hideCategory() {
        // Does nothing when the category is already hidden or when category display is switched
        // off for this holder.
        if (isVisibleOf(mCategoryLayout) && isNeedShowCategory) {
            mCategoryLayout.setVisibility(View.GONE);
        }
    }

    public void showCategory(String category) {
        if (isNeedShowCategory) {
            mCategoryLayout.setVisibility(View.VISIBLE);
            mCategory.setText(category);
        }
    }

    /**
     * setData
     *
     * @param deliveryOrder  deliveryOrder
     * @param position       adapter中的位置
     */
    public void setData(@NonNull DeliveryOrder deliveryOrder, int position) {
        // Passes 0 as detailFragment, so the service-detail strip is shown whenever the order has
        // one.
        setData(deliveryOrder, position, 0);
    }

    /**
     * setData
     *
     * @param deliveryOrder  deliveryOrder
     * @param position       adapter中的位置
     * @param detailFragment 为3时不展示服务标签
     */
    public void setData(@NonNull DeliveryOrder deliveryOrder, int position, int detailFragment) {
        mPosition = position;
        mDeliveryOrder = deliveryOrder;

        setNotification(deliveryOrder.getNotificationCount());
        boolean receiverNameIsEmpty = StringUtil.isEmpty(deliveryOrder.getReceiverName());
        boolean receiverAddressIsEmpty = StringUtil.isEmpty(deliveryOrder.getReceiverAddress());
        if (!receiverNameIsEmpty) {
            mReceiverName.setVisibility(View.VISIBLE);
            mReceiverName.setText(deliveryOrder.getReceiverName());
        } else {
            mReceiverName.setText(getResources().getString(R.string.cn_empty_receiver_name));
        }

        if (!receiverAddressIsEmpty) {
            mReceiverAddress.setText(deliveryOrder.getReceiverAddress());
        } else {
            mReceiverAddress.setText(getResources().getString(R.string.cn_empty_receiver_address));
        }

        // When both name and address are missing, the address line shows a single combined message
        // and the name line is hidden.
        if (receiverNameIsEmpty && receiverAddressIsEmpty) {
            mReceiverAddress.setText(R.string.cn_empty_receiver_info);
            mReceiverName.setVisibility(View.GONE);
        }

        // Distance is in metres: 850 shows "850m"; 1500 becomes 1.5 and shows "1.5km"; 2000 shows
        // "2km" because "#.#" drops a zero fraction; more than 9,999,000 shows ">9999km"; 0 or
        // less shows nothing.
        if (deliveryOrder.getDistance() > 0) {
            if (deliveryOrder.getDistance() < 1000) {
                mDistance.setText(deliveryOrder.getDistance() + "m");
            } else {
                // The cast to double comes before the division; integer division would turn 1500
                // into 1 and lose the fraction.
                double distance = (double) deliveryOrder.getDistance() / 1000;
                if (distance <= 9999) {
                    DecimalFormat decimalFormat = new DecimalFormat("#.#");
                    mDistance.setText(decimalFormat.format(distance) + "km");
                } else {
                    mDistance.setText(">9999km");
                }
            }
        } else {
            mDistance.setText("");
        }

        // An order with no phone number is forced to unchecked, so it cannot remain in a
        // selection.
        if (!deliveryOrder.hasPhoneNumber()) {
            deliveryOrder.setChecked(false);
        }

        if (deliveryOrder.isChecked()) {
            mCheckState.setImageResource(R.drawable.cn_icon_checked);
        } else {
            mCheckState.setImageResource(R.drawable.cn_icon_unchecked);
        }

        // 服务标签或用户标签
        if (null != deliveryOrder.getServiceDetail() && detailFragment != 3) {
            label_ll.setVisibility(View.GONE);
            service_ll.setVisibility(View.VISIBLE);
            service_ll.setData(deliveryOrder.getServiceDetail(), deliveryOrder.getStatus());
        } else if (!TextUtils.isEmpty(deliveryOrder.getUserWord())) {
            service_ll.setVisibility(View.GONE);

            //当用户填写了自定义标签时
            mLabel.setText(deliveryOrder.getUserWord());
            mLabel.setVisibility(View.VISIBLE);
            label_ll.setVisibility(View.VISIBLE);
        } else if (null != deliveryOrder.receiverLabelList && deliveryOrder.receiverLabelList.labels != null && deliveryOrder.receiverLabelList.labels.size() > 0) {
            service_ll.setVisibility(View.GONE);

            mLabel.setVisibility(View.VISIBLE);
            label_ll.setVisibility(View.VISIBLE);
            // Only the first receiver label is shown and tracked.
            String label = deliveryOrder.receiverLabelList.labels.get(0);
            mLabel.setText(label);

            //投诉标签的埋点
            if (null != posSet) {
                // Saving today's date makes holders built later today find ORDER_TAG current and
                // skip complaint tracking, while this holder keeps tracking through posSet.
                PreferencesUtils.putString("ORDER_TAG", nowTime);
                setTagTrack(deliveryOrder, label);
            }
        } else {
            service_ll.setVisibility(View.GONE);

            mLabel.setVisibility(View.GONE);
            label_ll.setVisibility(View.GONE);
        }

        if (deliveryOrder.getStatus() == DeliveryOrder.STATUS_UN_FINISH) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.cn_to_delivery_order_message);
            // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the
            // icon would have zero size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mLabel.setTextColor(getContext().getResources().getColor(R.color.delivery_user_message));
            mLabel.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.cn_to_delivery_order_message_grey);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mLabel.setTextColor(getContext().getResources().getColor(R.color.delivery_text_grey));
            mLabel.setCompoundDrawables(drawable, null, null, null);
        }

        if (deliveryOrder.getStatus() == DeliveryOrder.STATUS_UN_FINISH) {
            setItemEnabled(Boolean.TRUE);
        } else {
            setItemEnabled(Boolean.FALSE);
        }
        boolean isReceiverPhoneExist = !StringUtil.isEmpty(mDeliveryOrder.getReceiverPhone());
        toggleActions(isReceiverPhoneExist);
        String pickTagType = null;
        String timeoutTagType = null;
        OrderLabel orderLabel = null;
        if (deliveryOrder.getOrderLabel() != null) {
            try {
                // A JSON parse failure is caught and logged, leaving pickTagType null, so that
                // order gets no pick-tag statistics.
                orderLabel = JSON.parseObject(deliveryOrder.getOrderLabel(), com.milavan.sdk.module.OrderLabel.class);
                pickTagType = orderLabel.getType();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
        if (!TextUtils.isEmpty(deliveryOrder.getExpireLabel())) {
            timeoutTagType = deliveryOrder.getExpireLabel();
        }

        //标签图片的展示
        if (deliveryOrder.getStatus() == DeliveryOrder.STATUS_UN_FINISH) {
            if (deliveryOrder.isOrangeLabel()) {
                tag_image_view.setVisibility(View.VISIBLE);
                tag_image_view.setImageResource(R.drawable.cn_chengnuoda);
            } else {
                tag_image_view.setVisibility(View.GONE);
            }
        } else {
            if (orderLabel != null && orderLabel.getStationServiceCode() == 112) {
                tag_image_view.setVisibility(View.VISIBLE);
                tag_image_view.setImageResource(R.drawable.cn_chest);
            } else if (orderLabel != null && orderLabel.getStationServiceCode() == 104) {
                tag_image_view.setVisibility(View.VISIBLE);
                tag_image_view.setImageResource(R.drawable.cn_relay);
            } else {
                tag_image_view.setVisibility(View.GONE);
            }
        }


        // Statistics cases, each sent once per order through tagSet: a pick tag on an order that
        // is not unfinished sends overtime plus cabinet or post; a timeout label without a pick
        // tag sends overtime only, whatever the status; a pick tag without a timeout label can
        // only reach the third branch when the order is unfinished, and sends cabinet or post. An
        // unfinished order with both a pick tag and a timeout label sends nothing.
        if (!TextUtils.isEmpty(pickTagType) && deliveryOrder.getStatus() != DeliveryOrder.STATUS_UN_FINISH) {
            if (tagSet != null) {
                PreferencesUtils.putString("TIME_OUT_TAG", nowTime);
                // Membership uses DeliveryOrder's equals and hashCode. orderLabel is non-null here
                // because pickTagType can only be set after a successful parse.
                if (!tagSet.contains(deliveryOrder)) {
                    //做统计更新
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "PackageList_overtimetag");
                    if (orderLabel.getStationServiceCode() == 112) {
                        CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "PackageList_cabinettag");
                    } else {
                        CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "PackageList_posttag");
                    }
                    tagSet.add(deliveryOrder);
                }
            }
        } else if (!TextUtils.isEmpty(timeoutTagType) && TextUtils.isEmpty(pickTagType)) {
            if (tagSet != null) {
                PreferencesUtils.putString("TIME_OUT_TAG", nowTime);
                if (!tagSet.contains(deliveryOrder)) {
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "PackageList_overtimetag");
                    tagSet.add(deliveryOrder);
                }
            }
        } else if (TextUtils.isEmpty(timeoutTagType) && !TextUtils.isEmpty(pickTagType)) {
            if (tagSet != null) {
                PreferencesUtils.putString("TIME_OUT_TAG", nowTime);
                if (!tagSet.contains(deliveryOrder)) {
                    if (orderLabel.getStationServiceCode() == 112) {
                        CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "PackageList_cabinettag");
                    } else {
                        CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "PackageList_posttag");
                    }
                    tagSet.add(deliveryOrder);
                }
            }
        }

        // 0: 发送中, 1: 发送成功, 2: 未发送, 3: 发送失败
        int smsStatus = deliveryOrder.getLastSmsStatus();
        // Negative values count as not sent; a status that matches no branch leaves the SMS views
        // as they were.
        if (smsStatus == DeliveryOrder.SMS_STATUS_NOT_SEND || smsStatus < 0) {
            sms_send_status.setVisibility(View.GONE);
            resend_tv.setVisibility(View.GONE);
        } else if (smsStatus == DeliveryOrder.SMS_STATUS_SENDING) {
            onSmsSending();
        } else if (smsStatus == DeliveryOrder.SMS_STATUS_SEND_SUCCESS) {
            onSmsSendSuccess();
        } else if (smsStatus == DeliveryOrder.SMS_STATUS_SEND_FAIL) {
            onSmsSendFail();
        }
    }

    private void setLeftMargin(final View view, final int leftMargin) {
        final LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) view.getLayoutParams();
        lps.leftMargin = leftMargin;
    }

    /**
     * Sends the complaint-label hit at most once per order for this holder; the caller must check
     * that posSet is non-null. 24 * 60 * 60 * 1000L is 86,400,000 ms, one day.
     */
    private void setTagTrack(DeliveryOrder deliveryOrder, String tag) {
        if (!posSet.contains(deliveryOrder)) {
            Map<String, String> map = new HashMap<>();
            map.put("tag", tag);
            CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "showComplaintTag", map, 24 * 60 * 60 * 1000L);
            posSet.add(deliveryOrder);
        }
    }

    /**
     * Without a phone number only "add phone" is offered; with one, only the SMS and call actions
     * are offered.
     */
    private void toggleActions(boolean isReceiverPhoneExist) {
        if (!isReceiverPhoneExist) {
            // 隐藏发短信，打电话
            //展示“补充手机号”
            setVisible(mAddPhone);
            setInvisible(mSendMessageAction);
            setInvisible(mMakePhoneCallAction);
        } else {
            setInvisible(mAddPhone);
            setVisible(mSendMessageAction);
            setVisible(mMakePhoneCallAction);
        }
    }

    /**
     * Calls setVisibility only when the value actually changes.
     */
    private void setVisible(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides with GONE so the layout closes the gap; a view that is already INVISIBLE or GONE is
     * left as it is.
     */
    private void setInvisible(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Long-click always follows enabled, but the other styling applies only when category display
     * is on. Disabled rows get half-transparent SMS and call actions and no check box; setAlpha
     * needs API 11 (HONEYCOMB), so older devices skip it.
     */
    public void setItemEnabled(boolean enabled) {
        mOrderCell.setLongClickable(enabled);
        if (isNeedShowCategory) {
            mReceiverName.setEnabled(enabled);
            mReceiverAddress.setEnabled(enabled);
            itemView.setEnabled(enabled);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mSendMessageAction.setAlpha(enabled ? 1.0f : 0.5f);
                mMakePhoneCallAction.setAlpha(enabled ? 1.0f : 0.5f);
            }

            mCheckState.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    private void setNotification(int notificationCount) {
        // A count of zero or less clears the text instead of showing a count of 0.
        if (notificationCount <= 0) {
            mNotifyCount.setText("");
        } else {
            mNotifyCount.setText("已通知" + notificationCount + "次");
        }
    }


    /**
     * 检查订单是否可操作，可操作时按需切换勾选状态
     *
     * @param changeCheckBox 是否切换勾选状态并广播
     * @return 订单是否可操作
     */
    private boolean checkOrderStatus(boolean changeCheckBox) {
        // When SendMessageUtils.checkOrderFailed returns true the order cannot be used and nothing
        // toggles; otherwise the check flag is flipped, the icon updated and the change broadcast
        // before returning true.
        if (!SendMessageUtils.checkOrderFailed(getContext(), mDeliveryOrder)) {
            if (changeCheckBox) {
                mDeliveryOrder.setChecked(!mDeliveryOrder.isChecked());
                if (mDeliveryOrder.isChecked()) {
                    mCheckState.setImageResource(R.drawable.cn_icon_checked);
                } else {
                    mCheckState.setImageResource(R.drawable.cn_icon_unchecked);
                }
                notifyCheckStateChanged();
            }
            return true;
        }
        return false;
    }

    private void notifyCheckStateChanged() {
        // Receivers get the order's POI id under KEY_GROUP_ID, not the order id.
        Intent intent = new Intent("order_check_state_changed");
        intent.putExtra(KEY_GROUP_ID, mDeliveryOrder.getPoiId());
        getContext().sendBroadcast(intent);
    }

    private void notifyOrderFinished() {
        Intent intent = new Intent("order_finished");
        if (mDeliveryOrder != null) {
            intent.putExtra("order_id", mDeliveryOrder.getOrderId());
        }
        getContext().sendBroadcast(intent);
    }

    private void sendMessage() {
        if (entranceType == TYPE_FROM_ORDER) {
            CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "singleSMS");
        } else {
            CNStatisticHelper.customHit("Page_CNDDeliverSDK_Scan", "singleSMS");
        }
        // The statistics hit is sent even when the call stops here for lack of a phone number.
        if (mDeliveryOrder == null || StringUtil.isEmpty(mDeliveryOrder.getReceiverPhone())) {
            Toast.makeText(getContext(), R.string.cn_empty_receiver_phone, Toast.LENGTH_SHORT).show();
            return;
        }
        // Passes false so only the operability check runs and the check box stays as it is.
        if (checkOrderStatus(false)) {
            SendMessageUtils.sendMessage(mContext, mDeliveryOrder);
        }
    }

    /**
     * Confirming sends the status update. "order_finished" is broadcast only after the server
     * accepts it; a failure shows a toast.
     */
    public void finishOrder() {
        //长按“包裹信息”，让包裹确认已领取
        CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "manuallycompleted");
        // Only the positive button sends the request; nothing changes on the row until the server
        // replies.
        new CNDialog.Builder(getContext())
                .setTitle("是否完成订单?")
                .setPositiveButton("完成", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //请求"包裹已领取"接口
                        confirmToFinishOrder();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create(R.layout.cn_custom_dialog_blue).show();

    }

    /**
     * The order is captured before the request so the broadcast carries the id of the order that
     * was confirmed, even if the holder is rebound before the reply arrives.
     */
    private void confirmToFinishOrder() {
        final DeliveryOrder order = mDeliveryOrder;
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                "milavan_yima_dispatch_order_status_update_response",
                getTakeMonetParams(), new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject response) {
                        Intent intent = new Intent("order_finished");
                        if (order != null) {
                            intent.putExtra("order_id", order.getOrderId());
                        }
                        getContext().sendBroadcast(intent);
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg errorMsg) {
                        Toast.makeText(getContext(), "完成订单失败", Toast.LENGTH_SHORT).show();
                    }
                });
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    /**
     * Builds the status-update parameters, with status fixed at "1"; order_id is left out when no
     * order is bound.
     */
    private TreeMap<String, String> getTakeMonetParams() {
        TreeMap<String, String> finalParams = new TreeMap<String, String>();
        finalParams.put("method", "milavan.yima.dispatch.order.status.update");
        if (mDeliveryOrder != null)
            finalParams.put("order_id", mDeliveryOrder.getOrderId());
        finalParams.put("status", "1");
        return finalParams;
    }

    private void makePhoneCall() {
        if (entranceType == TYPE_FROM_ORDER) {
            CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "call");
        } else {
            CNStatisticHelper.customHit("Page_CNDDeliverSDK_Scan", "singleCall");
        }
        // As in sendMessage, the hit is logged before the phone number is checked.
        if (mDeliveryOrder == null || StringUtil.isEmpty(mDeliveryOrder.getReceiverPhone())) {
            Toast.makeText(getContext(), R.string.cn_empty_receiver_phone, Toast.LENGTH_SHORT).show();
            return;
        }
        // ACTION_VIEW with a tel: URI opens the dialer with the number filled in rather than
        // placing the call.
        final Intent phoneIntent = new Intent("android.intent.action.VIEW",
                Uri.parse("tel:" + mDeliveryOrder.getReceiverPhone()));
        startActivityWithoutRouter(phoneIntent);
    }

    @Override
    public void onUpdatePhoneSuccess(DeliveryOrder order) {
        // Copies the phone number and labels into the bound order instead of replacing it, so
        // references held elsewhere see the change; toggleActions(true) shows SMS and call without
        // a full setData.
        mDeliveryOrder.setReceiverPhone(order.getReceiverPhone());
        mDeliveryOrder.setReceiverLabelList(order.receiverLabelList);
        mDeliveryOrder.setCanSendMessage(true);
        toggleActions(true);
        dismissProgressDialog();
        if (mAddPhoneDialog != null) {
            mAddPhoneDialog.dismiss();
        }
    }

    @Override
    public void onUpdatePhoneFailed(String error) {
        // The add-phone dialog stays open, so the user can correct the number and try again.
        dismissProgressDialog();
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
    }

    public void hideCheckView() {
        // setItemEnabled can show the check box again when category display is on.
        mCheckState.setVisibility(View.GONE);
    }

    public void hideDividerView() {
        dividerView.setVisibility(View.GONE);
    }

    public void showDividerView() {
        dividerView.setVisibility(View.VISIBLE);
    }

    public void showTopDividerView() {
        topDividerView.setVisibility(View.VISIBLE);
    }

    public void hideTopDeviderView() {
        topDividerView.setVisibility(View.GONE);
    }


    public void setCanLongClick(boolean canLongClick) {
        // Read only by the long-press listener, so it also overrides rows that setItemEnabled left
        // long-clickable.
        isCanLongClick = canLongClick;
    }

    public void relayoutTags() {
        LinearLayout.LayoutParams mLabelParams;
        mLabelParams = (LinearLayout.LayoutParams) mLabel.getLayoutParams();
        // 15dp converted to pixels for the current density; the margin is written straight into
        // the label's existing layout params.
        mLabelParams.leftMargin = CPUtil.dip2px(getContext(), 15);

        service_ll.relayoutTags();
    }

}
