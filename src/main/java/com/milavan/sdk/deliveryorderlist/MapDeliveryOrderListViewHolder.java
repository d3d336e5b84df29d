/*
 * Binds one DeliveryOrder to a list row opened from the order list, the map or a scan, and turns
 * the row's taps into actions. setData stores the order and adapter position, and every click
 * handler reads them, so setData must run before any listener can fire. Actions go three ways:
 * requests added to the SDK's Volley queue (SMS resend, finishing an order), calls to the SDK's
 * order contact contract (message or phone call), and broadcasts that let the hosting screens
 * refresh. Adding a phone number goes through AddPhoneDialog and then the presenter, which reports
 * back through onUpdatePhoneSuccess or onUpdatePhoneFailed. The bound order is changed in place
 * (checked flag, SMS status, phone), so whoever holds the same instance sees those changes.
 */
package com.milavan.sdk.deliveryorderlist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.milavan.sdk.common.util.DisplayUtils;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.component.ui.CNDialog;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverydatasource.DeliveryOrderContract;
import com.milavan.sdk.deliverydatasource.DeliveryOrderPresenter;
import com.milavan.sdk.deliverymap.domain.MapMarkerIndexPair;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.module.OrderLabel;
import com.milavan.sdk.taking.widget.AddPhoneDialog;
import com.milavan.sdk.util.SendMessageUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class MapDeliveryOrderListViewHolder extends BaseViewHolder implements DeliveryOrderContract.View {

    /**
     * Entry-point codes kept in entranceType; only TYPE_FROM_ORDER is compared, so any other
     * value, including the default 0, is counted under the scan statistics pages.
     */
    public static final int TYPE_FROM_SCAN = 2;
    public static final int TYPE_FROM_ORDER = 1; // 包裹列表或地图模式进入
    private static final String TAG = MapDeliveryOrderListViewHolder.class.getSimpleName();
    /**
     * Held as an Activity because the detail screen is started with startActivityForResult and
     * broadcasts are sent through it.
     */
    private Activity mContext;
    /**
     * Supplies the group position that onUpdatePhoneSuccess puts in its broadcast.
     */
    private MapMarkerIndexPair mMapMarkerIndexPair;

    private ImageView expireTimeImageview;
    private TextView waitLabel;
    private ImageView promiseIcon;
    private TextView cabinetTagTv;

    private TextView mReceiverName;
    private TextView mReceiverAddress;
    private TextView mDistance;
    private TextView mLabel;
    private TextView mCategory;

    private TextView timeOutTagTv;
    private View mCategoryLayout;
    private TextView mNotifyCount;
    private ImageView mCheckState;
    private LinearLayout checkStateLl;
    private View mSendMessageAction;
    private View mMakePhoneCallAction;

    private ImageView userMessageImageView;
    private LinearLayout userMessageLinearLayout;
    private TextView userMessageTextView;
    private RelativeLayout actionLayout;
    private LinearLayout itemView;

    private DeliveryOrder mDeliveryOrder;
    /**
     * Kept so that a successful phone update can close the dialog that started it.
     */
    private Dialog mAddPhoneDialog;

    private TextView sms_send_status;
    private TextView resend_tv;
    private TextView order_number;

    private View mAddPhone;
    private View mOrderCell;

    /**
     * Checked by the long-press listener before it offers to finish the order.
     */
    private boolean isCanLongClick = true;
    /**
     * When false, showCategory and hideCategory do nothing, and setItemEnabled leaves the name,
     * address, action alpha and check icon as they are.
     */
    private boolean isNeedShowCategory = true;
    /**
     * Adapter position from setData, passed to the detail screen as orderPosition.
     */
    private int mPosition;
    private int entranceType;
    private DeliveryOrderContract.Presenter mPresenter;

    public void setNeedShowCategory(boolean needShowCategory) {
        isNeedShowCategory = needShowCategory;
    }

    /**
     * The context is cast to Activity, so it must be one or construction throws
     * ClassCastException. Views are looked up before the presenter is made. The presenter object
     * is not kept here; mPresenter is set only through setPresenter, and the add-phone flow
     * depends on it.
     */
    public MapDeliveryOrderListViewHolder(Context context, ViewGroup parent, int resId, MapMarkerIndexPair pair) {
        super(context, parent, resId);
        mContext = (Activity) context;
        mMapMarkerIndexPair = pair;
        setupViews();
        new DeliveryOrderPresenter(this);
    }

    @Override
    public void setPresenter(DeliveryOrderContract.Presenter presenter) {
        mPresenter = presenter;
    }

    public int getEntranceType() {
        return entranceType;
    }

    public void setEntranceType(int entranceType) {
        this.entranceType = entranceType;
    }

    /**
     * Finds every child view once and wires the row's listeners; each handler reads the order
     * bound by the latest setData call.
     */
    private void setupViews() {
        expireTimeImageview = (ImageView) findViewById(R.id.expire_time_imageview);
        waitLabel = (TextView) findViewById(R.id.wait_label);
        promiseIcon = (ImageView) findViewById(R.id.promise_icon);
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

        timeOutTagTv = (TextView) findViewById(R.id.time_out_tag_tv);
        cabinetTagTv = (TextView) findViewById(R.id.cabinet_tag_tv);
        sms_send_status = (TextView) findViewById(R.id.sms_send_status);
        resend_tv = (TextView) findViewById(R.id.resend_tv);
        resend_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reSendMessage();
            }
        });
        order_number = (TextView) findViewById(R.id.order_number);

        actionLayout = (RelativeLayout) findViewById(R.id.action_relativelayout);
        userMessageImageView = (ImageView) findViewById(R.id.user_message_imageview);
        userMessageTextView = (TextView) findViewById(R.id.user_message_textview);
        userMessageLinearLayout = (LinearLayout) findViewById(R.id.user_message_linearlayout);

        // Tapping the check area toggles selection through checkOrderStatus, which can refuse the
        // toggle for an order that fails its check.
        checkStateLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkOrderStatus(true);
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "singleSelect");
            }
        });


        // Opens the order detail screen, passing the mail number and position both as query
        // parameters and as extras. The activity is started with request code 1002 only when the
        // navigation builds a non-null intent. The close-fragment broadcast is sent whether or not
        // navigation happened.
        mOrderCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "PackageList_details_click");
                Phoenix.navigation(getContext(), "delivery_order_detail")
                        .appendQueryParameter("mail_number", mDeliveryOrder.getMailNo())
                        .appendQueryParameter("orderPosition", String.valueOf(mPosition))
                        .thenExtra()
                        .putString("mail_number", mDeliveryOrder.getMailNo())
                        .putInt("orderPosition", mPosition)
                        .ifIntentNonNullSendTo(new IntentReceiver() {
                            @Override
                            public void onReceived(@NonNull Intent intent) {
                                mContext.startActivityForResult(intent, 1002);
                            }
                        });
                Intent intent = new Intent("intent.action.close.fragment");
                mContext.sendBroadcast(intent);
            }
        });

        // Returning true consumes the long press, so no ordinary click fires after it;
        // setItemEnabled also makes finished orders not long-clickable.
        mOrderCell.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isCanLongClick) {
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_List", "singledeliver");
                    finishOrder();
                    return true;
                }

                return false;
            }
        });

        mAddPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeliveryOrder.getMailNo();
            }
        });

        mSendMessageAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        mMakePhoneCallAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makePhoneCall();
            }
        });

        // Statistics are sent only for rows opened from the order list. The dialog's callback
        // shows a progress dialog before asking the presenter to upload the phone, and both result
        // callbacks dismiss that progress dialog again.
        mAddPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (entranceType == TYPE_FROM_ORDER) {
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "addPhone");
                }
                AddPhoneDialog.OnOrderUpdatedListener listener = new AddPhoneDialog.OnOrderUpdatedListener() {
                    @Override
                    public void onUpdated(DeliveryOrder deliveryOrder) {
                        showProgressDialog("上传中...");
                        mPresenter.updatePhone(deliveryOrder);
                    }
                };
                mAddPhoneDialog = new AddPhoneDialog(view.getContext())
                        .setOrder(mDeliveryOrder)
                        .setOnOrderUpdatedListener(listener).show();


            }
        });
    }


    // 重新发送短信
    private void reSendMessage() {
        // The status is set to SENDING after the request is queued; the response callbacks then
        // overwrite it with SUCCESS or FAIL and redraw the status line, and a later setData reads
        // the stored value.
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_sms_sendrepeat_response", getResendParams(), new CPJsonObjectRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject response) {
                onSmsSendSuccess();
                mDeliveryOrder.setLastSmsStatus(DeliveryOrder.SMS_STATUS_SEND_SUCCESS);
            }

            @Override
            public void onResponseFailed(SimpleMsg errorMsg) {
                onSmsSendFail();
                mDeliveryOrder.setLastSmsStatus(DeliveryOrder.SMS_STATUS_SEND_FAIL);
            }
        });

        // Turns off Volley's response cache so each resend reaches the server instead of being
        // answered from a stored response.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
        mDeliveryOrder.setLastSmsStatus(DeliveryOrder.SMS_STATUS_SENDING);
    }

    /**
     * Shows the in-progress text in gray and hides the resend link, since a send is already
     * running.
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
     * Failure is the only state that shows the resend link, so the courier can retry through
     * reSendMessage.
     */
    private void onSmsSendFail() {
        sms_send_status.setText(R.string.cn_sms_send_fail);
        sms_send_status.setTextColor(getContext().getResources().getColor(R.color.cn_send_fail));
        sms_send_status.setVisibility(View.VISIBLE);
        resend_tv.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the resend request parameters: the API method name plus the failed SMS id as a
     * decimal string, for example id 42 becomes "42".
     */
    private TreeMap<String, String> getResendParams() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.yima.sms.sendrepeat");
        params.put("repeat_id", Long.toString(mDeliveryOrder.getFailedSmsId()));
        return params;
    }


    private boolean isVisibleOf(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides the category header only when it is showing and category display is on.
     */
    public void hideCategory() {
        if (isVisibleOf(mCategoryLayout) && isNeedShowCategory) {
            mCategoryLayout.setVisibility(View.GONE);
        }
    }

    public void showCategory(String categoryName) {
        if (isNeedShowCategory) {
            mCategoryLayout.setVisibility(View.VISIBLE);
            mCategory.setText(categoryName);
        }
    }


    /**
     * Rebinds the row to an order, replacing everything left from the previous order because rows
     * are recycled. Name and address each fall back to their own placeholder text; when both are
     * empty, one combined placeholder goes in the address line and the name is hidden.
     */
    public void setData(DeliveryOrder deliveryOrder, int position) {
        mPosition = position;
        mDeliveryOrder = deliveryOrder;

        final boolean emptyReceiverName = StringUtil.isEmpty(deliveryOrder.getReceiverName());
        final boolean emptyReceiverAddress = StringUtil.isEmpty(deliveryOrder.getReceiverAddress());

        if (!emptyReceiverName) {
            mReceiverName.setVisibility(View.VISIBLE);
            // With a name shown, the label sits 9dp from it; the both-empty branch below sets that
            // margin back to 0.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLabel.getLayoutParams();
            params.leftMargin = DisplayUtils.dp2px(getContext(), 9.0f);
            mReceiverName.setText(deliveryOrder.getReceiverName());
        } else {
            mReceiverName.setText(getResources().getString(R.string.cn_empty_receiver_name));
        }

        if (!emptyReceiverAddress) {
            mReceiverAddress.setText(deliveryOrder.getReceiverAddress());
        } else {
            mReceiverAddress.setText(getResources().getString(R.string.cn_empty_receiver_address));
        }

        if (emptyReceiverName && emptyReceiverAddress) {
            mReceiverAddress.setText(R.string.cn_empty_receiver_info);
            mReceiverName.setVisibility(View.GONE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLabel.getLayoutParams();
            params.leftMargin = 0;
        }

        // Distance is taken in metres. For example 850 shows "850m"; 1234 becomes 1.234 and "#.#"
        // formats it as "1.2km"; 1000 shows "1km" because "#.#" drops a zero fraction. Zero or
        // negative distances show nothing.
        if (deliveryOrder.getDistance() > 0) {
            if (deliveryOrder.getDistance() < 1000) {
                mDistance.setText(deliveryOrder.getDistance() + "m");
            } else {
                double distance = (double) deliveryOrder.getDistance() / 1000.0;
                DecimalFormat df1 = new DecimalFormat("#.#");
                mDistance.setText(df1.format(distance) + "km");
            }

        } else {
            mDistance.setText("");
        }

        // An order that cannot be sent an SMS is forced unchecked, so it cannot stay in a batch
        // selection.
        if (!deliveryOrder.canSendSMS()) {
            deliveryOrder.setChecked(false);
        }

        if (deliveryOrder.isChecked()) {
            mCheckState.setImageResource(R.drawable.cn_icon_checked);
        } else {
            mCheckState.setImageResource(R.drawable.cn_icon_unchecked);
        }

        // The user's own note comes first; without one, the first receiver label is shown; with
        // neither, the whole message strip is hidden.
        if (deliveryOrder.getUserWord() != null) {
            userMessageLinearLayout.setVisibility(View.VISIBLE);
            userMessageTextView.setText(deliveryOrder.getUserWord());
        } else {
            if (deliveryOrder.receiverLabelList != null && deliveryOrder.receiverLabelList.labels != null && deliveryOrder.receiverLabelList.labels.size() > 0) {
                userMessageLinearLayout.setVisibility(View.VISIBLE);
                String temp = deliveryOrder.receiverLabelList.labels.get(0);
                userMessageTextView.setText(temp);
            } else {
                userMessageLinearLayout.setVisibility(View.GONE);
            }
        }

        // An order without a phone gets the add-phone button in place of the message and call
        // buttons.
        toggleActions(!StringUtil.isEmpty(deliveryOrder.getReceiverPhone()));

        String orderEnterTime = null;

        String orderLabel = null;
        // The label JSON is parsed for its type, which is shown only on finished orders. A parse
        // error, or a null parse result that makes getType throw, is caught and logged; orderLabel
        // then stays null, and mLabel keeps the visibility from the previous bind.
        if (deliveryOrder.getOrderLabel() != null) {
            try {
                OrderLabel tempOrderLabel = JSON.parseObject(deliveryOrder.getOrderLabel(), OrderLabel.class);

                orderLabel = tempOrderLabel.getType();

                if (deliveryOrder.getStatus() == DeliveryOrder.STATUS_FINISH) {
                    mLabel.setVisibility(View.VISIBLE);
                    mLabel.setText(orderLabel);
                } else {
                    mLabel.setVisibility(View.GONE);
                }

            } catch (Exception exception) {
                Log.e(TAG, exception.getMessage());
            }

        } else {
            mLabel.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(deliveryOrder.getExpireLabel())) {
            orderEnterTime = deliveryOrder.getExpireLabel();
        }

        // Whatever the label, the expiry icon shows only when the order has an expire label and is
        // not finished; for example an expire label with no order label on an unfinished order
        // shows it, and a finished order never does.
        if (!TextUtils.isEmpty(orderEnterTime) && !TextUtils.isEmpty(orderLabel)) {

            //有临时入厂时间和标签
            if (deliveryOrder.getStatus() != DeliveryOrder.STATUS_FINISH) {
                //待取件
                expireTimeImageview.setVisibility(View.VISIBLE);
            } else {
                //已取件
                expireTimeImageview.setVisibility(View.GONE);
            }

        } else if (!TextUtils.isEmpty(orderEnterTime) && TextUtils.isEmpty(orderLabel)) {
            //有临时入厂时间，没标签
            if (deliveryOrder.getStatus() != DeliveryOrder.STATUS_FINISH) {
                //待取件
                expireTimeImageview.setVisibility(View.VISIBLE);
            } else {
                //已取件
                expireTimeImageview.setVisibility(View.GONE);
            }

        } else if (TextUtils.isEmpty(orderEnterTime) && !TextUtils.isEmpty(orderLabel)) {
            //没有临时入厂时间，有标签
            expireTimeImageview.setVisibility(View.GONE);
        } else {
            //什么都没有
            expireTimeImageview.setVisibility(View.GONE);
        }

        // Negative status values are handled like not sent, so both the status text and the resend
        // link are hidden.
        int smsStatus = deliveryOrder.getLastSmsStatus();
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

        // Finished orders are drawn disabled and never show the promise icon; unfinished ones show
        // it only for orange-label orders.
        if (deliveryOrder.getStatus() == DeliveryOrder.STATUS_FINISH) {
            //订单已完成

            setItemEnabled(false);
            promiseIcon.setVisibility(View.GONE);

        } else {
            setItemEnabled(true);

            if (deliveryOrder.isOrangeLabel()) {
                promiseIcon.setVisibility(View.VISIBLE);
            } else {
                promiseIcon.setVisibility(View.GONE);
            }

        }

        // Runs after setItemEnabled, so the check icon ends hidden whatever setItemEnabled set.
        hideCheckView();
        sms_send_status.setVisibility(View.GONE);
        resend_tv.setVisibility(View.GONE);
    }


    private void setLeftMargin(View view, int marginLeft) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.leftMargin = marginLeft;
    }

    /**
     * The add-phone button is the opposite of the message and call buttons: exactly one of the two
     * groups is visible.
     */
    private void toggleActions(boolean hasReceiverPhone) {
        if (!hasReceiverPhone) {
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
     * Changes visibility only when needed, so a view that is already visible is left alone.
     */
    private void setVisible(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden buttons give up their space in the layout.
     */
    private void setInvisible(View v) {
        if (v.getVisibility() == View.VISIBLE) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Disabling removes the long-press finish and hides the action bar, and turns the user-message
     * text and icon gray. Name and address state, action-button alpha and the check icon change
     * only when category display is on. setAlpha exists from API 11, hence the version check.
     */
    public void setItemEnabled(boolean isEnabled) {
        mOrderCell.setLongClickable(isEnabled);

        if (isNeedShowCategory) {
            mReceiverName.setEnabled(isEnabled);
            mReceiverAddress.setEnabled(isEnabled);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mSendMessageAction.setAlpha(isEnabled ? 1.0f : 0.5f);
                mMakePhoneCallAction.setAlpha(isEnabled ? 1.0f : 0.5f);
            }

            mCheckState.setVisibility(isEnabled ? View.VISIBLE : View.GONE);

        }

        actionLayout.setVisibility(!isEnabled ? View.GONE : View.VISIBLE);
        userMessageTextView.setTextColor(isEnabled ? getResources().getColor(R.color.delivery_user_message) : getResources().getColor(R.color.cn_delivery_order_list_item_primary_text_unable));
        userMessageImageView.setImageResource(isEnabled ? R.drawable.cn_icon_delivery_user_message_orange : R.drawable.cn_icon_delivery_user_message_gray);
    }

    /**
     * A count of zero or less clears the text; a positive count is shown in the notified-N-times
     * text, for example 3 gives "已通知3次".
     */
    private void setNotification(final int count) {
        if (count <= 0) {
            mNotifyCount.setText("");
        } else {
            mNotifyCount.setText("已通知" + count + "次");
        }
    }


    /**
     * The order passes when SendMessageUtils.checkOrderFailed returns false. It then returns true
     * and, if asked, flips the checked flag, redraws the icon and broadcasts the change. An order
     * that fails is left unchanged and false is returned.
     */
    private boolean checkOrderStatus(boolean isNeedNotifyCheckStateChanged) {

        if (!SendMessageUtils.checkOrderFailed(getContext(), mDeliveryOrder)) {
            if (isNeedNotifyCheckStateChanged) {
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

    /**
     * Listeners for this broadcast can recount the selected orders; no data goes with it.
     */
    private void notifyCheckStateChanged() {
        Intent intent = new Intent("order_check_state_changed");
        getContext().sendBroadcast(intent);
    }

    /**
     * The order_id extra is added only when an order is bound, so a receiver may get the broadcast
     * without it.
     */
    private void notifyOrderFinished() {
        Intent intent = new Intent("order_finished");
        if (mDeliveryOrder != null) {
            intent.putExtra("order_id", mDeliveryOrder.getOrderId());
        }

        getContext().sendBroadcast(intent);
    }

    /**
     * Records the tap under the list page and under either the package-list or the scan page. An
     * order without a phone stops with a toast. Otherwise a single-entry map of order id to phone
     * is handed to the contact contract with the "sendMessage" action; when no contract is
     * registered, nothing more happens.
     */
    private void sendMessage() {
        CNStatisticHelper.customHit("Page_CNDDeliverSDK_List", "singleSMS");
        if (entranceType == TYPE_FROM_ORDER) {
            CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "singleSMS");
        } else {
            CNStatisticHelper.customHit("Page_CNDDeliverSDK_Scan", "singleSMS");
        }
         if (mDeliveryOrder == null || StringUtil.isEmpty(mDeliveryOrder.getReceiverPhone())) {
             Toast.makeText(getContext(), R.string.cn_empty_receiver_phone, Toast.LENGTH_SHORT).show();
             return;
         }

         Map<String, String> orderMap = new HashMap<>();
         orderMap.put(mDeliveryOrder.getOrderId(), mDeliveryOrder.getReceiverPhone());
         if (CourierSDK.instance().getOrderContactContract() != null) {
             CourierSDK.instance().getOrderContactContract().sendMessgaeOrCallPhone("sendMessage", orderMap);
         }
    }

    /**
     * Asks for confirmation before the order is marked finished; touching outside does not close
     * the dialog, so one of the two buttons has to be pressed.
     */
    public void finishOrder() {
        CNDialog dialog = new CNDialog.Builder(getContext())
                .setNoTitlebar(true)
                .setMessage("是否完成订单?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        confirmToFinishOrder();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCanceledOnTouchOutside(false)
                .create();
        dialog.show();
    }

    /**
     * Sends the status update. On success only the order_finished broadcast reports it and this
     * row is not redrawn here; on failure a network-error toast is shown.
     */
    private void confirmToFinishOrder() {

        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_dispatch_order_status_update_response", getTakeMonetParams(), new CPJsonObjectRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject response) {
                notifyOrderFinished();
            }

            @Override
            public void onResponseFailed(SimpleMsg errorMsg) {
                Toast.makeText(mContext, "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });

        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    /**
     * Sends order_id only when an order is bound, together with the fixed status value "1".
     */
    private TreeMap<String, String> getTakeMonetParams() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.yima.dispatch.order.status.update");
        if (mDeliveryOrder != null) {
            params.put("order_id", mDeliveryOrder.getOrderId());
        }
        params.put("status", "1");
        return params;
    }

    /**
     * Same steps as sendMessage, with different statistics keys and the "callPhone" action passed
     * to the contact contract.
     */
    private void makePhoneCall() {
        CNStatisticHelper.customHit("Page_CNDDeliverSDK_List", "singlecall");
        if (entranceType == TYPE_FROM_ORDER) {
            CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "call");
        } else {
            CNStatisticHelper.customHit("Page_CNDDeliverSDK_Scan", "singleCall");
        }
         if (mDeliveryOrder == null || StringUtil.isEmpty(mDeliveryOrder.getReceiverPhone())) {
             Toast.makeText(getContext(), R.string.cn_empty_receiver_phone, Toast.LENGTH_SHORT).show();
             return;
         }
         Map<String, String> orderMap = new HashMap<>();
         orderMap.put(mDeliveryOrder.getOrderId(), mDeliveryOrder.getReceiverPhone());
         if (CourierSDK.instance().getOrderContactContract() != null) {
             CourierSDK.instance().getOrderContactContract().sendMessgaeOrCallPhone("callPhone", orderMap);
         }
    }


    /**
     * Copies the new phone and receiver labels into the bound order, marks it able to receive SMS
     * and swaps in the message and call buttons. It then closes the progress and add-phone dialogs
     * and broadcasts the group position, order id and new phone so that the count of orders
     * without a phone can be updated.
     */
    @Override
    public void onUpdatePhoneSuccess(DeliveryOrder deliveryOrder) {
        mDeliveryOrder.setReceiverPhone(deliveryOrder.getReceiverPhone());
        mDeliveryOrder.setReceiverLabelList(deliveryOrder.receiverLabelList);
        mDeliveryOrder.setCanSendMessage(true);
        toggleActions(true);

        dismissProgressDialog();

        if (mAddPhoneDialog != null) {
            mAddPhoneDialog.dismiss();
        }

        Intent intent = new Intent("intent.action.update.no.phone.order.count");
        intent.putExtra("group_position", mMapMarkerIndexPair.position);
        intent.putExtra("order_id", mDeliveryOrder.getOrderId());
        intent.putExtra("receiver_phone", deliveryOrder.getReceiverPhone());
        mContext.sendBroadcast(intent);


    }

    /**
     * Closes the progress dialog and shows the presenter's message; the add-phone dialog stays
     * open so the number can be entered again.
     */
    @Override
    public void onUpdatePhoneFailed(String message) {
        dismissProgressDialog();
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 隐藏勾选查看
     */
    public void hideCheckView() {
        // Uses GONE, so the row's layout closes up the space left by the check icon.
        mCheckState.setVisibility(View.GONE);
    }
}
