/*
 * Lets a courier enter or scan a mail number for one taken order, choose a carrier and submit both
 * after a confirmation dialog. onCreate reads the order id, sender id and take-package time from
 * the launching intent and fills any "scan_result" extra into the input. It also wires the
 * listeners and registers an order receiver manager and a local close receiver, and onDestroy
 * unregisters both. The chosen carrier's code lives in the carrier name view's tag, which the
 * confirm button treats as the "carrier chosen" flag. Confirming calls doSubmiteMailNo, which runs
 * a workflow request and opens the order detail two seconds after success.
 */
package com.milavan.sdk.taking.takedetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.model.CPInfo;
import com.milavan.sdk.common.model.OrderDetail;
import com.milavan.sdk.common.util.CPUtil;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.Times;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.common.widget.CPPicker;
import com.milavan.component.ui.CNDialog;
import com.milavan.sdk.router.Routers;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.SubmitOrderReceiverManager;
import com.milavan.sdk.taking.api.SubmitMailNoParam;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;

import java.util.List;
import java.util.TreeMap;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;

public class SubmitMailNumberActivity extends ToolbarActivity {

    private static final String TAG = SubmitMailNumberActivity.class.getSimpleName();

    private static final String REQUEST_TAG_SUBMITE_MAILNO = "submite_mailno_request";

    private TextView toolbarTitle;
    private EditText mSubmitMailNoInput;
    private View mScanMailNoButton;
    private View mCPSelectView;
    private TextView mCPNameTV;
    private Button mConfirmButton;
    private CPPicker mCPPicker;
    /**
     * Taken from the launching intent in onCreate and passed on unchanged to the scan page, the
     * submit request and the order detail page.
     */
    private String orderId;
    private String senderId;
    private long spendTime;
    private JsonObjectRequest mRequest;

    private TextView orderNumText, leftTimeText;

    @Override
    public void onCreate(Bundle savedinstanceState) {
        super.onCreate(savedinstanceState);
        orderId = getIntent().getStringExtra("order_id");
        senderId = getIntent().getStringExtra("sender_id");
        // Defaults to 0 when the launching intent lacks the extra, so the cost-time label then
        // formats zero.
        spendTime = getIntent().getLongExtra("take_package_spend_time", 0);
        findViews();
        // Must follow findViews because it writes into the mail number input.
        handleResultIntent(getIntent());
        setClickListener();
        // Registered with this order's id; onDestroy unregisters without an id.
        SubmitOrderReceiverManager.register(this, orderId);
        registerCloseBroadcast();
        orderNumText.setText(orderId);
        // The string resource receives the spend time already formatted by Times.formatLeftTime.
        leftTimeText.setText(getString(R.string.cn_order_take_cost_time, Times.formatLeftTime(spendTime)));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_submit_mail_number;
    }

    @Override
    public String getPageName() {
        return "Page_CNDTakingSDK_mailNo";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SubmitOrderReceiverManager.unregister();
        unregisterCloseBroadcast();
    }

