/*
 * Hosts the courier's two main screens, the grab-order list and the orders tabs, as two fragments
 * in one container, switching between them by showing one and hiding the other. onCreate wires the
 * tab radio buttons, adds both fragments with the orders tabs hidden, then picks the starting tab
 * from the intent's "tab" query parameter; onNewIntent repeats that choice for later intents. A
 * local broadcast on unread-count changes refreshes the message-center red point. At start it also
 * fetches an announcement, shows it in a dialog whose confirm button reports it back, and opens
 * the beginner guide while its preference flag is unset.
 */
package com.milavan.sdk.taking.home;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.component.ui.CNDialog;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.neworders.CompletedFragment;
import com.milavan.sdk.taking.neworders.OrdersTabsFragment;
import com.milavan.sdk.taking.neworders.UncompletedFragment;
import com.milavan.sdk.taking.takelist.TakingOrderFragment;
import com.milavan.sdk.user.MessageCenterMenu;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.User;

import java.util.TreeMap;

import me.drakeet.mailotto.Mail;
import me.drakeet.mailotto.Mailbox;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home Activity
 */
public class HomeActivity extends ToolbarActivity {
    /**
     * Request code checked in onActivityResult: any result for this code refreshes both order
     * lists, whatever the resultCode.
     */
    public static final int RESULT_TAKE_ORDER = 2;
    private RadioButton mPickOrderRadio;
    private RadioButton mOrdersRadio;
    /**
     * Created once in initPages; tab switches only toggle the visibility of these same instances,
     * so each fragment keeps its state across switches.
     */
    OrdersTabsFragment ordersTabsFragment;
    TakingOrderFragment takingOrderFragment;
    /**
     * True when CourierSDK reports running as the courier app; then the toolbar drops its back
     * icon and leaving needs a double back press.
     */
    private boolean isHomeMode = false;

    /**
     * Time in ms of the last back press that showed the exit toast; starting at 0 makes the first
     * press always show the toast.
     */
    private long priorBackTime = 0;

