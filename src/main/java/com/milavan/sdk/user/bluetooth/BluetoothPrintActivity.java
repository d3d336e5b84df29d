/*
 * Connects to a Bluetooth printer and prints a digital mail number for one order, as the View of a
 * DigitalMailContract presenter. onCreate reads the order id, sender id and predicted pickup date
 * from the intent, builds a DigitalMailPresenter, starts it and connects if the adapter is already
 * on. Pressing print asks the presenter to request a number if needed and then print. onPrinting
 * starts an eight-second timer, and if no failure arrives first the timer reports success. On
 * success an Order with status 40 is either posted to a Mailbox for WaitCollectActivity or
 * returned as the activity result, depending on the USE_MAIL_OTTO extra that
 * ChooseMailNoModeActivity sets.
 */
package com.milavan.sdk.user.bluetooth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.user.R;
import com.milavan.wireless.guideview.GuideView;

import me.drakeet.mailotto.Mail;
import me.drakeet.mailotto.Mailbox;

public class BluetoothPrintActivity extends ToolbarActivity implements View.OnClickListener, DigitalMailContract.View {
    /**
     * Milliseconds, used by the print timer as both the total time and the tick interval.
     */
    public static final int TIMEOUT_PRINT = 8000;
    public static final String TAG = BluetoothPrintActivity.class.getSimpleName();

    private Button mPrintButton;
    private DigitalMailContract.Presenter mMailPresenter;
    private ImageView mPrinterStateImage;
    private TextView mPrinterStateText;
    private Button mConnectAction;
    private View mPrintFailedLayout;
    private TextView mPrintFailedTip;
    private String mOrderId;
    private String mSenderUserId;
    private long mPredictGotDate;
    private CountDownTimer mPrintTimer;


    @Override protected int getLayoutResource() {
        return R.layout.activity_bluetooth_print;
    }

    /**
     * The presenter passed in must also implement DigitalMailContract.Presenter, or this cast
     * throws ClassCastException.
     */
    @Override public void setPresenter(BluetoothPrintContract.Presenter presenter) {
        mMailPresenter = (DigitalMailContract.Presenter) presenter;
    }

    @Override public Activity getActivity() {
        return this;
    }

    /**
     * The fields are set only when all three extras are present; otherwise the ids stay null and
     * the date 0, and those values later go into the returned Order.
     */
    private void parseIntent() {
        if (getIntent().hasExtra("order_id") &&
                getIntent().hasExtra("sender_id") &&
                getIntent().hasExtra("predict_got_date")) {
            mOrderId = getIntentStringValueFromParam(getIntent(), "order_id");
            mSenderUserId = getIntentStringValueFromParam(getIntent(), "sender_id");
            mPredictGotDate = getIntent().getLongExtra("predict_got_date", 0);
            Log.d(TAG, "orderId: " + mOrderId + " senderUserId: " + mSenderUserId + " predictGotDate: " + mPredictGotDate);
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The toolbar's right action becomes a change button; onClick uses it to open the mode
        // chooser.
        TextView rightAction = ((TextView) findViewById(R.id.right_action));
        assert rightAction != null;
        rightAction.setText(R.string.cn_change);
        rightAction.setOnClickListener(this);

        mPrinterStateImage = (ImageView) findViewById(R.id.cn_image_printer_state);
        mPrinterStateText = (TextView) findViewById(R.id.cn_text_printer_state);
        mConnectAction = (Button) findViewById(R.id.connect_action);
        mPrintFailedLayout = findViewById(R.id.print_failed_layout);
        mPrintFailedTip = (TextView) findViewById(R.id.print_fail_tip);
        mPrintButton = (Button) findViewById(R.id.print);
        parseIntent();
        // As with the other print screen, mMailPresenter is used next but only assigned in
        // setPresenter, so the presenter must register itself from its constructor.
        new DigitalMailPresenter(this);
        mMailPresenter.start();
        if (mMailPresenter.isAdapterEnabled()) {
            mMailPresenter.connect();
        }
    }

    @Override public void initState() {
        mPrinterStateImage.setImageResource(R.drawable.cn_bluetooth_print_no_connect);
        mPrinterStateText.setText(R.string.cn_print_no_connect);
        mConnectAction.setVisibility(View.VISIBLE);
        mPrintButton.setEnabled(false);
        // The print and connect listeners are attached here, not in onCreate, so those buttons
        // respond only after the presenter has called initState.
        mPrintButton.setOnClickListener(this);
        mConnectAction.setOnClickListener(this);

        GuideView guide = (GuideView) findViewById(R.id.cn_guide);
        assert guide != null;
        guide.showIfNeed();
    }

    @Override protected void onStart() {
        super.onStart();
        mMailPresenter.connectOnStartIfNeed();
    }

    @Override
    public void onConnecting() {
        mPrinterStateImage.setImageResource(R.drawable.cn_bluetooth_print_connecting);
        mPrinterStateText.setText(R.string.cn_print_connecting);
        mConnectAction.setVisibility(View.GONE);
        mPrintButton.setEnabled(false);
        // Resets the label in case a previous attempt left it showing failed or print again.
        mPrintButton.setText(R.string.cn_print);

    }

    @Override
    public void onConnectSuccess() {
        mPrinterStateImage.setImageResource(R.drawable.cn_bluetooth_print_connected);
        mPrinterStateText.setText(R.string.cn_print_connect_success);
        mConnectAction.setVisibility(View.GONE);
        mPrintButton.setText(R.string.cn_print);
        mPrintButton.setEnabled(true);
    }

    @Override
    public void hidePrintFailedTip() {
        mPrintFailedLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPrinting() {
        // Keeps the connected look while printing; only the button changes, to a disabled printing
        // label.
        mPrinterStateImage.setImageResource(R.drawable.cn_bluetooth_print_connected);
        mPrinterStateText.setText(R.string.cn_print_connect_success);
        mConnectAction.setVisibility(View.GONE);
        mPrintButton.setEnabled(false);
        mPrintButton.setText(R.string.cn_printing);
        // after the timeout the print is treated as successful
        mPrintTimer = new CountDownTimer(TIMEOUT_PRINT, TIMEOUT_PRINT) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // A toast shows the timeout tip, then the normal success path runs as if the
                // printer had confirmed.
                Toasts.showLongX4(getString(R.string.tip_print_timeout));
                onPrintSuccess();
            }
        }.start();
    }

