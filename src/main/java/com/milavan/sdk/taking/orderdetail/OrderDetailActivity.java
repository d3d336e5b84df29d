/*
 * Screen that loads one order's detail by the "order_id" intent value and fills a header with the
 * sender's avatar, name, phone button, cabinet address and open code. It then places one of three
 * fragments in a container, chosen by the order's status code: 4 shows the cancel fragment, 9
 * shows the reject fragment, and any other code shows the detail fragment. The mRequest field
 * keeps more than one load from being in flight at once, and both response callbacks clear it. A
 * successful load also updates the shared order cache. Back press goes to the home order list
 * unless the intent asked to return to the caller.
 */
package com.milavan.sdk.taking.orderdetail;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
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
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.helper.OrderCacheHelper;
import com.milavan.sdk.common.model.Custom;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.model.OrderDetail;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.widget.CircleImageView;
import com.milavan.sdk.taking.R;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 配送商-订单明细.
 */
public class OrderDetailActivity extends ToolbarActivity {
    private CircleImageView mAvatar;
    private TextView mName;
    private ImageView mCallPhoneButton;
    private TextView mCabinetAddress;
    private TextView mCabinetCode;
    private OrderCancelFragment mOrderCancelFragment;
    private OrderDetailFragment mOrderDetailFragment;
    private LinearLayout mHeadView;
    private OrderRejectFragment mOrderRejectFragment;
    private String TAG = OrderDetailActivity.class.getSimpleName();

    private static final String REQUEST_TAG = "order_detail_request";
    /**
     * Non-null while a load is pending; requestRemoteData does nothing while it is set, and both
     * callbacks reset it to null.
     */
    private JsonObjectRequest mRequest;

    private String mOrderId;
    private OrderDetail orderDetail;
    public static final String PARAMS_ORDER = "order";
    public static final String PARAMS_PUNISH = "params_punish";
    /**
     * When true, back press only finishes this screen and skips the jump to the home order list.
     */
    private boolean turnToOriginPage;

    @Override
    public void onCreate(Bundle savedinstanceState) {
        super.onCreate(savedinstanceState);
        getWindow().setBackgroundDrawable(null);

        mAvatar = (CircleImageView) findViewById(R.id.cn_order_detail_activity_header_avatar);
        mName = (TextView) findViewById(R.id.cn_order_detail_activity_header_name);
        mCallPhoneButton = (ImageView) findViewById(R.id.cn_order_detail_activity_header_phone);
        mCabinetAddress = (TextView) findViewById(R.id.cn_order_detail_activity_header_cabinet_address);
        mCabinetCode = (TextView) findViewById(R.id.cn_order_detail_activity_cabinet_code);
        mHeadView = (LinearLayout) this.findViewById(R.id.cn_order_detail_activity_header);

        // The load starts straight away; the header is only made visible once a response succeeds.
        mOrderId = this.getIntentStringValueFromParam(this.getIntent(), "order_id");
        turnToOriginPage = getIntent().getBooleanExtra("extra_turn_to_origin_page", false);
        requestRemoteData(mOrderId);
    }

    /**
     * Shares one bundle holding the order across all three fragments; only the detail fragment
     * also gets the punish list. If the reject or detail fragment is already added, it is
     * refreshed with updateData. An added cancel fragment is left unchanged. A null order shows no
     * fragment.
     */
    private void showOrderFragment(Order orderInfo, @Nullable OrderDetail.PunishListWrapper punishListWrapper) {
        updateHeaderInfo(orderInfo);
        Bundle bundle = new Bundle();
        bundle.putParcelable(PARAMS_ORDER, orderInfo);
        if (orderInfo != null) {
            if (orderInfo.statusCode == 4) {
                if (mOrderCancelFragment == null) {
                    mOrderCancelFragment = new OrderCancelFragment();
                }
                // Arguments are set only before the fragment is added, because an active
                // fragment's arguments can't be replaced.
                if (!mOrderCancelFragment.isAdded()) {
                    mOrderCancelFragment.setArguments(bundle);
                    showFragment(mOrderCancelFragment);
                }
            } else if (orderInfo.statusCode == 9) {
                if (mOrderRejectFragment == null) {
                    mOrderRejectFragment = new OrderRejectFragment();
                }
                if (!mOrderRejectFragment.isAdded()) {
                    mOrderRejectFragment.setArguments(bundle);
                    showFragment(mOrderRejectFragment);
                } else {
                    mOrderRejectFragment.updateData(orderInfo);
                }
            } else {
                if (punishListWrapper != null) {
                    // The wrapper is stored in the bundle as a fastjson string under
                    // PARAMS_PUNISH.
                    bundle.putString(PARAMS_PUNISH, JSON.toJSONString(punishListWrapper));
                }
                if (mOrderDetailFragment == null) {
                    mOrderDetailFragment = new OrderDetailFragment();
                }
                if (!mOrderDetailFragment.isAdded()) {
                    mOrderDetailFragment.setArguments(bundle);
                    showFragment(mOrderDetailFragment);
                } else {
                    mOrderDetailFragment.updateData(orderInfo, punishListWrapper);
                }
            }
        }
    }

    private void showFragment(Fragment mCurrentFragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes whatever fragment was in the container, so a status change swaps the
        // fragment shown; commit runs later, not at once.
        ft.replace(R.id.cn_order_detail_fragment_container, mCurrentFragment).commit();
    }