    private MessageCenterMenu messageCenterMenu;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity is reused, so the tab is chosen again from the new intent's data.
        parseIntentAndShowFragment(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the radios and fragments must exist before parseIntentAndShowFragment,
        // because selecting a tab checks a radio and shows or hides both fragments.
        initNavigate();
        initPages();
        initEvent();
        isHomeMode = CourierSDK.instance().isCourierAPP();
        if (isHomeMode) {
            getToolbar().setNavigationIcon(null);
        }
        parseIntentAndShowFragment(getIntent());
        getToolbar().findViewById(R.id.user_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计
                CNStatisticHelper.customHit("Page_CNDTakingSDK_GrabList","me");

                Phoenix.navigation(HomeActivity.this, "personal_center").start();
            }
        });

        messageCenterMenu = (MessageCenterMenu) getToolbar().findViewById(R.id.message_center);
        // Called once here and again on every unread-count broadcast.
        messageCenterMenu.showRedPoint();
        invokeDialog();
        checkHasShownGuide();
    }


    private void initEvent() {
        IntentFilter intentFilter = new IntentFilter();
        // The receiver only reacts to this action; it is unregistered in onDestroy.
        intentFilter.addAction("milavan.cpsdk.message.unread.count.change");
        registerLocalReceiver(mReceiver, intentFilter);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("milavan.cpsdk.message.unread.count.change")) {
                // The receiver is registered in initEvent before onCreate looks up
                // messageCenterMenu, so a broadcast can arrive while it is still null.
                if (messageCenterMenu != null) {
                    messageCenterMenu.showRedPoint();
                }
            }
        }
    };

    private void parseIntentAndShowFragment(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            String tabName = data.getQueryParameter("tab");
            // Case-insensitive match, e.g. ?tab=OrderList opens the orders tabs; any other value,
            // no tab parameter, or no data URI opens the grab-order list.
            if ("orderlist".equalsIgnoreCase(tabName)) {
                setOrdersTabSelected();
            } else {//抢单列表
                setPickOrderTabSelected();
            }
        } else {//抢单列表
            setPickOrderTabSelected();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RESULT_TAKE_ORDER) {
            refreshMyOrderList();
        }
    }

    /**
     * Init pages
     */
    private void initPages() {
        takingOrderFragment = new TakingOrderFragment();
        // The orders tabs fragment is built from the launching intent; takingOrderFragment takes
        // no arguments.
        ordersTabsFragment = OrdersTabsFragment.newInstance(getIntent());
        // Both fragments sit in the same container with the orders tabs hidden, so the grab list
        // is visible first; commitAllowingStateLoss lets the commit run even after state has been
        // saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.cn_fragment_container, takingOrderFragment)
                .add(R.id.cn_fragment_container, ordersTabsFragment)
                .hide(ordersTabsFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Init Navigate
     */
    private void initNavigate() {
        mPickOrderRadio = (RadioButton) findViewById(R.id.cn_pick_order_radio);
        mOrdersRadio = (RadioButton) findViewById(R.id.cn_order_list_radio);
        initClickListener();
    }

    private void initClickListener() {
        mPickOrderRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPickOrderTabSelected();
            }
        });

        mOrdersRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setOrdersTabSelected();
            }
        });
    }

    /**
     * 切换tab
     */
    public void setPickOrderTabSelected() {
        // Checking the radio here keeps the tab bar in sync when the switch comes from an intent
        // rather than a tap; the statistics page name follows the visible tab.
        mPickOrderRadio.setChecked(true);
        CNStatisticHelper.updatePageName(this, "Page_CNDTakingSDK_GrabList");
        getSupportFragmentManager().beginTransaction()
                .show(takingOrderFragment)
                .hide(ordersTabsFragment).commitAllowingStateLoss();
    }


    /**
     * 切换tab
     */
    public void setOrdersTabSelected() {
        mOrdersRadio.setChecked(true);
        CNStatisticHelper.updatePageName(this, "Page_CNDTakingSDK_OrderList");
        getSupportFragmentManager().beginTransaction()
                .hide(takingOrderFragment)
                .show(ordersTabsFragment).commitAllowingStateLoss();
    }

    /**
     * 切换到我的订单列表并刷新
     */
    public void setOrderListTabSelectedAndRefresh() {
        setOrdersTabSelected();
        refreshMyOrderList();
    }

    /**
     * 刷新列表
     */
    public void refreshMyOrderList() {
        // One mail per list fragment, each addressed by class, so the uncompleted and completed
        // lists both reload.
        Mailbox.getInstance().post(new RefreshMail(UncompletedFragment.class));
        Mailbox.getInstance().post(new RefreshMail(CompletedFragment.class));
    }

    private void checkHasShownGuide() {
        // Only reads the flag; the guide opens on each launch until something else stores true
        // under "has_shown_guide".
        boolean isShown = CourierSDK.instance().preferences().getBoolean("has_shown_guide", false);
        if (!isShown) {
            Phoenix.navigation(this, "taking_beginner_guide").start();
        }
    }

    /**
     * Mail
     */
    public static class RefreshMail extends Mail {

        /**
         * Built from the target class alone; the mail carries no data, and receiving it is the
         * refresh signal.
         */
        public RefreshMail(Class to) {
            super("", to);
        }
    }


    /**
     * Keys come out sorted, e.g. announcement_id, method, session_code, user_id; the user and
     * session keys are added only when a session exists, and announcement_id only when non-null,
     * which the confirm request passes.
     */
    TreeMap<String, String> getAnnounceParas(String method, String announce_id) {
        TreeMap<String, String> paras = new TreeMap<String, String>();
        paras.put("method", method);
        Session session = CourierSDK.instance().accountService().session();
        User user = CourierSDK.instance().accountService().userInfo();
        if (session != null) {
            paras.put("user_id", user.getUserId());
            paras.put("session_code", session.getSession());
        }
        // only confirm has this field
        if (announce_id != null) {
            paras.put("announcement_id", announce_id);
        }
        return paras;
    }

    /**
     * Set from the announcement response and sent back by invokeConfirmDialog; null until an
     * announcement arrives.
     */
    private String mAnnounceId;

    private void invokeDialog() {
        JsonObjectRequest mPickOrderRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_sdk_announce_response", getAnnounceParas("milavan.yima.sdk.announce", null),
                new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject result) {
                        try {
                            // The dialog appears only when all three fields are present;
                            // otherwise, and on any request failure, nothing is shown.
                            if (result.has("announcement_id")
                                    && result.has("message")
                                    && result.has("title")) {
                                mAnnounceId = result.getString("announcement_id");
                                loadCustomDialog(result.getString("message"),
                                        result.getString("title"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg msg) {

                    }
                });
        // With caching off, Volley always asks the server rather than replaying a stored
        // announcement.
        mPickOrderRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(mPickOrderRequest);
    }

    private void invokeConfirmDialog() {
        // Reports the shown announcement by id; success and failure responses are both ignored.
        JsonObjectRequest mPickOrderRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_announce_confirm_response", getAnnounceParas("milavan.yima.announce.confirm", mAnnounceId),
                new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject result) {

                    }

                    @Override
                    public void onResponseFailed(SimpleMsg msg) {

                    }
                });
        mPickOrderRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(mPickOrderRequest);
    }

    private void loadCustomDialog(String msg, String title) {
        // The positive button sends the confirmation; the dialog uses the announcement layout
        // rather than the default one.
        new CNDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        invokeConfirmDialog();
                    }
                })
                .create(R.layout.cn_custom_dialog_alert_announcement)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initEvent; the SDK's activity list is cleared as the home
        // screen goes.
        unregisterLocalReceiver(mReceiver);
        CourierSDK.instance().clearActivityList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void checkSecurityContext() {
        boolean isCheating = false;
        String rule = CourierSDK.instance().getSecurityRule();
        if (!TextUtils.isEmpty(rule)) {
            if (Build.VERSION.SDK_INT < 21) {
                isCheating = checkCheating(rule);
            } else {
                isCheating = checkCheating2(rule);
            }
        }

        if (isCheating) {
            showSecurityWarningDialog();
        }
    }

    private void showSecurityWarningDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.setTitle(R.string.cn_warning)
                .setMessage(R.string.cn_security_warning)
                .setPositiveButton(R.string.cn_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finish();
                    }
                }).setCancelable(false).create();
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_home_layout;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public String getPageName() {
        return "Page_CNDTakingSDK_HOME";
    }

    @Override
    public void onBackPressed() {
        // Example: a press at t=10000 shows the toast and stores 10000; a second press at 11200
        // (1200 < 1500) exits, while one at 12000 shows the toast again and restarts the window.
        if (isHomeMode) {
            long current = System.currentTimeMillis();
            if (current - priorBackTime < 1500) {
                super.onBackPressed();
            } else {
                priorBackTime = System.currentTimeMillis();
                Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * @param rule String
     * @return boolean
     */
    private native boolean checkCheating(String rule);

    /**
     * @param rule String
     * @return boolean
     */
    private native boolean checkCheating2(String rule);
}
