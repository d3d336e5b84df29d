/*
 * Scans a mail number for one order and forwards it to SubmitMailNumberActivity. The order id,
 * sender id and pickup time come from the launch URI's query or, failing that, from intent extras.
 * A decoded barcode and the manual-input button both close this page and open the submit page with
 * the same data plus scan_result, which is null for manual input. Receivers registered in
 * onCreate, including one that closes the page on screen off or a close action, are released in
 * onDestroy.
 */
package com.milavan.sdk.taking.takedetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.Times;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.SubmitOrderReceiverManager;
import com.milavan.sdk.taking.capture.InactivityTimer;
import com.milavan.sdk.taking.capture.camera.BeepManager;
import com.milavan.sdk.taking.capture.uikit.CheckableImageButton;
import com.milavan.wireless.zbar.Result;
import com.milavan.wireless.zbar.ZBarScannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描运单号
 * （1）扫描结果直接带到提交运单号页面
 * （2）也可手动输入运单号
 */
public class ScanMailNumberActivity extends ToolbarActivity implements View.OnClickListener, ZBarScannerView.ResultHandler {

    private static final String TAG = ScanMailNumberActivity.class.getSimpleName();
    private LinearLayout wrapView;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView orderNumText;
    private CheckableImageButton imgBtnTorch;
    private TextView leftTimeText;
    private Button handInputButton;

    private BeepManager beepManager;
    private InactivityTimer inactivityTimer;

    private String mOrderId;
    private String mSenderId;
    private long spendTime;

    private List<String> mScanUrlRules;

    private BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "CaptureActivity receive screen off command ++");
            finish();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mScanUrlRules = new ArrayList<>();
        mScanUrlRules.add(".*.taobao.com");
        mScanUrlRules.add(".*.taobao.net");
        mScanUrlRules.add(".*.milavan.com");

        beepManager = new BeepManager(this);
        inactivityTimer = new InactivityTimer(this);

        Uri uri = getIntent().getData();
        // Values from an external URI win. A missing or non-numeric take_package_spend_time makes
        // parseLong throw, which leaves spendTime at 0.
        if (uri != null) {//外部调用参数
            uri.getQueryParameter("task");
            mOrderId = uri.getQueryParameter("order_id");
            mSenderId = uri.getQueryParameter("sender_id");
            String spendTimeStr = uri.getQueryParameter("take_package_spend_time");
            try {
                spendTime = Long.parseLong(spendTimeStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // When the URI has no order_id, all three values are read from extras instead, including
        // sender id and spend time.
        if (mOrderId == null) {//内部跳转
            mOrderId = getIntent().getStringExtra("order_id");
            mSenderId = getIntent().getStringExtra("sender_id");
            spendTime = getIntent().getLongExtra("take_package_spend_time", 0);
        }

        findViews();
        registReceiver();

        orderNumText.setText(mOrderId);
        leftTimeText.setText(getString(R.string.cn_order_take_cost_time, Times.formatLeftTime(spendTime)));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_scan_mail_number;
    }

    private void registReceiver() {

        // Registers the submit-order receiver for this order; it is released with unregister in
        // onDestroy.
        SubmitOrderReceiverManager.register(this, mOrderId);

        IntentFilter screenOffFilter = new IntentFilter();
        screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenOffFilter.addAction("milavan.cpsdk.close.activity");
        registerLocalReceiver(mScreenOffReceiver, screenOffFilter);
    }

    private void findViews() {
        wrapView = (LinearLayout) findViewById(R.id.wrapView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        orderNumText = (TextView) findViewById(R.id.orderNumText);
        imgBtnTorch = (CheckableImageButton) findViewById(R.id.imgBtnTorch);
        leftTimeText = (TextView) findViewById(R.id.leftTimeText);
        handInputButton = (Button) findViewById(R.id.handInputButton);

        imgBtnTorch.setOnClickListener(this);
        handInputButton.setOnClickListener(this);
        imgBtnTorch.setChecked(false);
        // Toggling the torch counts as activity for the inactivity timer and switches the light on
        // the scanner fragment declared in the layout.
        imgBtnTorch.setmOnCheckedChangeListener(new CheckableImageButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CheckableImageButton checkableImageButton, boolean isChecked) {
                inactivityTimer.onActivity();
                ScannerFragment scannerFragmentragment = (ScannerFragment) getSupportFragmentManager().findFragmentById(R.id.scanner_fragment);
                scannerFragmentragment.torch(isChecked);
            }
        });

    }


    @Override
    public void onClick(View view) {
        if (view == handInputButton) {

            CNStatisticHelper.customHit(getPageName(), "Input");
            // finish only marks this page as finishing, so the following startActivity still opens
            // the submit page.
            finish();
            gotoSubmitMailNo(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG,"onResume");
        // Beep preferences are reloaded on each resume, and the inactivity timer runs only while
        // the page is in the foreground.
        beepManager.updatePrefs();
        inactivityTimer.onResume();
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "CaptureActivity onPause ++");
        inactivityTimer.onPause();
        beepManager.close();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterLocalReceiver(mScreenOffReceiver);
        inactivityTimer.shutdown();
        SubmitOrderReceiverManager.unregister();
    }

    @Override
    public void handleResult(Result rawResult) {
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();
        directReturn(rawResult);
    }

    private void directReturn(Result rawResult) {
        Intent result_intent = new Intent();
        String result = rawResult.getContents();
        result_intent.putExtra("scan_result", result);
        // The format name is added only when both the format and its name are present.
        if (rawResult.getBarcodeFormat() != null && rawResult.getBarcodeFormat().getName() != null) {
            result_intent.putExtra("scan_result_format", rawResult.getBarcodeFormat().getName());
        }
        // The result is set before finish so a caller that started this page for a result receives
        // the scan as well.
        setResult(RESULT_OK, result_intent);

        finish();
        gotoSubmitMailNo(result);
    }

    private void gotoSubmitMailNo(String result) {
        Intent intent = new Intent(ScanMailNumberActivity.this, SubmitMailNumberActivity.class);
        intent.putExtra("order_id", mOrderId);
        intent.putExtra("sender_id", mSenderId);
        intent.putExtra("take_package_spend_time", spendTime);
        intent.putExtra("scan_result", result);
        startActivity(intent);
    }

    @Override
    public String getPageName() {
        // Page name used for the statistics hit when manual input is chosen.
        return "Page_CNDTakingSDK_scan";
    }
}