    /**
     * Any local broadcast with action "milavan.cpsdk.close.activity" closes this screen, whatever
     * order it shows.
     */
    private BroadcastReceiver mCloseReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "CaptureActivity receive close command ++");
            SubmitMailNumberActivity.this.finish();
        }
    };

    private void registerCloseBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("milavan.cpsdk.close.activity");
        registerLocalReceiver(mCloseReceiver, intentFilter);
    }

    private void unregisterCloseBroadcast() {
        // The receiver is assigned where the field is declared, so this check passes whenever
        // onDestroy runs.
        if (mCloseReceiver != null) {
            unregisterLocalReceiver(mCloseReceiver);
        }
    }

    private void findViews() {
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        orderNumText = (TextView) findViewById(R.id.orderNumText);
        leftTimeText = (TextView) findViewById(R.id.leftTimeText);
        mSubmitMailNoInput = (EditText) findViewById(R.id.submit_mailno_activity_mailno_input);
        mScanMailNoButton = findViewById(R.id.submit_mailno_activity_mailno_scan);
        mCPSelectView = findViewById(R.id.submit_mailno_activity_cp_layout);
        mCPNameTV = (TextView) findViewById(R.id.submit_mailno_activity_cp_tv);
        mConfirmButton = (Button) findViewById(R.id.submit_mailno_activity_submit_button);
        mCPPicker = (CPPicker) findViewById(R.id.cp_picker);
    }

    private void setClickListener() {
        mSubmitMailNoInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Only gaining focus is counted; losing focus records nothing.
                    CNStatisticHelper.customHit("Page_CNDTakingSDK_mailNo", "input");
                }
            }
        });
        mSubmitMailNoInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A text of 30 or more characters shows the toast on every further edit. Nothing
                // is truncated or blocked, so such a number can still be submitted.
                if (s.length() >= 30) {
                    Toast.makeText(getApplicationContext(), "请输入正确的运单号", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mScanMailNoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_mailNo", "scan");
                gotoScanPage();
            }
        });
        mCPSelectView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_mailNo", "company");
                CPUtil.hideKeyboard(SubmitMailNumberActivity.this, v);
                // The picker is shown and its listener replaced on each tap, so only the latest
                // listener receives selections.
                mCPPicker.setVisibility(View.VISIBLE);
                mCPPicker.show();
                mCPPicker.setCPPickerListener(new CPPicker.CPPickerListener() {

                    @Override
                    public void selected(String cpName, String cpCode) {
                        mCPNameTV.setTextColor(Color.parseColor("#FF333333"));
                        mCPNameTV.setText(cpName);
                        // The code stored here is what the confirm button checks and what
                        // doSubmiteMailNo sends as the carrier code.
                        mCPNameTV.setTag(cpCode);
                    }

                    @Override
                    public void onDrawFinish() {
                    }

                });
            }
        });

        // Preselects the carrier matching the account's cp code. That code is compared
        // case-insensitively with each entry's provider code, but the entry's cp code is stored in
        // the tag. The first match wins. If the list or account code is null, or nothing matches,
        // the tag stays null and the user must pick a carrier.
        List<CPInfo> cpDataList = mCPPicker.getCpDataList();
        if (null != cpDataList) {
            String cpcode = CourierSDK.instance().accountService().userInfo().getCpCode();
            if (cpcode != null) {
                for (int i = 0; i < cpDataList.size(); i++) {
                    if (cpcode.equalsIgnoreCase(cpDataList.get(i).getProviderCode())) {
                        mCPNameTV.setTextColor(Color.parseColor("#FF333333"));
                        mCPNameTV.setText(cpDataList.get(i).getCpName());
                        mCPNameTV.setTag(cpDataList.get(i).getCpCode());
                        break;
                    }
                }
            }
        }

        mConfirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The number is checked before the carrier. A whitespace-only input is not empty
                // here, so it passes this check even though the dialog trims it to nothing.
                if (TextUtils.isEmpty(mSubmitMailNoInput.getText().toString())) {
                    Toasts.showLong("请输入运单号");
                } else {
                    if (mCPNameTV.getTag() == null) {
                        Toasts.showLong("请选择快递公司");
                    } else {
                        showSubmitMailNoConfirmDialog();
                    }
                }

            }
        });
    }

    /**
     * Sends the order id, sender id and spend time both as query parameters and as extras. This
     * screen then finishes, so the scan page does not return to it.
     */
    private void gotoScanPage() {
        // 跳转到扫描界面
        Phoenix.navigation(this, "taking_scan_view").appendQueryParameter("order_id", orderId)
                .appendQueryParameter("sender_id", senderId)
                .appendQueryParameter("take_package_spend_time", String.valueOf(spendTime)).thenExtra()
                .putString("order_id", orderId).putString("sender_id", senderId)
                .putLong("take_package_spend_time", spendTime).start();
        finish();
    }

    private void showSubmitMailNoConfirmDialog() {
        // Both values are trimmed only for the dialog text. doSubmiteMailNo reads the input again
        // without trimming.
        String cpName = mCPNameTV.getText().toString().trim();
        String mailNo = mSubmitMailNoInput.getText().toString().trim();
        new CNDialog
                .Builder(this)
                .setNoTitlebar(true)
                .setMessage("确定提交［" + cpName + "］的运单号" + '\n' + mailNo + "?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        doSubmiteMailNo();
                    }
                }).setNegativeButton("取消", null).create().show();
    }

    private void showSubmitMailNoErrorDialog(String errorMsg) {
        new CNDialog
                .Builder(this)
                .setNoTitlebar(true)
                .setMessage(errorMsg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void doSubmiteMailNo() {
        // A new submission starts only while mRequest is null.
        if (mRequest == null) {
            showProgressDialog("提交中...");
            // The request uses the current input text and the carrier name view's tag. The tag is
            // non-null at this point because the confirm button checks it before opening the
            // dialog.
            Work.make()
                    .sub(new SubmitMailNoParam(orderId, senderId, mSubmitMailNoInput.getText().toString(), mCPNameTV
                            .getTag().toString()).startAction()).ui(new EndAction<TopDataWrap<OrderDetail>>() {
                        @Override
                        public void end(TopDataWrap<OrderDetail> data) {
                            // The progress dialog shown before the request is dismissed on both
                            // the success and the error path.
                            dismissProgressDialog();
                            Toasts.showShort(R.string.cn_submit_mail_success);
                            // The Handler is created on the thread running this callback and posts
                            // the navigation 2000 ms later.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // Opens the order detail for the same order id, passing
                                    // "taking_order_uncompleted_list" as the extra argument; this
                                    // screen is not finished here.
                                    Routers.startTakingOrderDetail(activity, orderId, "taking_order_uncompleted_list");
                                }
                            }, 2000);
                        }
                    }).onError(new ErrorListener() {
                        @Override
                        public void onError(Throwable e) {
                            dismissProgressDialog();
                            // The throwable is turned into a user message by the API exception
                            // handler. The dialog only dismisses itself, leaving the input and
                            // carrier as they were so the user can confirm again.
                            String msg = ApiHandler.createExceptionHandler(false).handleException(e).getErrorMsg();
                            showSubmitMailNoErrorDialog(msg);
                        }
                    }).cancelWhen(ApiHandler.defaultCancelable(activity)).flow();
        }
    }

    /**
     * Builds the API method name and its four arguments in a TreeMap, which keeps keys in string
     * order: cp_code, mail_no, method, order_id, user_id.
     */
    protected TreeMap<String, String> getSubmiteMailNoRequestParams(String orderId, String senderUserId,
                                                                    String mailNo, String cpCode) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("method", "milavan.guoguo.graborder.submitmailnowithcpcode");
        params.put("order_id", orderId);
        params.put("user_id", senderUserId);
        params.put("mail_no", mailNo);
        params.put("cp_code", cpCode);

        return params;
    }

    /**
     * 从扫描返回的页面
     * 处理扫描结果
     */
    private void handleResultIntent(Intent data) {
        // TextUtils.isEmpty also treats a missing extra (null) as empty, so a normal launch
        // without a scan leaves the input untouched.
        String result = data.getStringExtra("scan_result");
        if (!TextUtils.isEmpty(result)) {
            mSubmitMailNoInput.setText(result);
        }
    }
}
