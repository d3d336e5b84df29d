/*
 * Screen for connecting to a Bluetooth printer and printing a test page. It acts as the View of a
 * BluetoothPrintContract presenter. onCreate binds the views, builds a BluetoothPrintPresenter
 * with this activity, starts it, and connects at once if the adapter is already on. The presenter
 * then drives the screen through initState, onConnecting, onConnectSuccess, onPrinting and the
 * print result callbacks. These switch view visibility and whether the print button is enabled.
 * Clicks and the Bluetooth-enable result call back into the presenter's connect, openSetting and
 * print, and onDestroy stops it.
 */
package com.milavan.sdk.user.bluetooth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.user.R;
import com.milavan.wireless.bluetooth.PrintModel;

public class BindBluetoothActivity extends ToolbarActivity implements View.OnClickListener, BluetoothPrintContract.View {

    public static final String TAG = BindBluetoothActivity.class.getSimpleName();

    private RelativeLayout mBluetoothBar;
    private TextView mBluetoothName;
    private TextView mChangeAction;

    private View mOpen;
    private ImageView mImage;
    private TextView mState;
    private Button mPrint;
    private TextView mTipCurrentDeviceIsNotPrinter;
    private TextView mTipOpenBluetooth;
    /**
     * Assigned only in setPresenter; every lifecycle and click handler after onCreate depends on
     * it being set.
     */
    private BluetoothPrintContract.Presenter mPresenter;
    private View mTipsPrint;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_bind_bluetooth;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setPresenter(BluetoothPrintContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTipCurrentDeviceIsNotPrinter = (TextView) findViewById(R.id.tip_current_device_is_not_printer);
        mTipOpenBluetooth = (TextView) findViewById(R.id.tip_open_bluetooth);
        mBluetoothBar = (RelativeLayout) findViewById(R.id.bluetooth_bar);
        mBluetoothName = (TextView) findViewById(R.id.bluetooth_name);
        mChangeAction = (TextView) findViewById(R.id.change_action);
        mImage = (ImageView) findViewById(R.id.image);
        mState = (TextView) findViewById(R.id.state);
        mPrint = (Button) findViewById(R.id.print);
        mOpen = findViewById(R.id.open_action);
        mTipsPrint = findViewById(R.id.tips_print);
        mPrint.setOnClickListener(this);
        mOpen.setOnClickListener(this);
        mChangeAction.setOnClickListener(this);
        // mPresenter is used on the next line but only assigned in setPresenter, so the
        // presenter's constructor must hand itself back through setPresenter.
        new BluetoothPrintPresenter(this);
        mPresenter.start();
        // With Bluetooth off, no connection is made here; it waits for the open button or a
        // successful enable result in onActivityResult.
        if (mPresenter.isAdapterEnabled()){
            mPresenter.connect();
        }
    }


    @Override protected void onStart() {
        super.onStart();
        // Runs on every start, including the return from the settings screen opened by the change
        // action; the presenter decides whether to reconnect.
        mPresenter.connectOnStartIfNeed();
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.open_action) {
            mPresenter.connect();
        } else if (id == R.id.change_action) {
            mPresenter.openSetting();
        } else if (id == R.id.print) {
            // Prints the default sample model, not any order data.
            mPresenter.print(PrintModel.getDefaultPrintModel());
        }
    }

    /**
     * Disconnected layout: only the open prompt and open action are shown, printing is disabled,
     * and any connecting dialog is closed.
     */
    @Override
    public void initState() {
        mTipOpenBluetooth.setVisibility(View.VISIBLE);
        mOpen.setVisibility(View.VISIBLE);
        mBluetoothBar.setVisibility(View.GONE);
        mState.setVisibility(View.GONE);
        mImage.setVisibility(View.GONE);
        mPrint.setEnabled(false);
        dismissProgressDialog();
    }

    /**
     * Printing is disabled while connecting so no print can start before the link is up.
     */
    @Override
    public void onConnecting() {
        mPrint.setEnabled(false);
        showProgressDialog(R.string.cn_print_connecting);
    }

    @Override
    public void onConnectSuccess() {
        dismissProgressDialog();
        mPrint.setEnabled(true);
        mOpen.setVisibility(View.GONE);
        mTipOpenBluetooth.setVisibility(View.GONE);
        mBluetoothBar.setVisibility(View.VISIBLE);
        mImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPrinting() {
        mState.setVisibility(View.VISIBLE);
        setState(R.color.cn_state_unable, R.string.cn_printing);
        mPrint.setEnabled(false);
    }


    @Override
    public void onPrintSuccess() {
        setState(R.color.cn_state_normal, R.string.cn_print_success);
        mPrint.setEnabled(true);
    }

    @Override
    public void onPrintFailed(String tip) {
        setState(R.color.cn_state_failed, R.string.cn_print_failed);
        mTipsPrint.setVisibility(View.VISIBLE);
        mPrint.setEnabled(true);
        mPrint.setText(R.string.cn_print_again);
    }


    @Override
    public void hidePrintFailedTip() {
        mTipsPrint.setVisibility(View.GONE);
    }

    @Override
    public void onCurrentDeviceIsNotPrinter() {
        mTipCurrentDeviceIsNotPrinter.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCurrentDeviceIsNotPrinterTip() {
        mTipCurrentDeviceIsNotPrinter.setVisibility(View.GONE);

    }

    @Override
    public void setCurrentDeviceName(String name) {
        mBluetoothName.setText(name);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request code used when asking the user to enable bluetooth
        if (requestCode == 1314) {
            // Success connects straight away. A refusal only logs and shows a toast, leaving
            // whatever state the screen was in.
            if (resultCode == Activity.RESULT_OK) {
                Log.v(TAG, getString(R.string.bluetooth_open_success));
                mPresenter.connect();
            } else {
                Log.e(TAG, getString(R.string.bluetooth_open_fail));
                Toasts.showLong(R.string.bluetooth_open_fail);
            }
        }
    }

    /**
     * Both arguments are resource ids: colorId is resolved through Resources.getColor, and
     * stringId is passed to setText as a string resource.
     */
    private void setState(int colorId, int stringId) {
        mState.setTextColor(getResources().getColor(colorId));
        mState.setText(stringId);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter after the base teardown so it releases its Bluetooth work with the
        // screen.
        mPresenter.stop();
    }
}
