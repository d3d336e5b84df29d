/*
 * Handles a scanned QR login URL: it pulls out the token query parameter, sends a check request,
 * and then lets the user confirm or cancel the authorization. Each request carries the device id
 * and the token and is sent asynchronously through the shared service. The isNeedCancel flag is
 * set once the check succeeds and cleared by a confirm or a sent cancel, so any other way of
 * leaving after a successful check sends one cancel request from finish(). Errors appear in a
 * non-cancelable dialog whose button finishes the activity.
 */
package com.milavan.bgx.login.scan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.milavan.bgx.login.scan.api.CancelAuthRequest;
import com.milavan.bgx.login.scan.api.ComfirmAuthRequest;
import com.milavan.bgx.login.scan.api.ScanQRCheckRequest;
import com.milavan.bgx.net.ITopService;
import com.milavan.loginsdk.R;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.top.TopException;
import com.milavan.ui.BaseActivity;
import com.milavan.ui.CustomDialog;
import com.milavan.wireless.common.service.Action;
import com.ut.device.UTDevice;

public class ScanAuthActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "ScanAuthActivity";
    private static final String KEY_SCAN_URL = "KEY_SCAN_URL";
    ITopService service = ServiceContainer.getInstance().getService(ITopService.class);
    private String url = null;
    String token = null;
    /**
     * True only between a successful check and either a confirm or a sent cancel; finish() reads
     * it to decide whether to send a cancel.
     */
    private boolean isNeedCancel = false;

    public static void action(Context context, String url) {
        log("doAuth is called.");
        // No activity starts without both a context and a non-empty URL.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, ScanAuthActivity.class);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra(KEY_SCAN_URL, url);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_auth);

        url = getIntent().getStringExtra(KEY_SCAN_URL);
        // With no URL, the buttons are left unwired and no check runs; the screen stays open with
        // only the toast shown.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, "扫描结果为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        findViewById(R.id.btAuth).setOnClickListener(this);
        findViewById(R.id.btCancel).setOnClickListener(this);

        checkUrl();

    }

    private void checkUrl() {
        try {
            Uri uri = Uri.parse(url);
            // getQueryParameter throws on opaque URIs such as "mailto:x". The catch then leaves
            // token null, and the method returns below without sending a request.
            token = uri.getQueryParameter("token");

        } catch (Exception e) {
            log(Log.getStackTraceString(e));
        }

        if (TextUtils.isEmpty(token)) {
            // Without a token nothing is sent and isNeedCancel stays false, so leaving sends no
            // cancel; pressing confirm shows the empty-token dialog.
            return;
        }

        try {
            showProgressDialog("加载中...");
        } catch (Exception e) {
            // the dialog may fail if the activity window is no longer valid
            Log.e(TAG, Log.getStackTraceString(e));
        }

        service.sendAsync(new ScanQRCheckRequest(UTDevice.getUtdid(this), token), new Action<Boolean>() {
            @Override
            public void onAction(Boolean aBoolean) {
                // After a successful check the authorization is pending, so from now on leaving
                // the screen sends a cancel.
                isNeedCancel = true;
                dismissProgressDialog();
            }

            @Override
            public void onFail(String code, String errorMsg) {
                // The flag is cleared before the error dialog appears, so closing the dialog
                // finishes without a cancel request.
                isNeedCancel = false;
                try {
                    dismissProgressDialog();
                } catch (Exception e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
                showErrorDialog(errorMsg);
            }
        });
    }

    private void confirmAction() {
        if (TextUtils.isEmpty(url)) {
            showErrorDialog("扫码结果为空");
            return;
        }

        if (TextUtils.isEmpty(token)) {
            Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
            showErrorDialog("参数错误,Token为空");
            return;
        }

        // This sends the same device id and token as the check request.
        service.sendAsync(new ComfirmAuthRequest(UTDevice.getUtdid(this), token), new Action<Boolean>() {

            @Override
            public void onAction(Boolean aBoolean) {
                // The flag is cleared before finish(), so a confirmed authorization is not
                // followed by a cancel.
                isNeedCancel = false;
                finish();
            }

            @Override
            public void onFail(String code, String errorMsg) {
                // The flag is left unchanged, so dismissing this dialog finishes the activity and
                // sends a cancel if the check had succeeded.
                showErrorDialog(errorMsg);
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btAuth) {
            confirmAction();
        } else if (v.getId() == R.id.btCancel) {
            finish();
        }
    }

    @Override
    public void finish() {
        // The cancel goes out before super.finish on every path that calls finish(): the cancel
        // button, the error dialog, or confirm (where the flag is already false).
        if (isNeedCancel) {
            doCancel();
        }
        super.finish();
    }

    private synchronized void doCancel() {
        if (isNeedCancel && !TextUtils.isEmpty(token)) {
            // The flag is cleared before sending, and the method is synchronized, so repeated
            // finish() calls send at most one cancel; the result is only logged.
            isNeedCancel = false;
            service.sendAsync(new CancelAuthRequest(UTDevice.getUtdid(this), token), new Action<Boolean>() {
                @Override
                public void onAction(Boolean aBoolean) {
                    log("cancel auth success");
                }

                @Override
                public void onFail(String code, String message) {
                    log("cancel auth error");
                }
            });
        }
    }


    private static void log(String msg) {
        // Every message is logged at error level.
        Log.e(TAG, msg);
    }

    protected void handleLoginException(Throwable e) {
        if (e instanceof TopException) {
            // Only a TopException shows its sub_msg; any other throwable is ignored.
            showErrorDialog(((TopException) e).topError.sub_msg);
        }
    }

    private void showErrorDialog(String errorMsg) {
        // No dialog is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        try {
            // The dialog is not cancelable, so its OK button is the only way out; that button
            // finishes the activity and may trigger the cancel request. A failure to show the
            // dialog is logged.
            new CustomDialog.Builder(this)
                    .setMessage(errorMsg)
                    .setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ScanAuthActivity.this.finish();
                        }
                    }).create().show();
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }
}