    /**
     * Does nothing unless both the order and its sender are present; otherwise the header keeps
     * its previous content.
     */
    private void updateHeaderInfo(Order orderInfo) {
        if (orderInfo != null && orderInfo.getSender() != null) {
            final Custom sender = orderInfo.getSender();
            mAvatar.setImageUrl(sender.getAvatarUrl(), ImageCacheManager.getInstance().getImageLoader());
            mName.setText(sender.getName());
            sender.getPhone();
            // The icon only reflects whether the phone can be called; the click listener is set in
            // either case, and callPhone checks again.
            if (sender == null || !sender.isAliTinyPhoneValid()) {
                mCallPhoneButton.setBackgroundResource(R.drawable.cn_icon_phone_disabled);
            } else {
                mCallPhoneButton.setBackgroundResource(R.drawable.cn_icon_call_phone_selector);
            }
            // The listener captures this update's sender; the next update replaces it.
            mCallPhoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(sender);
                }
            });
            // The address and code rows are hidden when empty, so no blank lines appear.
            if (!TextUtils.isEmpty(sender.getBoxAddress())) {
                mCabinetAddress.setText(sender.getBoxAddress());
                mCabinetAddress.setVisibility(View.VISIBLE);
            } else {
                mCabinetAddress.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(orderInfo.getBoxOpenCode())) {
                mCabinetCode.setText(getResources().getString(R.string.cn_cabinet_code, orderInfo.getBoxOpenCode()));
                mCabinetCode.setVisibility(View.VISIBLE);
            } else {
                mCabinetCode.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An invalid phone shows a dialog that can't be cancelled, with only a close button. A valid
     * sender with a non-empty number opens a tel: URI with ACTION_VIEW, which shows the dialer
     * rather than placing the call. A valid sender with an empty number does nothing.
     */
    private void callPhone(Custom sender) {
        if (sender == null || !sender.isAliTinyPhoneValid()) {
            dialogBuilder(R.drawable.cn_error_icon, "不能拨打消费者电话了", "订单已结束，如需联系消费者，可联系客服帮忙")
                    .setCancelable(false)
                    .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).create().show();
        } else {
            if (!TextUtils.isEmpty(sender.getAliPhoneNo())) {
                Intent phoneIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + sender.getAliPhoneNo()));
                startActivity(phoneIntent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_order_detail_layout;
    }

    @Override
    public String getPageName() {
        return "Page_CNDTakingSDK_OrderDetail";
    }

    /**
     * Shows a progress dialog, then queues a request with the order id and the method name from
     * getRequestParams. On success it shows the header, parses the response into OrderDetail with
     * fastjson, shows the matching fragment and updates the home list cache. On failure it makes
     * the header invisible and toasts the server message.
     */
    private void requestRemoteData(String orderId) {
        if (mRequest == null) {
            showProgressDialog("加载中...");
            mRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest(getResponseUrl(),
                    getRequestParams(orderId),
                    new CPJsonObjectRequest.RequestHandler() {
                        @Override
                        public void onResponseSuccess(JSONObject response) {
                            mHeadView.setVisibility(View.VISIBLE);
                            // Cleared before parsing, so a later call can load again even if
                            // parsing throws.
                            mRequest = null;
                            dismissProgressDialog();
                            // A parse exception is only printed; the header stays visible and no
                            // fragment is shown.
                            try {
                                orderDetail = JSON.parseObject(response.toString(), OrderDetail.class);
                                if (orderDetail != null) {
                                    showOrderFragment(orderDetail.getOrderInfo(), orderDetail.punishListWrapper);
                                    // 更新首页列表数据
                                    OrderCacheHelper.instance().updateOrderStatus(orderDetail.getOrderInfo());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onResponseFailed(SimpleMsg errorMsg) {
                            mHeadView.setVisibility(View.INVISIBLE);
                            mRequest = null;
                            dismissProgressDialog();
                            Toast.makeText(OrderDetailActivity.this, errorMsg.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    });
            // The tag groups this request in the queue so it can be cancelled by tag. Turning off
            // caching makes each visit fetch fresh data.
            mRequest.setTag(REQUEST_TAG);
            mRequest.setShouldCache(false);
            CourierSDK.instance().requestQueue().add(mRequest);
        }
    }


    protected TreeMap<String, String> getRequestParams(String orderId) {
        // TreeMap keeps the parameters sorted by key, so "method" comes before "order_id".
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("method", "milavan.guoguo.graborder.queryorderdetailinfo");
        params.put("order_id", orderId);
        return params;
    }

    private String getResponseUrl() {
        return "milavan_guoguo_graborder_queryorderdetailinfo_response";
    }

    /**
     * Unlike updateHeaderInfo, this always shows the code row, even for an empty code.
     */
    public void updateCabinetCode(String code) {
        mCabinetCode.setText(getResources().getString(R.string.cn_cabinet_code, code));
        mCabinetCode.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen first; unless turnToOriginPage is set, it then opens the home
        // page on its "orderlist" tab.
        super.onBackPressed();
        if (!turnToOriginPage) {
            Phoenix.navigation(this, "taking_home")
                    .appendQueryParameter("tab", "orderlist")
                    .start();
        }
    }
}