    /**
     * Builds the response Order from the intent values with status 40 and delivers it one of two
     * ways; both ways finish the activity.
     */
    @Override
    public void onPrintSuccess() {
        mPrintButton.setText(R.string.cn_print_success);
        mPrintButton.setEnabled(true);
        Toast.makeText(getApplicationContext(), "回单成功", Toast.LENGTH_SHORT).show();
        Order responseOrderInfo = new Order();
        responseOrderInfo.setOrderId(mOrderId);
        responseOrderInfo.setSenderId(mSenderUserId);
        responseOrderInfo.setOrderStatus(40L);
        responseOrderInfo.setPredictGotDate(mPredictGotDate);
        // USE_MAIL_OTTO is true when ChooseMailNoModeActivity.next started this screen. The
        // receiver class is looked up by name at run time; if it can't be found, the error is only
        // printed, no mail is posted, and the activity still finishes.
        if (getIntent().getBooleanExtra(ChooseMailNoModeActivity.USE_MAIL_OTTO, false)){
            try {
                Mail mail = new Mail(responseOrderInfo, Class.forName("com.milavan.sdk.taking.activity.WaitCollectActivity"));
                Mailbox.getInstance().post(mail);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            finish();
        }else {
            // Otherwise the Order goes back to the calling activity under "scan_result" with
            // RESULT_OK.
            Intent resultIntent = new Intent();
            resultIntent.putExtra("scan_result", responseOrderInfo);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
    }

    @Override
    public void onPrintFailed(String tip) {
        mPrintButton.setText(R.string.cn_print_failed);
        mPrintFailedLayout.setVisibility(View.VISIBLE);
        // The tip line is hidden when the tip is null or empty.
        mPrintFailedTip.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
        // The timer is cancelled whether or not a tip is present, so it cannot later report
        // success.
        if (mPrintTimer != null) {
            mPrintTimer.cancel();
        }
        // An empty tip clears the text so no stale message from an earlier failure stays behind.
        if (TextUtils.isEmpty(tip)) {
            mPrintFailedTip.setText("");
        } else {
            mPrintFailedTip.setText(tip);
        }
        mPrintButton.setEnabled(true);
        mPrintButton.setText(R.string.cn_print_again);
    }

    @Override
    public void onRequesting() {
        showProgressDialog(R.string.requesting_digital_mail_no);
    }

    /**
     * A null error means the request succeeded. Either way the progress dialog is dismissed, and
     * only an error is shown as a toast.
     */
    @Override
    public void onRequestDone(@Nullable String error) {
        dismissProgressDialog();
        if (error != null) {
            Toasts.showLong(error);
        }
    }


    /**
     * Left empty: this screen has no not-printer tip or device-name view.
     */
    @Override
    public void onCurrentDeviceIsNotPrinter() {
    }

    @Override
    public void hideCurrentDeviceIsNotPrinterTip() {

    }

    @Override
    public void setCurrentDeviceName(String name) {

    }

    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.right_action) {
            // Passes this screen's extras on to the chooser and finishes, so the chooser replaces
            // this screen.
            Intent intent = ChooseMailNoModeActivity.getIntent(getIntent());
            startActivity(intent);
            finish();
        } else if (id == R.id.print) {
            // The presenter decides from the order and sender ids whether a mail number must be
            // requested before printing.
            mMailPresenter.requestIfNeedAndPrint(mOrderId, mSenderUserId);
        } else if (id == R.id.connect_action) {
            mMailPresenter.connect();
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request code used when asking the user to enable bluetooth
        if (requestCode == 1314) {
            if (resultCode == Activity.RESULT_OK) {
                Log.v(TAG, getString(R.string.bluetooth_open_success));
                mMailPresenter.connect();
            } else {
                Log.e(TAG, getString(R.string.bluetooth_open_fail));
                Toasts.showLong(R.string.bluetooth_open_fail);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMailPresenter.stop();
        // Cancelling keeps onFinish from showing a toast and running the success path on a
        // destroyed activity.
        if (mPrintTimer != null) {
            mPrintTimer.cancel();
        }
    }

}
