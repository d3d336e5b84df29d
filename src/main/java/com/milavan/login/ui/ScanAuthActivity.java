/*
 * Drives the confirm-or-cancel step of a QR-code login authorization. The scanned URL arrives as
 * an intent extra, and its "token" query parameter is sent to the server with ScanQRCheckRequest.
 * Once that check succeeds, isNeedCancel is set, so any later finish() sends CancelAuthRequest for
 * the same token unless the user confirmed first. Confirming sends ComfirmAuthRequest and clears
 * the flag before closing. Server errors of type TopException are shown in a non-cancelable dialog
 * whose only button closes the screen.
 */
package com.milavan.login.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.milavan.login.R;
import com.milavan.login.api.request.CancelAuthRequest;
import com.milavan.login.api.request.ComfirmAuthRequest;
import com.milavan.login.api.request.ScanQRCheckRequest;
import com.milavan.login.support.CNLog;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.top.model.TopError;
import com.milavan.ui.BaseActivity;
import com.milavan.ui.CustomDialog;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;

public class ScanAuthActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "ScanAuthActivity";
    /**
     * Intent extra key under which action() stores the scanned URL and onCreate reads it back.
     */
    private static final String KEY_SCAN_URL = "KEY_SCAN_URL";

    private String url = null;
    String token = null;
    /**
     * True only after a successful check and before a confirm or cancel, meaning the server holds
     * a scanned authorization that closing the screen must withdraw.
     */
    private boolean isNeedCancel = false;

    /**
     * An empty URL is left out of the intent, so onCreate reads null and shows the empty-result
     * toast instead of contacting the server.
     */
    public static void action(Context context, String url) {
        CNLog.i("action");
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
        // With no URL the button listeners are never attached, so both buttons do nothing and the
        // user must leave by other means.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, "扫描结果为空！", Toast.LENGTH_SHORT).show();
        } else {
            findViewById(R.id.btAuth).setOnClickListener(this);
            findViewById(R.id.btCancel).setOnClickListener(this);
            checkUrl();
        }
    }

    private void checkUrl() {
        try {
            Uri uri = Uri.parse(url);
            token = uri.getQueryParameter("token");
        } catch (Exception e) {
            CNLog.e(Log.getStackTraceString(e));
        }
        // With no token no check is sent and isNeedCancel stays false, so Confirm later reports
        // the empty-token error and closing cancels nothing.
        if (!TextUtils.isEmpty(token)) {
            try {
                showProgressDialog("加载中...");
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
            Work.make().sub(new ScanQRCheckRequest(token).startAction()).sub(new EndAction<TopDataWrap<Boolean>>() {
                @Override
                public void end(TopDataWrap<Boolean> scanQRResponseTopDataWrap) {
                    // Any successful response, whatever its Boolean data, marks the authorization
                    // as pending so that closing will withdraw it.
                    isNeedCancel = true;
                    dismissProgressDialog();
                }
            }).onError(new ErrorListener() {
                @Override
                public void onError(Throwable throwable) {
                    // A failed check leaves nothing to withdraw, so the flag is cleared and
                    // finish() will not send a cancel request.
                    isNeedCancel = false;
                    try {
                        dismissProgressDialog();
                    } catch (Exception e) {
                        Log.e(TAG, Log.getStackTraceString(e));
                    }
                    handleLoginException(throwable);
                }
            }).flow();
        }
    }

    /**
     * Sends the confirmation for the token read in checkUrl; the screen stays open if the request
     * fails, so the user can see the error dialog.
     */
    private void confirmAction() {
        if (TextUtils.isEmpty(url)) {
            showErrorDialog("扫码结果为空");
        } else {
            if (TextUtils.isEmpty(token)) {
                Toast.makeText(ScanAuthActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
                showErrorDialog("参数错误,Token为空");
            } else {
                Work.make().sub(new ComfirmAuthRequest(token).startAction())
                        .ui(new EndAction<TopDataWrap<Boolean>>() {
                            @Override
                            public void end(TopDataWrap<Boolean> data) {
                                // Cleared before finish() so that the override does not send a
                                // cancel request right after the confirmation went through.
                                isNeedCancel = false;
                                finish();
                            }
                        }).onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable throwable) {
                        CNLog.e(Log.getStackTraceString(throwable));
                        handleLoginException(throwable);
                    }
                }).flow();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btAuth) {
            confirmAction();
        } else if (v.getId() == R.id.btCancel) {
            finish();
        }
    }

    /**
     * The cancel request is only started here and is not waited for; its result is merely logged.
     */
    @Override
    public void finish() {
        if (isNeedCancel) {
            doCancel();
        }
        super.finish();
    }

    /**
     * Synchronized, and the flag is cleared before the request is built, so repeated finish()
     * calls send at most one cancel request per check.
     */
    private synchronized void doCancel() {
        if (isNeedCancel) {
            if (!TextUtils.isEmpty(token)) {
                isNeedCancel = false;
                Work.make().sub(new CancelAuthRequest(token).startAction())
                        .ui(new EndAction<TopDataWrap<Boolean>>() {
                            @Override
                            public void end(TopDataWrap<Boolean> booleanTopDataWrap) {
                                CNLog.i("cancel auth success");
                            }
                        }).onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable throwable) {
                        CNLog.i("cancel auth error");
                    }
                }).flow();
            }
        }
    }

    /**
     * Only TopException errors produce a dialog showing the server's sub_msg; any other throwable
     * is dropped here without user feedback.
     */
    protected void handleLoginException(Throwable e) {
        if (e instanceof TopException) {
            TopException te = (TopException) e;
            TopError topError = te.topError;
            showErrorDialog(topError.sub_msg);
        }
    }

    /**
     * Skipped once the activity is finishing, so no dialog is attached to a closing window; the
     * confirm button closes the screen through finish(), which still withdraws any pending
     * authorization.
     */
    private void showErrorDialog(String msg) {
        if (!isFinishing()) {
            try {
                new CustomDialog.Builder(this).setMessage(msg).setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        }).create().show();
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
    }
}
